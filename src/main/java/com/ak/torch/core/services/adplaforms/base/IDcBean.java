package com.ak.torch.core.services.adplaforms.base;

/**
 * 存入数据中心的 Java Bean
 */
public interface IDcBean {
}
