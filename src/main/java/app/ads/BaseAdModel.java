package app.ads;

import android.text.TextUtils;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.model.cloud.CloudSceneData;

import java.util.List;

/**
 * 开屏广告的数据模型基类：展示时长、跳过样式、开屏图片与联动图片、下载状态，以及结束开屏（带原因上报关闭）。
 */
public abstract class BaseAdModel extends AdTemplateBase {
    /** 开屏下载广告的下载状态（取值同 {@link AdTemplateBase#downloadState}）。 */
    public int status = 1;
    /** 本地开屏图片文件。 */
    public String imgFile;
    /** 本地联动图片文件。 */
    public String linkImgFile;
    public int sceneType;
    public boolean shown;
    public boolean closed;
    public boolean hasClosed;
    public boolean userClosed;
    public boolean downloadStarted;
    public boolean downloadFinished;
    public boolean installed;

    public BaseAdModel(int adSource, ContainerType containerType, AdParam adParam, AdScenePolicy policy) {
        super(adSource, containerType, adParam, policy);
    }

    public abstract ReportManager.LandingType getLandingType();

    @Override
    public final ReportManager.LandingType getType() {
        return getLandingType();
    }

    @Override
    public boolean isValid() {
        return isReady();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String[] getImageUrls() {
        return null;
    }

    @Override
    public int[] getSize() {
        return null;
    }

    public boolean isSplash() {
        return true;
    }

    /** 开屏内容现在可以展示（在投放期内、素材已就绪）。 */
    public boolean isInPeriod() {
        return isReady();
    }

    /** 是否带有与首页联动的数据（联动图片；开屏结束时的缩小动画）。 */
    public boolean hasLinkedData() {
        return !TextUtils.isEmpty(linkImgFile);
    }

    public boolean isDownloadAd() {
        return getLandingType() == ReportManager.LandingType.DOWNLOAD;
    }

    public boolean isClickable() {
        return true;
    }

    /** 开屏上显示“广告”标识。 */
    public boolean isAdsFlag() {
        return true;
    }

    /** 开屏图片是动图（按帧序列播放）。 */
    public boolean isGifFlag() {
        return false;
    }

    /** 开屏来源的渠道名。 */
    public String getChannelName() {
        return srcName;
    }

    /**
     * @param duration 本广告自带的展示秒数，不大于 0 时用云控的开屏时长
     * @return 开屏展示秒数
     */
    public int getSplashDuration(int duration) {
        if (duration > 0) {
            return duration;
        }
        return AdCloudConfigStore.getSplashTime(GopSdk.appContext);
    }

    /** 云控开启了“跳过”样式时，开屏显示跳过按钮。 */
    public boolean isSkipStyleEnabled() {
        AdScenePolicy policy = adData;
        CloudSceneData.Ext ext = policy != null ? policy.ext : null;
        return ext != null && ext.splashSkipType == 1;
    }

    /** 开屏下载广告的 apk 保存路径。 */
    public String getSavePath() {
        return getDownloadInfo().filePath;
    }

    /** 点击跳转前释放本广告占用的资源，由子类实现。 */
    public void closeAd() {
    }

    /** 结束开屏：上报关闭原因并通知开屏 view 移除。 */
    public void closeWithReasons(List<String> reasons) {
        reportClose(getAdView(), reasons);
    }

    public void onAttach(AdContainerView containerView) {
    }

    @Override
    public void onAttach() {
        onAttach(getAdView());
    }
}
