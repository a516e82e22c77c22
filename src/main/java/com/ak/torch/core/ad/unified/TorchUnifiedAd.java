/*
 * Presents a unified (native) ad to the app by forwarding content queries, such as texts, images,
 * app details and creative type, straight to an IUnifiedAdapter. The constructor creates one
 * event, video and download bridge listener, each bound to this wrapper, and registers them on the
 * adapter. The three set...Listener methods only swap the app listener inside those bridges and
 * never re-register with the adapter. Closing the ad records the dislike, sends a tracking mark,
 * then tells the adapter to close. setBuilder turns the public Builder's views into the adapter's
 * own builder for binding.
 */
package com.ak.torch.core.ad.unified;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.dislike.DislikeManager;
import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.common.presenter.TorchVideoListener;
import com.ak.torch.core.download.DownloadListenerAdapter;
import com.ak.torch.core.download.CoreEventListener;
import com.ak.torch.core.download.CoreVideoListener;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;
import com.ak.torch.core.services.adplaforms.view.ITorchMediaView;
import com.ak.torch.core.services.adplaforms.view.ITorchRootView;

import java.util.List;

import org.json.JSONObject;

public class TorchUnifiedAd {
    private final IUnifiedAdapter mIUnifiedAdapter;
    /**
     * Created once in the constructor and kept so setEventListener can later forward into the same
     * bridge the adapter already holds.
     */
    private CoreEventListener<TorchUnifiedAd, IUnifiedAdapter> mCoreEventListener;
    private DownloadListenerAdapter<TorchUnifiedAd, IUnifiedAdapter> mCoreDownloadListener;
    private CoreVideoListener<TorchUnifiedAd, IUnifiedAdapter> mCoreVideoListener;

    public TorchUnifiedAd(IUnifiedAdapter adapter) {
        mIUnifiedAdapter = adapter;
        mCoreEventListener = new CoreEventListener<>(this);
        mCoreVideoListener = new CoreVideoListener<>(this);
        mCoreDownloadListener = new DownloadListenerAdapter<>(this);
        // Registering all three bridges up front means adapter callbacks have a target even before
        // the app sets any listener.
        mIUnifiedAdapter.setEventListener(mCoreEventListener);
        mIUnifiedAdapter.setVideoListener(mCoreVideoListener);
        mIUnifiedAdapter.setDownloadListener(mCoreDownloadListener);
    }

    /**
     * 广告描述信息
     *
     * @return String
     */
    public String getDescription() {
        return mIUnifiedAdapter.getDescription();
    }

    /**
     * 广告按钮信息
     *
     * @return String
     * @deprecated 已废弃
     */
    @Deprecated
    public String getCallToAction() {
        // Deprecated alias; returns exactly what getButtonText returns.
        return mIUnifiedAdapter.getButtonText();
    }
    /**
     * 广告按钮信息
     *
     * @return String
     */
    public String getButtonText() {
        return mIUnifiedAdapter.getButtonText();
    }
    /**
     * 广告标题
     *
     * @return String
     */
    public String getTitle() {
        return mIUnifiedAdapter.getTitle();
    }

    /**
     * 改变下载状态
     */
    public void changeDownloadStatus() {
        mIUnifiedAdapter.changeDownloadStatus();
    }

    /**
     * @return 广告源名称
     */
    public String getAdSourceName() {
        return mIUnifiedAdapter.getAdSourceName();
    }

    /**
     * @return 广告源Icon
     */
    public String getAdSourceIcon() {
        return mIUnifiedAdapter.getAdSourceIcon();
    }

    /**
     * 获取广告源Logo
     *
     * @return 广告源对应的Logo
     * @deprecated 已废弃
     */
    @Deprecated
    public String getLogo() {
        // Deprecated alias; returns the same adapter value as getAdLogo.
        return mIUnifiedAdapter.getAdLogo();
    }

    /**
     * 获取广告源Logo
     *
     * @return 广告源对应的Logo
     */
    public String getAdLogo() {
        return mIUnifiedAdapter.getAdLogo();
    }

    /**
     * 获取广告源广告位 ID
     *
     * @return 广告源广告位ID
     */
    public String getAdSourceSpaceId() {
        return mIUnifiedAdapter.getAdSourceSpaceId();
    }

    /**
     * @return 广告位ID
     */
    public String getTorchAdSpaceId() {
        return mIUnifiedAdapter.getTorchAdSpaceId();
    }

    /**
     * @return 广告源ID
     */
    public int getAdSourceId() {
        return mIUnifiedAdapter.getAdSourceId();
    }

    public String getContentImg() {
        return mIUnifiedAdapter.getContentImg();
    }

    /**
     * 获取主图宽度
     *
     * @return 主图宽度
     */

    public int getImageWidth() {
        return mIUnifiedAdapter.getImageWidth();
    }

    /**
     * 获取主图高度
     *
     * @return 主图高度
     */
    public int getImageHeight() {
        return mIUnifiedAdapter.getImageHeight();
    }

    /**
     * @return 参考AdAppStatus
     */
    public int getAPPStatus() {
        return mIUnifiedAdapter.getAppStatus();
    }
    /**
     * 获取创意类型
     *
     * @return 参考AdCreativeType
     * @deprecated 已废弃
     */
    @Deprecated
    public int getCreativeType() {
        // Deprecated: despite the name, this returns the adapter's action type, the same value as
        // getActionType.
        return mIUnifiedAdapter.getActionType();
    }

    /**
     * 获取广告交互行为类型
     *
     * @return 参考AdCreativeType
     */
    public int getActionType() {
        return mIUnifiedAdapter.getActionType();
    }

    /**
     * @return 广告图链接(多图)
     * @deprecated 已废弃
     */
    @Deprecated
    public List<String> getImages() {
        // Deprecated alias of getImageList, backed by the same adapter call.
        return mIUnifiedAdapter.getImageList();
    }

    /**
     * 返回大图或者组图
     *
     * @return 列表
     */
    public List<String> getImageList() {
        return mIUnifiedAdapter.getImageList();
    }

    /**
     * 获取展现风格 参考@AdCreativeShowMode
     *
     * @return int
     */
    public int getShowMode() {
        return mIUnifiedAdapter.getShowMode();
    }

    public int getTemplateId() {
        return mIUnifiedAdapter.getTemplateId();
    }

    public JSONObject getStrategyExt() {
        return mIUnifiedAdapter.getStrategyExt();
    }

    public void setVideoListener(TorchVideoListener<TorchUnifiedAd> mTorchVideoListener) {
        // Replaces only the app-facing listener inside the bridge the constructor registered; the
        // adapter keeps the same bridge object.
        mCoreVideoListener.setVideoListener(mTorchVideoListener);
    }

    public void setDownloadListener(TorchDownloadListener<TorchUnifiedAd> mTorchDownloadListener) {
        mCoreDownloadListener.setDownloadListener(mTorchDownloadListener);
    }

    public void setEventListener(TorchEventListener<TorchUnifiedAd> mTorchEventListener) {
        mCoreEventListener.setEventListener(mTorchEventListener);
    }

    /**
     * 关闭广告并上报不喜欢等级
     *
     * @param reason 反馈或者，上报专用
     */
    @Deprecated
    public void destroy(int reason, String desc) {
        // Records the close with DislikeManager using the ad ID from getTkBean(), the source ID
        // and the Torch ad space ID; getTkBean() must be non-null here.
        DislikeManager.get().adClose(reason, mIUnifiedAdapter.getTkBean().getAdId(),
                mIUnifiedAdapter.getAdSourceId(), mIUnifiedAdapter.getTorchAdSpaceId());
        // The mark is sent with the dislike level before the adapter is closed, so the report goes
        // out even if onAdClose tears the ad down.
        AkSystem.getMarkPointService().createMark(mIUnifiedAdapter.getTkBean(), 31)
                .addDislikeLevel(reason).send();
        mIUnifiedAdapter.onAdClose();
    }

    @Deprecated
    public void destroy() {
        // The no-argument close sends the same type-31 mark but with no dislike level and no
        // DislikeManager record.
        AkSystem.getMarkPointService().createMark(mIUnifiedAdapter.getTkBean(), 31).send();
        mIUnifiedAdapter.onAdClose();
    }
    /**
     * 关闭广告并上报不喜欢等级
     *
     * @param reason 反馈或者，上报专用
     */

    public void onAdClosed(int reason, String desc) {
        // Same sequence as the deprecated destroy(int, String): dislike record, then the mark with
        // the level, then the adapter close.
        DislikeManager.get().adClose(reason, mIUnifiedAdapter.getTkBean().getAdId(),
                mIUnifiedAdapter.getAdSourceId(), mIUnifiedAdapter.getTorchAdSpaceId());
        AkSystem.getMarkPointService().createMark(mIUnifiedAdapter.getTkBean(), 31)
                .addDislikeLevel(reason).send();
        mIUnifiedAdapter.onAdClose();
    }

    public void onAdClosed() {
        // Closes without a dislike reason: only the plain type-31 mark is sent before the adapter
        // close.
        AkSystem.getMarkPointService().createMark(mIUnifiedAdapter.getTkBean(), 31).send();
        mIUnifiedAdapter.onAdClose();
    }

    /**
     * 获取广告应用名称
     *
     * @return 广告应用名
     */


    public String getAppName() {
        return mIUnifiedAdapter.getAppName();
    }

    /**
     * 获取应用的包名
     *
     * @return 应用包名
     */

    public String getAppPackageName() {
        return mIUnifiedAdapter.getAppPackageName();
    }

    /*
     * 获取应用图标
     *
     * @return 应用图标
     */


    public String getAppIconUrl() {
        return mIUnifiedAdapter.getAppIconUrl();
    }

    /**
     * 获取应用开发者/发布者
     *
     * @return 应用开发者
     */

    public String getAppPublisher() {
        return mIUnifiedAdapter.getAppPublisher();
    }

    /**
     * 获取应用版本号
     *
     * @return 应用版本号
     */

    public String getAppVersion() {
        return mIUnifiedAdapter.getAppVersion();
    }

    /**
     * 获取隐私规则的URL
     *
     * @return 隐私规则的URL
     */

    public String getAppPrivacyUrl() {
        return mIUnifiedAdapter.getAppPrivacyUrl();
    }

    /**
     * 获取权限信息
     *
     * @return 权限信息
     */

    public String getAppPermissionInfo() {
        return mIUnifiedAdapter.getAppPermissionInfo();
    }

    public boolean hasVideo() {
        return mIUnifiedAdapter.hasVideo();
    }

    public String getKey() {
        return mIUnifiedAdapter.getKey();
    }

    /**
     * 使用默认的 build 方式去设置广告
     *
     * @param activity 当前页面的 Activity
     * @param builder  Builder
     */
    public void setBuilder(Activity activity, Builder builder) {
        // Every view reference is copied from the public Builder into the adapter's Builder, nulls
        // included. A view the caller never bound therefore arrives as null, and it is up to the
        // adapter how it handles that.
        IUnifiedAdapter.Builder iBuilder = new IUnifiedAdapter.Builder(builder.getRootView());
        iBuilder.bindAdSourceView(builder.getAdSourceView());
        iBuilder.bindCallToActionView(builder.getCallToActionView());
        iBuilder.bindDescriptionView(builder.getDescriptionView());
        iBuilder.bindIconView(builder.getIconView());
        iBuilder.bindImageView(builder.getImageView());
        iBuilder.bindMediaView(builder.getMediaView());
        iBuilder.bindTitleView(builder.getTitleView());
        // The activity is handed over together with the converted builder; this wrapper keeps
        // neither one.
        mIUnifiedAdapter.setBuilder(activity, iBuilder);
    }

    /**
     * Holds the view references for setBuilder. Only the root view is set at construction; every
     * other view stays null until its bind method is called.
     */
    public static class Builder {
        ITorchRootView rootView;
        ITorchMediaView mediaView;
        View titleView;
        View descriptionView;
        View adSourceView;
        View callToActionView;
        View iconView;
        View imageView;


        public Builder(ITorchRootView rootView) {
            this.rootView = rootView;
        }

        /**
         * Each bind method overwrites any earlier value and returns this for chaining.
         */
        public Builder bindTitleView(View view) {
            titleView = view;
            return this;
        }

        public Builder bindDescriptionView(View view) {
            descriptionView = view;
            return  this;
        }

        public Builder bindAdSourceView(View view) {
            adSourceView = view;
            return this;
        }

        public Builder bindCallToActionView(View view) {
            callToActionView = view;
            return this;
        }

        public Builder bindMediaView(ITorchMediaView view) {
            mediaView = view;
            return this;
        }

        public Builder bindIconView(View view) {
            iconView = view;
            return this;
        }

        public Builder bindImageView(View view) {
            imageView = view;
            return this;
        }

        public ITorchRootView getRootView() {
            return rootView;
        }

        public ITorchMediaView getMediaView() {
            return mediaView;
        }

        public View getTitleView() {
            return titleView;
        }

        public View getDescriptionView() {
            return descriptionView;
        }

        public View getAdSourceView() {
            return adSourceView;
        }

        public View getCallToActionView() {
            return callToActionView;
        }

        public View getIconView() {
            return iconView;
        }

        public View getImageView() {
            return imageView;
        }

        /**
         * Does no validation and builds no new object; it returns this same instance.
         */
        public Builder build() {
            return this;
        }
    }
}
