/*
 * Builds and animates a bottom-anchored confirmation popup with a title, a message and either one
 * centre button or a left/right pair. Callers fill a DialogParams through Builder and call
 * create(); the constructor reads those params once to inflate, fill and colour the views.
 * showAtLocation fades the full-screen overlay in while sliding the card up from below. dismiss
 * first runs the reverse animation and only then closes the window, with a flag that blocks
 * re-entry. Every button, and a completed back-key press caught by RootLayout, ends in dismiss.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Fills the whole window with a tinted overlay so the card can sit at its bottom edge and taps
 * outside it land on the overlay.
 */
public final class CommonDialog extends PopupWindow {

    /**
     * Full-screen overlay whose alpha is animated; it is also the popup's content view.
     */
    private RootLayout rootLayout;
    /**
     * Inflated card placed at the bottom of rootLayout; its translationY is animated by its own
     * height to slide it in and out.
     */
    private LinearLayout contentLayout;
    // 主布局
    private View contentContainer;
    // 标题内容
    private View titleLayout;
    private TextView titleView;
    // 消息内容
    private View messageLayout;
    private TextView messageView;
    // 双按钮
    private View doubleButtonLayout;
    private TextView leftButton;
    private TextView rightButton;
    // 单按钮
    private View singleButtonLayout;
    private TextView centerButton;
    /**
     * True from the start of the hide animation until the window has actually closed; repeated
     * dismiss calls in that span return at once.
     */
    private boolean dismissing;


    /**
     * Reads every field of p here, so changes made to the params after create() have no effect on
     * this dialog.
     */
    protected CommonDialog(final DialogParams p) {

        rootLayout = new RootLayout(p.context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        contentLayout = (LinearLayout) LayoutInflater.from(p.context).inflate(R.layout.adsdk_common_dialog, null);
        rootLayout.addView(contentLayout, layoutParams);
        // Adds the navigation bar height reported by ScreenUtils to the bottom padding, because
        // the popup is full-screen with clipping off and the card would otherwise sit under that
        // bar.
        rootLayout.setPadding(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop(), rootLayout.getPaddingRight(), rootLayout.getPaddingBottom() + ScreenUtils.getNavigationBarHeight(p.context));
        setContentView(rootLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focus lets key events reach RootLayout, which handles back itself.
        setFocusable(true);
        setBackgroundDrawable(null);
        setClippingEnabled(false);

        contentContainer = contentLayout.findViewById(R.id.common_dialog_content_layout);

        titleLayout = contentLayout.findViewById(R.id.common_dialog_title_layout);
        titleView = (TextView) contentLayout.findViewById(R.id.common_dialog_title_tv);

        messageLayout = contentLayout.findViewById(R.id.common_dialog_message_layout);
        messageView = (TextView) contentLayout.findViewById(R.id.common_dialog_message_tv);

        doubleButtonLayout = contentLayout.findViewById(R.id.common_dialog_double_operation_layout);
        leftButton = (TextView) contentLayout.findViewById(R.id.common_dialog_left_btn);
        rightButton = (TextView) contentLayout.findViewById(R.id.common_dialog_right_btn);
        singleButtonLayout = contentLayout.findViewById(R.id.common_dialog_single_operation_layout);
        centerButton = (TextView) contentLayout.findViewById(R.id.common_dialog_center_btn);

        // title
        String title = p.title;
        // A null or empty title hides the whole title row; there is no such check for the message.
        if (!TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        // message
        String message = p.message;
        // Set even when null or empty, and the message row stays visible either way.
        messageView.setText(message);

        // 按钮
        if (p.centerListener != null) {
            String centerText = p.centerText;
            final View.OnClickListener centerListener = p.centerListener;
            // A non-null centerListener alone selects the single-button layout; otherwise the pair
            // is shown even if its texts or listeners are null.
            doubleButtonLayout.setVisibility(View.GONE);
            singleButtonLayout.setVisibility(View.VISIBLE);

            centerButton.setText(centerText);
            centerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the hide animation before the caller's listener runs; the window
                    // itself closes later, when the animation ends.
                    dismiss();
                    if (centerListener != null) {
                        centerListener.onClick(v);
                    }
                }
            });

        } else {
            String leftText = p.leftText;
            String rightText = p.rightText;
            final View.OnClickListener leftListener = p.leftListener;
            final View.OnClickListener rightListener = p.rightListener;
            doubleButtonLayout.setVisibility(View.VISIBLE);
            singleButtonLayout.setVisibility(View.GONE);

            leftButton.setText(leftText);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (leftListener != null) {
                        leftListener.onClick(v);
                    }
                }
            });

            rightButton.setText(rightText);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the left button, the caller's listener runs before dismiss is called,
                    // so it sees the popup still showing.
                    if (rightListener != null) {
                        rightListener.onClick(v);
                    }
                    dismiss();
                }
            });
        }

        // 夜间模式
        boolean isNightTheme = p.nightMode;
        try {
            // The colour strings are ARGB or RGB; the night overlay uses a higher alpha byte, so
            // it dims the screen more. Any failure here is swallowed and leaves the layout's own
            // colours in place.
            rootLayout.setBackgroundColor(Color.parseColor(isNightTheme ? "#9b000000" : "#77000000"));// 设置背景透明度
            contentContainer.setBackgroundResource(isNightTheme ? R.drawable.adsdk_common_dialog_shape_night : R.drawable.adsdk_common_dialog_shape);
            titleView.setTextColor(Color.parseColor(isNightTheme ? "#4d4d4d" : "#222222"));
            messageView.setTextColor(Color.parseColor(isNightTheme ? "#707070" : "#222222"));
            leftButton.setTextColor(Color.parseColor(isNightTheme ? "#707070" : "#777777"));
            rightButton.setTextColor(Color.parseColor(isNightTheme ? "#aa1D83E5" : "#FF5F5F"));
            centerButton.setTextColor(Color.parseColor(isNightTheme ? "#aa1D83E5" : "#FF5F5F"));
        } catch (Throwable e) {
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Uses the parent's root view, so any view attached to the window can be passed, and then
        // starts the show animation.
        super.showAtLocation(parent.getRootView(), gravity, x, y);
        animateVisibility(true, null);
    }

    @Override
    public void dismiss() {
        // Guards against a second hide animation and a second super.dismiss while one is running.
        if (dismissing) {
            return;
        }
        dismissing = true;
        // Disabled buttons ignore taps during the animation, so a click listener cannot fire
        // twice.
        leftButton.setEnabled(false);
        rightButton.setEnabled(false);
        centerButton.setEnabled(false);
        animateVisibility(false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Closes the window only after the fade-out; the flag and buttons are then
                // restored so the same instance can be shown again.
                CommonDialog.super.dismiss();
                dismissing = false;
                leftButton.setEnabled(true);
                rightButton.setEnabled(true);
                centerButton.setEnabled(true);
            }
        });
    }

    private void animateVisibility(final boolean show, Animator.AnimatorListener animatorListener) {
        if (show) {
            // value runs from 1 to 0, so alpha goes from 0 to 1 and the card moves up; for a card
            // 600 px tall, value 0.5 gives alpha 0.5 and a 300 px offset.
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
            animator.setDuration(400);
            animator.setInterpolator(new ElasticInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    rootLayout.setAlpha(1f - value);
                    contentLayout.setTranslationY(contentLayout.getHeight() * value);
                }
            });
            if (animatorListener != null) {
                animator.addListener(animatorListener);
            }
            animator.start();
        } else {
            // The mirror of the show animation: value 0 to 1 over 300 ms with the default
            // interpolator, ending with the card one full height below its place and the overlay
            // fully transparent.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    rootLayout.setAlpha(1f - value);
                    contentLayout.setTranslationY(contentLayout.getHeight() * value);
                }
            });
            if (animatorListener != null) {
                animator.addListener(animatorListener);
            }
            animator.start();
        }
    }

    /**
     * Holds one DialogParams that callers fill in directly; each create() builds a new dialog from
     * its current values.
     */
    public static final class Builder {

        private Context context;
        final DialogParams params;

        public Builder(Context context) {
            this.context = context;
            this.params = new DialogParams(context);
        }

        public CommonDialog create() {
            return new CommonDialog(params);
        }
    }

    static final class DialogParams {
        public Context context;
        public String title;
        public String message;
        public String leftText;
        public String rightText;
        public String centerText;
        public View.OnClickListener leftListener;
        public View.OnClickListener rightListener;
        public View.OnClickListener centerListener;
        public boolean nightMode;

        public DialogParams(Context context) {
            this.context = context;
        }
    }

    /**
     * Inner class, so it can call the dialog's dismiss when back is pressed.
     */
    final class RootLayout extends FrameLayout {


        public RootLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Without a dispatcher state the press cannot be tracked, so the default handling
                // is used.
                if (getKeyDispatcherState() == null) {
                    return super.dispatchKeyEvent(event);
                }
                // Starts tracking on the first down event and consumes it, so the matching up
                // event can be recognised as a full press.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    KeyEvent.DispatcherState dispatcherState = getKeyDispatcherState();
                    if (dispatcherState != null) {
                        dispatcherState.startTracking(event, this);
                    }
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    KeyEvent.DispatcherState dispatcherState = getKeyDispatcherState();
                    if (dispatcherState != null) {
                        // Dismisses only for an up event whose down was tracked here and which was
                        // not cancelled; other back events get default handling.
                        if (dispatcherState.isTracking(event) && !event.isCanceled()) {
                            dismiss();
                            return true;
                        }
                    }
                }
                return super.dispatchKeyEvent(event);
            } else {
                return super.dispatchKeyEvent(event);
            }
        }

    }
}
