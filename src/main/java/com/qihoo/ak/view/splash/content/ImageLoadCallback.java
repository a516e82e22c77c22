/*
 * Finishes a large-image splash once its bitmap arrives. On success it sizes the content view to
 * the screen's short side at the image's aspect ratio, sets the bitmap, and adds an ad label at
 * the bottom. It then reports visibility, readiness and starts the countdown. On failure only
 * onAdVisibilityChanged(false) is sent.
 */
package com.qihoo.ak.view.splash.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.ak.imageloader.ImageWorker;
import com.qihoo.ak.utils.DisplayUtils;

final class ImageLoadCallback implements ImageWorker.LoadCallback {

    private SplashAdLargeContentView contentView;

    ImageLoadCallback(SplashAdLargeContentView container) {
        contentView = container;
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap, boolean loaded) {
        if (loaded) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            if (bitmapWidth > 0 && bitmapHeight > 0) {
                int width = DisplayUtils.getShortSide();
                // Keeps the bitmap's aspect ratio: with a short side of 1080 and a 720x1280
                // bitmap, 1080 / 720f = 1.5, times 1280 gives a height of 1920.
                int calculatedHeight = (int) (DisplayUtils.getShortSide() / (float) bitmapWidth * bitmapHeight);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, calculatedHeight);
                contentView.setLayoutParams(lp);

            } else {
                // When the bitmap reports no size, the ratio comes from the ad's declared content
                // size instead, and the width matches the parent. With content 640x960 and a short
                // side of 1080, the height is 1620.
                int width = RelativeLayout.LayoutParams.MATCH_PARENT;
                int height = (int) (DisplayUtils.getShortSide() / (float) contentView.ad.content.width * contentView.ad.content.height);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
                contentView.setLayoutParams(lp);
            }

            contentView.imageView.setImageBitmap(bitmap);


            Context context = contentView.getContext();
            TextView textView = new TextView(context);
            // The label reads "广告" alone when extText is empty, otherwise "广告-" followed by
            // extText.
            if (TextUtils.isEmpty(contentView.ad.content.extText))
                textView.setText("广告");
            else
                textView.setText("广告-" + contentView.ad.content.extText);

            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Padding, margins and the corner radius below are raw pixels, not dp.
            textView.setPadding(10, 5, 10, 5);

            RelativeLayout.LayoutParams textViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textViewLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            textViewLP.setMargins(10, 10, 10, 10);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#B1858585"));
            drawable.setCornerRadius(5);
            textView.setBackgroundDrawable(drawable);

            contentView.addView(textView, textViewLP);
        }

        // Visibility is reported before readiness, so the event listener's onAdShow fires before
        // the tick listener's onStart.
        contentView.contentListener.onAdVisibilityChanged(loaded);
        if (loaded) {
            contentView.contentListener.onAdReady();
            // The timer is optional and starts only after readiness has been reported.
            if (contentView.countDownTimer != null) {
                contentView.countDownTimer.start();
            }
        }
    }
}
