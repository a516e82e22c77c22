/*
 * Renders a native splash ad card over a decorative background chosen from cloud configuration.
 * updateView collects the configured backgrounds whose background and recommend images are both
 * cached locally and picks one at random. If any file is missing it starts a re-download, and if
 * none is usable it falls back to bundled drawables. It then sizes and decodes the ad image, sets
 * the description, and labels the click button by ad type and install state. The child views are
 * bound in onFinishInflate, so updateView only works on an inflated instance.
 */
package com.qihoo360.newssdkad.splash.view;

import app.ads.R;
import app.ads.PackageUtils;
import app.ads.GopSdk;
import app.ads.ScreenUtils;
import app.ads.SplashNativeCloud;
import app.ads.Logger2;
import app.ads.GdtApiSplashModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo360.newssdkad.splash.model.SplashNativeList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashNativeView extends RelativeLayout {

    private ImageView bgImage;
    private ImageView recommendImage;
    private ViewGroup adLayout;
    private ImageView adImage;
    private TextView descText;
    private TextView clickText;

    public SplashNativeView(Context context) {
        super(context);
    }

    public SplashNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.bgImage = (ImageView) findViewById(R.id.ad_splash_native_bg_iv);
        this.recommendImage = (ImageView) findViewById(R.id.ad_splash_native_recommend_iv);

        this.adLayout = (ViewGroup) findViewById(R.id.ad_splash_native_ad_layout);
        this.adImage = (ImageView) findViewById(R.id.ad_splash_native_ad_iv);
        this.descText = (TextView) findViewById(R.id.ad_splash_native_des_tv);
        this.clickText = (TextView) findViewById(R.id.ad_splash_native_click_tv);
    }


    /**
     * originData must carry adData; its imgFile is decoded from disk, and downloadInfo may be
     * null.
     */
    public final void updateView(GdtApiSplashModel originData) {
        Context context = getContext();

        List<SplashNativeList.SplashNativeBg> localBackgrounds = new ArrayList<>();
        SplashNativeList splashNativeList = SplashNativeCloud.parseSplashNativeList(SplashNativeCloud.getInstance().getCachedData());

        if (splashNativeList != null && splashNativeList.getSplashNativeBg() != null
                && splashNativeList.getSplashNativeBg().size() > 0) {
            // One incomplete entry is enough to re-download the whole list, not just the missing
            // files.
            boolean reDownload = false;
            for (SplashNativeList.SplashNativeBg eachBackground : splashNativeList.getSplashNativeBg()) {
                if (eachBackground == null) {
                    continue;
                }
                File localBgFile = SplashNativeCloud.resolveLocalFile(context, eachBackground.getBgUrl());
                File localRecommendFile = SplashNativeCloud.resolveLocalFile(context, eachBackground.getRecommendUrl());
                if (localBgFile != null
                        && localBgFile.exists() && localBgFile.length() > 0
                        && localRecommendFile != null
                        && localRecommendFile.exists() && localRecommendFile.length() > 0) {
                    // Mutates the parsed entries so their URL fields now hold absolute local
                    // paths, which the decoder below reads directly.
                    eachBackground.setBgUrl(localBgFile.getAbsolutePath());
                    eachBackground.setRecommendUrl(localRecommendFile.getAbsolutePath());
                    localBackgrounds.add(eachBackground);
                } else {
                    reDownload = true;
                }
            }

            if (reDownload) {
                SplashNativeCloud.downloadBackgrounds(context, splashNativeList.getSplashNativeBg());
            }
        }

        SplashNativeList.SplashNativeBg localBackground = null;
        if (localBackgrounds.size() > 0) {
            // Uniform pick: with three usable backgrounds, nextInt(3) gives index 0, 1 or 2.
            localBackground = localBackgrounds.get(new Random().nextInt(localBackgrounds.size()));
        }
        if (localBackground != null) {
            Logger2.debug("splash-SplashNativeView", "updateView, bgUrl=" + localBackground.getBgUrl() + ", recommendUrl=" + localBackground.getRecommendUrl() + ", theme=" + localBackground.getTheme());
            this.bgImage.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeFile(localBackground.getBgUrl())));
            this.recommendImage.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeFile(localBackground.getRecommendUrl())));
            // The default theme gets a translucent card with white text; any other theme gets a
            // white card with black text.
            this.adLayout.setBackgroundResource(localBackground.isDefaultTheme()
                    ? R.drawable.adsdk_splash_native_ad_bg_translate
                    : R.drawable.adsdk_splash_native_ad_bg_white);
            this.descText.setTextColor(
                    getResources().getColor(localBackground.isDefaultTheme() ? R.color.common_ffffff : R.color.common_000000));
        } else {
            // The fallback leaves the description text color as it was.
            this.bgImage.setImageResource(R.drawable.adsdk_splash_native_bg_purple);
            this.recommendImage.setImageResource(R.drawable.adsdk_splash_native_top_white);
            this.adLayout.setBackgroundResource(R.drawable.adsdk_splash_native_ad_bg_translate);
        }

        // Stays true only when the ad data gives no size; the decoded bitmap's own dimensions are
        // then used for sizing.
        boolean adjustImageSize = true;
        int[] imageSize = originData.adData.getScreenSize();
        if (imageSize != null) {
            // Index 0 is taken as the width and index 1 as the height.
            adjustImageHeight(imageSize[0], imageSize[1]);
            adjustImageSize = false;
        }

        // 加载广告图
        Bitmap imageBitmap = null;
        String absolutePicPath = originData.imgFile;
        // The first attempt decodes at full size. On OutOfMemoryError it retries with inSampleSize
        // 2, which halves width and height, using a quarter of the pixels. Any other exception, or
        // a failed retry, leaves the bitmap null.
        try {
            imageBitmap = BitmapFactory.decodeFile(absolutePicPath);
        } catch (OutOfMemoryError e) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2; // 设置缩放比例
                imageBitmap = BitmapFactory.decodeFile(absolutePicPath, options);
            } catch (Throwable e2) {
                // Ignore, use default
            }
        } catch (Exception e) {
            imageBitmap = null;
        }

        // With no usable bitmap, the image view shows a plain color background as a placeholder.
        if (imageBitmap == null || imageBitmap.isRecycled()) {
            this.adImage.setBackgroundResource(R.color.common_f7f7f7);
        } else {
            // The same drawable is set in both branches; only the resize differs.
            if (adjustImageSize) {
                this.adImage.setImageDrawable(new BitmapDrawable(imageBitmap));
                adjustImageHeight(imageBitmap.getWidth(), imageBitmap.getHeight());
            } else {
                this.adImage.setImageDrawable(new BitmapDrawable(imageBitmap));
            }
        }

        this.descText.setText(originData.adData.getDesc());

        this.clickText.setBackgroundResource(R.drawable.adsdk_splash_native_click_bg_red);
        if (originData.isDownloadAd()) {
            // Shows "open" only when a non-empty package name is known and that package is
            // installed; otherwise shows "download".
            boolean installed = originData.downloadInfo != null
                    && !TextUtils.isEmpty(originData.downloadInfo.packageName)
                    && PackageUtils.isInstalled(GopSdk.appContext, originData.downloadInfo.packageName);
            this.clickText.setText(installed ? R.string.adsdk_open_immediately : R.string.adsdk_download_immediately);
        } else {
            this.clickText.setText(R.string.adsdk_check_immediately);
        }
    }


    /**
     * Sets the ad image height to fit the card width, capped at a 304:172 ratio. Example: a parent
     * width of 1080, left padding 20 and left margin 30 give 1080-40-60 = 980. A 1200x800 image
     * yields (int)(980*800/1200+0.5) = 653, and the cap is (int)(980*172/304+0.5) = 554, so the
     * height becomes 554.
     */
    private void adjustImageHeight(int origWidth, int origHeight) {
        int parentWidth = 0;
        if (getParent() != null) {
            parentWidth = ((View) getParent()).getWidth();
        }
        // The parent width is 0 when there is no parent or it is not yet laid out, so the screen's
        // short side is used instead.
        if (parentWidth == 0) {
            parentWidth = ScreenUtils.getShortSide(getContext());
        }

        int adjustedWidth = parentWidth
                - this.adLayout.getPaddingLeft() * 2
                - ((ViewGroup.MarginLayoutParams) this.adLayout.getLayoutParams()).leftMargin * 2;
        // Float division means an origWidth of 0 yields infinity rather than throwing, and the cap
        // then applies.
        int adjustedHeight = (int) (((float) (adjustedWidth * origHeight)) / ((float) origWidth) + 0.5);
        int adjustedHeightGl2 = (int) (((double) adjustedWidth) * 172.0d / 304.0d + 0.5d);

        if (Logger2.isDebug) {
            Logger2.debug("splash-SplashNativeView", "parentW=" + parentWidth + ",adImageW=" + adjustedWidth + ",adImageH=" + Math.min(adjustedHeight, adjustedHeightGl2));
        }
        // Only the layout params height changes; the width comes from the layout.
        this.adImage.getLayoutParams().height = Math.min(adjustedHeight, adjustedHeightGl2);
    }
}
