package com.ak.torch.core.services.adplaforms.base;

/**
 * 存入数据中心的监听
 */
public interface IDcListener {
}
