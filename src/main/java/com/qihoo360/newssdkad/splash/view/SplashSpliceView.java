/*
 * A splice-style splash layout that, once inflated from XML, holds references to a background
 * image, three date text views, and the app name, description and logo views. The code here binds
 * these references only and assigns no content to them. onAttachedToWindow adds nothing beyond the
 * superclass.
 */
package com.qihoo360.newssdkad.splash.view;

import app.ads.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SplashSpliceView extends RelativeLayout {
    private static final String LOG_TAG = "splash-" + SplashSpliceView.class.getSimpleName();

    private ImageView bgGif;
    private TextView dateDayText;
    private TextView dateYearMonthText;
    private TextView dateLunarText;
    private TextView appNameText;
    private TextView appDescText;
    private ImageView appLogoImage;

    public SplashSpliceView(Context context) {
        super(context);
    }

    public SplashSpliceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashSpliceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Each id must exist in the inflated layout, otherwise findViewById returns null and the
        // matching field stays null.
        super.onFinishInflate();

        this.bgGif = (ImageView)findViewById(R.id.ad_splash_splice_bg_gif);
        this.dateDayText = (TextView)findViewById(R.id.ad_splash_splice_date_day);
        this.dateYearMonthText = (TextView)findViewById(R.id.ad_splash_splice_date_year_month);
        this.dateLunarText = (TextView)findViewById(R.id.ad_splash_splice_date_lunar);
        this.appNameText = (TextView)findViewById(R.id.ad_splash_splice_app_name);
        this.appDescText = (TextView)findViewById(R.id.ad_splash_splice_app_des);
        this.appLogoImage = (ImageView)findViewById(R.id.ad_splash_splice_app_logo);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
