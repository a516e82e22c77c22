package app.ads;

public enum AdEvent {
    /**
     * 广告被点击
     */
    CLICK,
    /**
     * 广告已曝光
     */
    PV,
    /**
     * 广告已曝光可见
     */
    PPV,

    /**
     * 开始下载
     */
    BEGIN_DOWNLOAD,
    /**
     * 下载完成
     */
    DOWNLOAD,
    /**
     * 下载失败
     */
    DOWNLOAD_FAILED,
    /**
     * 安装完成
     */
    INSTALL_COMPLETE,
    /**
     * 广告加载或展示时出错
     */
    ERROR,
    /**
     * 广告被关闭
     */
    CLOSE,
    /**
     * （deep link）广告唤起
     */
    OPEN,
    /**
     * （deep link）真正调起
     */
    ACTIVE,

    /**
     * show,slide广告的展示成功
     */
    SHOW_SLIDE,
    /**
     * 点击开始安装
     */
    INSTALL,
    /***
     * 暂停下载
     */
    PAUSE,
    /**
     * 取消下载
     */
    CANCEL,
    /**
     * 继续下载
     */
    CONTINUE,
    /**
     * 更新界面
     */
    UPDATE,
    /**
     * 正在下载
     */
    DOWNLOADING,
    /**
     * 正在安装
     */
    INSTALL_ING,

    /**
     * 安装失败
     */
    INSTALL_FAILED,

    /**
     * 视频开始播放
     */
    VIDEO_START,

    /**
     * 视频播放暂停
     */
    VIDEO_PAUSE,

    /**
     * 视频继续播放
     */
    VIDEO_CONTINUE,

    /**
     * 视频结束
     */
    VIDEO_EXIT,

    /**
     * 视频播放完成
     */
    VIDEO_COMPLETE,

    /**
     * deep_link的 deep_link_pre_open
     */
    DEEP_LINK_PRE_OPEN,

    /**
     * deep_link的 deep_link_suc_open
     */
    DEEP_LINK_SUC_OPEN,

}
