package com.ak.torch.core.services.adplaforms.ad;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.view.ITorchMediaView;
import com.ak.torch.core.services.adplaforms.view.ITorchRootView;

import java.util.List;

import org.json.JSONObject;

/**
 * 自渲染信息流广告
 */
public interface IUnifiedAdapter extends IBaseAdAdapter<IUnifiedAdapter> {
    String getTitle();

    String getDescription();

    String getButtonText();

    String getAdLogo();

    String getContentImg();

    int getImageWidth();

    int getImageHeight();

    List<String> getImageList();

    int getShowMode();

    int getAppStatus();

    int getTemplateId();

    JSONObject getStrategyExt();

    String getAppName();

    String getAppPackageName();

    String getAppIconUrl();

    String getAppPublisher();

    String getAppVersion();

    String getAppPrivacyUrl();

    String getAppPermissionInfo();

    boolean hasVideo();

    void changeDownloadStatus();

    void onAdClose();

    void setBuilder(Activity activity, Builder builder);

    void setVideoOption(TorchVideoOption option);

    final class Builder {
        private final ITorchRootView rootView;
        private ITorchMediaView mediaView;
        private View titleView;
        private View descriptionView;
        private View adSourceView;
        private View callToActionView;
        private View iconView;
        private View imageView;

        public Builder(ITorchRootView rootView) {
            this.rootView = rootView;
        }

        public Builder bindTitleView(View view) {
            titleView = view;
            return this;
        }

        public Builder bindDescriptionView(View view) {
            descriptionView = view;
            return this;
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
    }
}
