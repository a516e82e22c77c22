/*
 * Callbacks that an ad component receives from its hosting Activity: create, resume, pause,
 * destroy, new intents and key events. It also has setters for that Activity and for a request id.
 */
package com.qihoo.ak.ad.base.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

public interface LifecycleListener {
    void onResume();

    void setActivity(Activity activity);

    void onNewIntent(Intent intent);

    void setResult(String reqId);

    boolean onKeyEvent(KeyEvent event);

    void onPause();

    void onDestroy();

    void onCreate();
}
