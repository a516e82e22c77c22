package com.ak.torch.base.config;

/**
 * 事件
 */
public interface Event {

    int TorchAdRequest = 0x02;
    int ADLOADFAILED = 0x01;
    int AdRequest = 0x00;//广告请求：客户端自己
    int AdImpi = 0x0A;//广告展示：客户端自己
    int AdImpiSlide = 0x0B;//广告展示滑动：客户端自己
    int AdOtherImpi = 0x0C;//广告展示其他：客户端自己
    int AdClick = 0x15;//广告点击：客户端自己
    int AdClose = 0x1F;//广告关闭：客户端自己
    int AdRenderSuccess = 0x8D;//广告渲染成功：客户端自己
    int AdRenderFailed = 0x8E;//广告渲染失败：客户端自己
    int AdOtherRenderSuccess = 0x8F;//广告渲染成功
    int AdOtherRenderFailed = 0x90;//广告渲染失败

    int VideoImp = 0x50;//视频展示：客户端自己
    int VideoStart = 0x51;//视频开始播放：客户端自己
    int VideoPause = 0x52;//视频暂停播放：客户端自己
    int VideoContinue = 0x53;//视频继续播放：客户端自己
    int VideoExit = 0x54;//视频退出：客户端自己
    int VideoComplete = 0x55;//视频播放完成

    int START_APPLICATION = 0x97;//开始初始化

    //应用操作
    int AppDeepLinkTry = 0x49;//点击尝试唤起deeplink页面：客户端自己
    int AppOpen = 0x41;//点击唤起app：客户端自己
    int AppInstall = 0x33;//点击安装app：客户端自己
    int AppActive = 0x3D;//app激活：客户端自己


    int APP_DOWNLOAD_BUTTON = 0x29;//点击下载按钮
    int APP_DOWNLOAD_START = 0x2A;//点击下载后立即触发：客户端自己
    int APP_DOWNLOAD_FINISH = 0x2B;//下载完成：客户端自己
    int APP_DOWNLOAD_PAUSE = 0x2C;//下载暂停：客户端自己
    int APP_DOWNLOAD_CONTINUE = 0x2D;//下载继续：客户端自己
    int APP_DOWNLOAD_CANCLE = 0x2E;//下载取消：客户端自己
    int APP_DOWNLOAD_ERROR = 0x2F;//下载出错：客户端自己

    int H5LoadBegin = 0x5C;//H5加载开始
    int H5LoadSuccess = 0x5D;//H5加载成功
    int H5LoadFail = 0x5E;//H5加载失败

}
