package app.ads;

import android.widget.ImageView;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.model.cloud.CloudSceneData;

import org.json.JSONObject;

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

    /** 是否有可展示的开屏内容。 */
    public boolean needsRender() {
        return isValid();
    }

    /** 是否带有与首页联动的数据（开屏结束时的缩小动画）。 */
    public boolean hasLinkedData() {
        return false;
    }

    public boolean isDownloadAd() {
        return getLandingType() == ReportManager.LandingType.DOWNLOAD;
    }

    public boolean isClickable() {
        return true;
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

    public void setAdIcon(ImageView icon, boolean dayMode) {
    }

    public JSONObject toJson() {
        return buildReportJson();
    }
}
