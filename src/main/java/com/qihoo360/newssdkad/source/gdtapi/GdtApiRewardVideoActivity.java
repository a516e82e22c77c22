/*
 * Shows a GDT API reward video ad full screen. A caller stores the ad in the static adTemplate
 * through setAdTemplate before the activity starts, and onCreate builds a container view for it
 * with ContainerFactory and places it in the layout's LinearLayout. When the container is a
 * ContainerGdtApi6005, its close callback finishes the activity and its action listener decides
 * whether a click opens a web page. The back key is swallowed, and onResume and onPause forward to
 * the container view.
 */
package com.qihoo360.newssdkad.source.gdtapi;

import app.ads.R;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.ads.GopSdk;
import app.ads.SdkConfig;
import app.ads.AdTemplateBase;
import app.ads.AdContainerView;
import app.ads.ContainerFactory;
import app.ads.GdtApiRewardVideoAd;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo360.newssdkad.activity.BaseActivity;
import com.qihoo360.newssdkad.view.impl.ContainerGdtApi6005;

/**
 * GDT API激励视频
 */
public final class GdtApiRewardVideoActivity extends BaseActivity {
    private static boolean closeEnabled;
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * A static slot shared by every instance that carries the ad from setAdTemplate to onCreate;
     * if it is null, the activity keeps an empty layout.
     */
    private static GdtApiRewardVideoAd adTemplate;
    private LinearLayout container;
    private AdContainerView adView;

    public static final void setAdTemplate(GdtApiRewardVideoAd adTemplateVar) {
        GdtApiRewardVideoActivity.adTemplate = adTemplateVar;
    }

    public static final void setCloseEnabled(boolean enabled) {
        GdtApiRewardVideoActivity.closeEnabled = enabled;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte unused) {
            this();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        AdContainerView adTemplateViewCreate;
        super.onCreate(bundle);
        setContentView(R.layout.adsdk_activity_gdtapi_reward_video);
        this.container = (LinearLayout) findViewById(R.id.adsdk_reward_video_container);
        GdtApiRewardVideoAd gdtApiRewardVideoAdVar = adTemplate;
        if (gdtApiRewardVideoAdVar == null) {
            return;
        }
        ContainerFactory factory = ContainerFactory.instance;
        GdtApiRewardVideoAd gdtApiRewardVideoAdVar2 = gdtApiRewardVideoAdVar;
        AdTemplateBase adTemplateBase = (AdTemplateBase) gdtApiRewardVideoAdVar2;
        // The factory picks the container type from the template; a null result also leaves the
        // screen empty.
        adTemplateViewCreate = ContainerFactory.create((Activity) this, adTemplateBase);
        if (adTemplateViewCreate == null) {
            return;
        }
        this.adView = adTemplateViewCreate;
        LinearLayout linearLayout = this.container;
        // If the layout lacks the container id, container is null and the created view is bound
        // but never attached.
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        LinearLayout linearLayout2 = this.container;
        if (linearLayout2 != null) {
            linearLayout2.addView((View) adTemplateViewCreate);
        }
        adTemplateViewCreate.bindTemplate(adTemplateBase);
        adTemplateViewCreate.setTemplateIfChanged(adTemplateBase);
        // Only this container type gets the close and action hooks; for other containers nothing
        // here finishes the activity.
        if (adTemplateViewCreate instanceof ContainerGdtApi6005) {
            ContainerGdtApi6005 containerGdtApi6005 = (ContainerGdtApi6005) adTemplateViewCreate;
            containerGdtApi6005.setRewardVideoCloseListener(new RewardVideoCloseCallback(gdtApiRewardVideoAdVar2, this));
            containerGdtApi6005.setOnActionListener(new ActionClickListener(gdtApiRewardVideoAdVar2, this));
        }
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK; returning true consumes it, so back does not leave the
        // screen and only the close callback finishes it.
        if (i == 4) {
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        AdContainerView adTemplateView = adView;
        if (adTemplateView != null) {
            adTemplateView.onAdClose();
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        AdContainerView adTemplateView = adView;
        if (adTemplateView != null) {
            adTemplateView.onAdShow2();
        }
    }

    /**
     * A Kotlin Function0 that the container calls on close; it finishes the activity and returns
     * Unit, as Kotlin lambdas must.
     */
    static final class RewardVideoCloseCallback extends Lambda implements Function0 {
        final GdtApiRewardVideoActivity activity;
        final GdtApiRewardVideoAd adTemplate;

        RewardVideoCloseCallback(GdtApiRewardVideoAd adTemplate, GdtApiRewardVideoActivity activity) {
            super(0);
            this.adTemplate = adTemplate;
            this.activity = activity;
        }

        @Override
        public final Object invoke() {
            this.activity.finish();
            return Unit.INSTANCE;
        }
    }

    public static final class ActionClickListener implements AdContainerView.OnActionListener {
        final GdtApiRewardVideoAd adTemplate;
        final GdtApiRewardVideoActivity activity;

        ActionClickListener(GdtApiRewardVideoAd adTemplate, GdtApiRewardVideoActivity activity) {
            this.adTemplate = adTemplate;
            this.activity = activity;
        }

        @Override
        public final boolean onHandleClickAndJump(AdContainerView view, String str) {
            if ((adTemplate).isReady()) {
                return false;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean(GopSdk.singleActivityExtra, true);
            GopSdk.startWebViewActivity(SdkConfig.getSdkPackageName(), str, bundle);
            return true;
        }

        @Override
        public final void onClose(AdContainerView view) {
        }
    }
}
