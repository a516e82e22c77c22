package com.qihoo.ak.ad.response;

import android.app.Activity;

import com.qihoo.ak.ad.base.response.IResponse;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.UnifiedEventListener;
import com.qihoo.ak.constants.def.AkDownloadStatus;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.view.unified.UnifiedBuilder;

import java.util.List;

/**
 * 信息流数据回调
 */

public interface UnifiedData extends IResponse<UnifiedEventListener, AkDownloadListener> {

    /**
     * 获取广告标题
     *
     * @return 标题
     */
    String getTitle();

    /**
     * 获取广告描述
     *
     * @return 描述
     */
    String getDesc();

    /**
     * 获取按钮名称
     *
     * @return 按钮名称
     */
    String getCallToAction();

    /**
     * 获取广告图集
     *
     * @return 图集
     */
    List<String> getImageList();

    /**
     * 获取内容大图
     *
     * @return 内容图片
     */
    String getContentImg();

    /**
     * 获取图片宽度
     *
     * @return 宽度
     */
    int getImageWidth();

    /**
     * 获取图片高度
     *
     * @return 高度
     */
    int getImageHeight();

    /**
     * 获取是否有视频
     *
     * @return 存在则为true
     */
    boolean isHasVideo();

    /**
     * 获取下载状态
     *
     * @return 下载状态
     */
    @AkDownloadStatus
    int getAppStatus();

    /**
     * 获取包名
     *
     * @return 包名
     */
    String getAppPackageName();


    /**
     * 获取应用名
     *
     * @return 应用名
     */
    String getAppName();


    /**
     * 放心构造你的广告
     *
     * @param builder builder类描述你的广告应该长成什么样子
     */
    void setBuilder(Activity activity, UnifiedBuilder builder);

    /**
     * 视频相关配置
     */
    void setVideoOption(AkVideoOption option);

    /**
     * 视频播放回调
     */
    void setVideoListener(AkVideoListener akVideoListener);
}
