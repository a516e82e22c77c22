package com.ak.torch.core.download;

/**
 * 交给页面监控模块（ISceneMonitor，可选）的监听
 */
public class AdRequestListener2 {
}
