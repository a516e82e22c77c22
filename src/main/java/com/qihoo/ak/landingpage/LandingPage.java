package com.qihoo.ak.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.qihoo.ak.ad.base.lifecycle.LifecycleListener;
import com.qihoo.ak.ad.base.lifecycle.NoOpLifecycle;
import com.qihoo.ak.factory.AdDialogFactory;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.view.browser.WebActivity;
import com.qihoo.ak.view.video.VideoAdPage;

/**
 * SDK 的落地页 Activity：按 {@link LandingBundle#type} 承载网页（{@link WebActivity}）或激励视频（{@link VideoAdPage}），
 * 把生命周期与按键转给它。
 */
public class LandingPage extends Activity {
    private LifecycleListener page = new NoOpLifecycle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LandingBundle bundle = readBundle(getIntent());
        if (bundle == null) {
            Logger2.w("landing page without bundle");
            finish();
            return;
        }
        if (bundle.windowFlags != 0) {
            getWindow().addFlags(bundle.windowFlags);
        }
        if (AdDialogFactory.INSTANCE.isShowActivityWhenLocked) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        if (bundle.orientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (bundle.orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        switch (bundle.type) {
            case 1:
                page = new WebActivity();
                break;
            case 2:
                page = new VideoAdPage();
                break;
            default:
                Logger2.w("landing page type unknown: " + bundle.type);
                finish();
                return;
        }
        page.setActivity(this);
        page.setResult(bundle.key);
        page.onCreate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        LandingBundle bundle = readBundle(intent);
        if (bundle != null) {
            page.setResult(bundle.key);
        }
        page.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        page.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        page.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (page.onKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static LandingBundle readBundle(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            return (LandingBundle) intent.getSerializableExtra("IntentBundle");
        } catch (Throwable e) {
            Logger2.e2(e);
            return null;
        }
    }
}
