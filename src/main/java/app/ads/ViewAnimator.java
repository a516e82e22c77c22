package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 透明度渐变动画，结束时回调。
 */
public final class ViewAnimator {

    private static final long DURATION = 300L;

    private ViewAnimator() {
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    public static void animateAlpha(View view, float from, float to, final AnimationEndListener listener) {
        view.setAlpha(from);
        view.animate().alpha(to).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        }).start();
    }
}
