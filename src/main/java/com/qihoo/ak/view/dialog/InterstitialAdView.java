/*
 * Builds an interstitial ad and shows it in a dialog. onRelease inflates the layout into this view
 * and wraps it in a dialog that ignores back presses and outside touches. It then sizes the
 * container and image from the ad content, attaches close and click listeners, fills the image and
 * text, and shows the dialog. The dialog field is shared with the close listener, and activity,
 * adData and eventListener are inherited from the base view.
 */
package com.qihoo.ak.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.ak.ad.base.view.BaseEventAdView;
import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.report.AdDownloadHelper;

/**
 * 插屏广告View
 */
public final class InterstitialAdView extends BaseEventAdView {
    /**
     * Assigned in onRelease; CloseClickListener dismisses it, so it must be set before the close
     * icon is wired up.
     */
    Dialog dialog;

    public InterstitialAdView(Context context) {
        super(context);
    }

    @Override
    public final void onRelease() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // With attachToRoot true, inflate returns this view itself, so adContainer and this refer
        // to the same object.
        View adContainer = inflater.inflate(getResourceId("ak_interstitial_large_image", "layout"), this, true);
        Dialog dialog = new NonCancelableDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The dialog's content is this view, which now holds the inflated layout.
        dialog.setContentView(this);
        this.dialog = dialog;

        TextView tvTitle = (TextView) adContainer.findViewById(getResourceId("torch_dialog_title_tv", "id"));
        ImageView imageView = (ImageView) adContainer.findViewById(getResourceId("torch_dialog_img_iv", "id"));
        ImageView ivClose = (ImageView) adContainer.findViewById(getResourceId("torch_dialog_close_iv", "id"));
        TextView tvAd = (TextView) adContainer.findViewById(getResourceId("torch_dialog_ad_tv", "id"));

        imageView.setBackgroundColor(Color.WHITE);

        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        // Only the container's width follows the ad, while the image gets both sizes; content of
        // 600 by 500 gives a 600-wide container and a 600 by 500 image.
        layoutParams.width = adData.content.width;

        layoutParams = imageView.getLayoutParams();
        layoutParams.height = adData.content.height;
        layoutParams.width = adData.content.width;

        ivClose.setOnClickListener(new CloseClickListener(this));
        adContainer.setOnClickListener(new AdClickListener(this));

        ImageLoader.load(adData.content.contentImg, imageView);
        tvTitle.setText(adData.content.title);
        // A null or empty extText gives the plain label; otherwise extText is appended after a
        // dash.
        if (TextUtils.isEmpty(adData.content.extText)) {
            tvAd.setText("广告");
        } else {
            tvAd.setText("广告-" + adData.content.extText);
        }

        // Show reporting and the onAdShow callback happen only on the path that actually shows the
        // dialog.
        if (!this.dialog.isShowing()) {
            this.dialog.show();
            AdDownloadHelper.onAdShown(adData, true);

            if (null != eventListener) {
                eventListener.onAdShow(this);
            }
        }
    }
}
