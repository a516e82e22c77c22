/*
 * Shows a confirmation panel anchored to the bottom of a full-screen, dimmed popup, with a title,
 * a message, and confirm and cancel buttons whose colours follow a night flag. The constructor
 * builds and wires the views. showAtLocation shows the popup and plays an enter animation. dismiss
 * plays an exit animation, and only when it ends does the popup really close through the
 * superclass. The shared dismissing flag makes repeat taps or back presses during the exit a
 * no-op, and a new show resets it.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class ConfirmDialog extends PopupWindow {
    public static final int rightButtonId = R.id.common_dialog_right_btn;
    public static final int leftButtonId = R.id.common_dialog_left_btn;
    private BackgroundLayout background;
    private LinearLayout contentLayout;
    private final Context context;
    private boolean night;
    public TextView titleView;
    public TextView messageView;
    public TextView confirmView;
    public TextView cancelView;
    private DialogListener listener;
    /**
     * Set by dismiss and cleared only in showAtLocation, so a second dismiss or button tap before
     * the popup is shown again does nothing.
     */
    private boolean dismissing;

    public ConfirmDialog(Context context, String title, String message, boolean night, DialogListener listener) {
        super(context);
        this.context = context;
        this.night = night;
        this.listener = listener;

        background = new BackgroundLayout(this.context);
        // Night mode uses a darker translucent black backdrop (higher alpha byte) than day mode.
        background.setBackgroundColor(Color.parseColor(this.night ? "#9b000000" : "#77000000"));

        // Clipping is disabled below, so the popup can extend under the navigation bar; the extra
        // bottom padding lifts the panel above it.
        background.setPadding(background.getPaddingLeft(), background.getPaddingTop(), background.getPaddingRight(),
                background.getPaddingBottom() + ScreenUtils.getNavigationBarHeight(context));

        // Sizes -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 80 is Gravity.BOTTOM, so
        // the panel spans the width and hugs the bottom edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 80;

        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        contentLayout = (LinearLayout) layoutInflater.inflate(R.layout.adsdk_common_dialog, null);
        contentLayout.findViewById(R.id.common_dialog_content_layout).setBackgroundResource(this.night
                ? R.drawable.adsdk_common_dialog_shape_night
                : R.drawable.adsdk_common_dialog_shape);

        background.addView(contentLayout, layoutParams);
        setContentView(background);
        // The popup fills the screen so the backdrop can catch outside taps, and it is focusable
        // so BackgroundLayout receives the back key.
        setWidth(-1);
        setHeight(-1);
        setFocusable(true);
        setBackgroundDrawable(null);
        setClippingEnabled(false);

        titleView = contentLayout.findViewById(R.id.common_dialog_title_tv);
        messageView = contentLayout.findViewById(R.id.common_dialog_message_tv);
        confirmView = contentLayout.findViewById(rightButtonId);
        cancelView = contentLayout.findViewById(leftButtonId);

        titleView.setTextColor(context.getResources().getColor(this.night ? R.color.common_4d4d4d : R.color.common_222222));
        messageView.setTextColor(context.getResources().getColor(this.night ? R.color.common_707070 : R.color.common_222222));
        confirmView.setTextColor(context.getResources().getColor(this.night ? R.color.common_1d83e5 : R.color.common_ff5f5f));
        cancelView.setTextColor(context.getResources().getColor(this.night ? R.color.common_707070 : R.color.common_777777));

        confirmView.setText(R.string.common_confirm);
        cancelView.setText(R.string.common_cancel);

        titleView.setText(title);
        messageView.setText(message);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Ignores taps once an exit animation has started, so onCancel fires at most once
                // per showing.
                if (dismissing) {
                    return;
                }
                // dismiss only starts the exit animation, so onCancel runs while the panel is
                // still sliding away; onDismiss follows when the animation ends.
                dismiss();
                if (ConfirmDialog.this.listener != null) {
                    ConfirmDialog.this.listener.onCancel();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (dismissing) {
                    return;
                }
                dismiss();
                if (ConfirmDialog.this.listener != null) {
                    ConfirmDialog.this.listener.onConfirm();
                }
            }
        });

        // A backdrop tap closes the dialog without calling onCancel or onConfirm; the listener
        // hears only onDismiss.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public final void showAtLocation(View view, int i, int j, int k) {
        dismissing = false;
        // Anchors to the root view regardless of which view the caller passes. The flag is cleared
        // first so the instance can be shown again after a dismissal.
        super.showAtLocation(view.getRootView(), i, j, k);
        animate(true, null);
    }

    @Override
    public final void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        // The real PopupWindow dismissal is deferred to the animation's end so the exit animation
        // stays visible.
        animate(false, new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                try {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        // Activity.isDestroyed exists only from API 17, hence the version check.
                        // For a destroyed or finishing activity neither onDismiss nor the
                        // superclass dismiss runs.
                        if (Build.VERSION.SDK_INT > 16 && activity.isDestroyed()) {
                            return;
                        }
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (listener != null) {
                            listener.onDismiss();
                        }
                        ConfirmDialog.super.dismiss();
                    } else {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                        ConfirmDialog.super.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The animated value is the hidden fraction. Alpha is 1 minus it, and the panel shifts down by
     * its height times it; for example, 0.25 with a 400px panel gives alpha 0.75 and a 100px
     * offset. Entering runs 1→0 over 400ms with an elastic interpolator. Leaving runs 0→1 over
     * 300ms with the default interpolator.
     */
    private void animate(boolean show, Animator.AnimatorListener listener) {
        Animator.AnimatorListener animatorListener;
        if (show) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            valueAnimator.setDuration(400);
            valueAnimator.setInterpolator(new ElasticInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float fraction = (Float) valueAnimator.getAnimatedValue();
                    background.setAlpha(1f - fraction);
                    contentLayout.setTranslationY(contentLayout.getHeight() * fraction);
                }
            });
            if (listener != null) {
                animatorListener = listener;
                valueAnimator.addListener(animatorListener);
            }
            valueAnimator.start();
        } else {
            ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0.0f, 1.0f);
            valueAnimator2.setDuration(300);
            valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float fraction = (Float) valueAnimator.getAnimatedValue();
                    background.setAlpha(1f - fraction);
                    contentLayout.setTranslationY(contentLayout.getHeight() * fraction);
                }
            });
            if (listener != null) {
                animatorListener = listener;
                valueAnimator2.addListener(animatorListener);
            }
            valueAnimator2.start();
        }
    }

    /**
     * Handles the back key so it dismisses the dialog with the exit animation. Key code 4 is
     * KEYCODE_BACK, action 0 is ACTION_DOWN and 1 is ACTION_UP.
     */
    final class BackgroundLayout extends FrameLayout {

        public BackgroundLayout(Context context) {
            super(context);
        }

        @Override
        public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
            if (keyEvent.getKeyCode() == 4) {
                // Without a dispatcher state the key cannot be tracked from down to up, so normal
                // dispatch handles it.
                if (getKeyDispatcherState() == null) {
                    return super.dispatchKeyEvent(keyEvent);
                }
                // Consumes only the first down press and starts tracking it; repeats fall through
                // to normal dispatch.
                if (keyEvent.getAction() == 0 && keyEvent.getRepeatCount() == 0) {
                    KeyEvent.DispatcherState keyDispatcherState = getKeyDispatcherState();
                    if (keyDispatcherState != null) {
                        keyDispatcherState.startTracking(keyEvent, this);
                    }
                    return true;
                } else if (keyEvent.getAction() == 1) {
                    KeyEvent.DispatcherState keyDispatcherState2 = getKeyDispatcherState();
                    // The up event dismisses only when it ends a tracked, non-canceled press
                    // started here.
                    if (keyDispatcherState2 == null || !keyDispatcherState2.isTracking(keyEvent) || keyEvent.isCanceled()) {
                        return super.dispatchKeyEvent(keyEvent);
                    }
                    // Calls the enclosing ConfirmDialog's dismiss, which animates out and honours
                    // the dismissing guard.
                    dismiss();
                    return true;
                } else {
                    return super.dispatchKeyEvent(keyEvent);
                }
            }
            return super.dispatchKeyEvent(keyEvent);
        }
    }

    /**
     * Callers must implement onCancel and onConfirm; onDismiss is optional and runs after either
     * button, a backdrop tap or a back press once the exit animation ends.
     */
    public abstract static class DialogListener {
        public abstract void onCancel();

        public abstract void onConfirm();

        public void onDismiss() {
        }
    }
}
