/*
 * Turns a click on the splash container into action 1 on the SplashView's action listener. The
 * click data is a JSON string carrying a target URL and optionally an app intent, which travel in
 * a Bundle. Close events are ignored.
 */
package app.ads;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

public final class SplashClickListener implements AdContainerView.OnActionListener {
    final SplashView splashView;

    public SplashClickListener(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public final boolean onHandleClickAndJump(AdContainerView adContainerView, String intentData) {
        String goToUrl = null;
        String jumpIntent = null;
        try {
            // If the JSON is malformed, both values stay null and a null goto_url is still put.
            // optString returns an empty string for missing keys.
            JSONObject jsonObject = new JSONObject(intentData);
            goToUrl = jsonObject.optString("KEY_GO_TO_URL");
            jumpIntent = jsonObject.optString("KEY_APP_INTENT");
        } catch (Exception ex) {
        }
        Bundle extra = new Bundle();
        // jump_intent is included only when both values are non-empty. Otherwise only goto_url is
        // sent, even if it is empty.
        if (!TextUtils.isEmpty(goToUrl) && !TextUtils.isEmpty(jumpIntent)) {
            extra.putString("goto_url", goToUrl);
            extra.putString("jump_intent", jumpIntent);
        } else {
            extra.putString("goto_url", goToUrl);
        }
        splashView.actionListener.onAction(1, extra);
        return false;
    }

    @Override
    public final void onClose(AdContainerView adContainerView) {
    }
}
