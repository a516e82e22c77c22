/*
 * When a view animation ends, hides the given view with GONE and then, if a callback was supplied,
 * passes it the reasons list fixed at construction. The start and repeat callbacks do nothing.
 */
package app.ads;

import android.view.View;
import android.view.animation.Animation;

import java.util.List;

public final class FadeOutListener implements Animation.AnimationListener {
    final View view;
    final ReasonsCallback callback;
    final List<String> reasons;

    FadeOutListener(View view, ReasonsCallback callback, List<String> reasons) {
        this.view   = view;
        this.callback = callback;
        this.reasons  = reasons;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is hidden before the callback runs, so the callback already sees it gone.
        view.setVisibility(View.GONE);
        if (callback != null) {
            callback.onReasonsSelected(reasons);
        }
    }
}
