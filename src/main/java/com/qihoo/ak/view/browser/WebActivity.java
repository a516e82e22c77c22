/*
 * Hosts a BrowserLayout inside the lifecycle adapter's activity: onCreate builds it from result's
 * title and loads result's URL. The other callbacks forward resume, pause, destroy, new intents
 * and the back key to it. contentView is null before creation and after destroy, so each
 * forwarding step checks it first.
 */
package com.qihoo.ak.view.browser;

import android.content.Intent;
import android.view.KeyEvent;

import com.qihoo.ak.ad.base.lifecycle.LifecycleAdapter;
import com.qihoo.ak.log.Logger2;

public final class WebActivity extends LifecycleAdapter<WebParams> {

    private BrowserLayout contentView;

    @Override
    public final void onCreate() {
        // Without parameters there is nothing to show, so the activity is finished and contentView
        // stays null.
        if (null == result) {
            activity.finish();
            return;
        }
        contentView = new BrowserLayout(activity, result.title);
        activity.setContentView(contentView);

        contentView.loadUrl(result.url);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (null != contentView) {
            contentView.destroy();
            // Cleared after destroy so later pause, resume, key or intent calls do nothing.
            contentView = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (null != contentView) {
            contentView.resume();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (null != contentView) {
            contentView.pause();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (contentView != null) {
                // Reloads result.url after the base class handles the intent; any error is logged
                // rather than thrown.
                contentView.loadUrl(result.url);
            }
        } catch (Throwable throwable) {
            Logger2.e2(throwable);
        }
    }

    @Override
    public final boolean onKeyEvent(KeyEvent keyEvent) {
        // Both down and up of the back key are consumed, but goBack runs only on up, so one press
        // navigates once and the base class never handles back.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (contentView != null) {
                    contentView.goBack();
                }
            }
            return true;
        }
        return super.onKeyEvent(keyEvent);
    }
}
