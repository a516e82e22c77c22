/*
 * Connects content timing to the countdown: ticks update it and the start event starts it. When
 * isClickRect is set, the start event also adds a white text button, centred at the bottom of the
 * root view. Clicks on that button go to SplashDetailClickListener.
 */
package com.qihoo.ak.view.splash;

import app.ads.ResourceLookup;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.ak.factory.AdDialogFactory;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.utils.BitmapUtils;
import com.qihoo.ak.utils.DisplayUtils;

final class SplashTickBridge implements SplashContentController.SplashTickListener {
    private SplashAdBuilder builder;

    SplashTickBridge(SplashAdBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onTick(int offset) {
        this.builder.countdown.updateCountdown(offset);
    }

    @Override
    public final void onStart(int duration) {
        this.builder.countdown.startCountdown(duration);
        if (AdDialogFactory.INSTANCE.isClickRect) {
            TextView detailText = new TextView(this.builder.container.getContext());
            // Unit 2 is scaled pixels, so the 17 follows the user's font scale.
            detailText.setTextSize(2, 17.0f);
            detailText.setText("点击跳转详情页面或第三方应用 \u3009");
            int padding15 = BitmapUtils.dpToPx(15.0f);
            // The background drawable is looked up by name in the container context's resources,
            // using the app context's package name.
            detailText.setBackgroundResource(ResourceLookup.findResourceId(this.builder.container.getContext().getResources(), "ak_ad_click_button", "drawable", AppContext.getContext().getPackageName()));
            detailText.setPadding(padding15, padding15, padding15, padding15);
            detailText.setTextColor(-1);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(12);
            params.addRule(14);
            // Bottom margin places the button 120dp above the screen bottom, never below zero
            int margin = (int) (BitmapUtils.dpToPx(120.0f) - (DisplayUtils.getLongSide() - this.builder.container.getHeight() - this.builder.container.getY()));
            if (margin < 0) {
                margin = 0;
            }
            params.setMargins(0, 0, 0, margin);
            this.builder.rootView.addView(detailText, params);
            detailText.setOnClickListener(new SplashDetailClickListener(this.builder));
        }
    }
}
