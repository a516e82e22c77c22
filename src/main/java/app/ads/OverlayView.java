/*
 * A full-screen dimmed FrameLayout that keeps its content in a bottom-aligned vertical
 * LinearLayout, slides that content up on show and down on dismiss. show and showIn attach the
 * overlay to a host and run showAnimator from 1 to 0. animateDismiss runs dismissAnimator from the
 * current slide fraction to 1; DismissAnimatorListener then removes the view and fires the dismiss
 * listener. Starting either animator cancels and clears the other, so at most one runs. Subclasses
 * can change the sliding view, the durations and the show interpolator.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.HashSet;

public abstract class OverlayView extends FrameLayout {
   protected Context context;
   private LinearLayout contentContainer;
   /**
    * Static, so shared by every overlay; a detached overlay removes its own tag here.
    */
   private static HashSet<String> activeTags = new HashSet<>();
   //外部传入参数
   private String tag;
   private boolean cancelable = true;
   private boolean canceledOnTouchOutside = true;
   private OnDismissListener dismissListener;
   private OnCancelListener cancelListener;
   /**
    * Set by showIn, or on the first show resolved to the activity's content view and kept for
    * later shows.
    */
   private FrameLayout hostLayout;
   //自定义动画
   AnimatorListenerAdapter showAnimatorListener, dismissAnimatorListener;
   AnimatorUpdateListener showUpdateListener, dismissUpdateListener;
   private ValueAnimator showAnimator;
   /**
    * Package-private so DismissAnimatorListener can clear it at the end; non-null means a dismiss
    * is running.
    */
   ValueAnimator dismissAnimator;

   public static OverlayView currentInstance;

   public OverlayView(Context context) {
       super(context);
       this.context = context;
       this.setLayoutParams(new ViewGroup.LayoutParams(
               ViewGroup.LayoutParams.MATCH_PARENT,
               ViewGroup.LayoutParams.MATCH_PARENT));
       // Half-transparent black; the animators later overwrite only the background's alpha.
       setBackgroundColor(0x80000000);
       contentContainer = new LinearLayout(getContext());
       contentContainer.setOrientation(LinearLayout.VERTICAL);
       contentContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
       addView(contentContainer);
       // Lets the overlay take focus in touch mode, which it needs to get key events such as back
       // in dispatchKeyEvent.
       setFocusable(true);
       setFocusableInTouchMode(true);
       // 点击外侧
       setClickable(true); // 窗口外布局的点击事件拦截
       // Taps that no child consumes land here and dismiss only when both cancel flags are true.
       setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View v) {
               if (cancelable && canceledOnTouchOutside) {
                   animateDismiss();
               }
           }
       });
   }

   @Override
   protected void onAttachedToWindow() {
       super.onAttachedToWindow();
   }

   @Override
   public void onDetachedFromWindow() {
       super.onDetachedFromWindow();
       String tag = this.tag;
       if (!TextUtils.isEmpty(tag)) {
           if (activeTags.contains(tag)) {
               activeTags.remove(tag);
           }
       }
   }

   /**
    * 显示到指定容器
    */
   public final void showIn(FrameLayout hostLayout) {
       // Stored before animating so animateShow attaches to this host instead of the activity
       // content view.
       this.hostLayout = hostLayout;
       animateShow();
   }

   /**
    * 显示
    */
   public final void show() {
       animateShow();
   }

   public void setContentView(View view) {
       contentContainer.removeAllViews();
       contentContainer.addView(view);
   }

   public void setContentView(int layoutResId) {
       contentContainer.removeAllViews();
       LayoutInflater.from(getContext()).inflate(layoutResId, contentContainer);
   }

   /**
    * The dismiss listener fires even when the overlay had no parent.
    */
   void removeFromParent() {
       try {
           ViewGroup parent = (ViewGroup) getParent();
           if (parent != null) {
               parent.removeView(this);
           }
       } catch (NullPointerException ignore) {
       }
       OnDismissListener onDismissListener = dismissListener;
       if (onDismissListener != null) {
           onDismissListener.onDismiss();
       }
   }

   public final void animateDismiss() {
       Context context = this.context;
       // A finishing activity gets no animation; the overlay is removed and the dismiss listener
       // runs at once.
       if(context instanceof Activity&& ((Activity) context).isFinishing()){
           removeFromParent();
       } else {
           final View slideUpView = getSlideUpView();
           if (slideUpView != null) {
               // measure changes only the measured size, so getHeight below can still be 0; in
               // that case the animation starts at 1, fully hidden.
               if (slideUpView.getHeight() == 0) {
                   slideUpView.measure(0, 0);
               }
               // A running dismiss makes repeat calls no-ops. A running show is cancelled so the
               // two animators do not both set the translation.
               if (dismissAnimator == null) {
                   if (showAnimator != null) {
                       showAnimator.cancel();
                       showAnimator = null;
                   }
                   // Starts from where the content is now. Example: a 400px view shifted 100px
                   // mid-show starts at 0.25 and runs to 1.
                   dismissAnimator = ValueAnimator.ofFloat(slideUpView.getHeight() == 0 ? 1f : slideUpView.getTranslationY() / slideUpView.getHeight(), 1.0f);
                   dismissAnimator.setDuration(getDismissAnimTime());
                   dismissAnimator.addUpdateListener(new DismissUpdateListener(this, slideUpView));
                   dismissAnimator.addListener(new DismissAnimatorListener(this));
                   dismissAnimator.start();
               }
           }
       }
       // Cleared on every call, even when a null slide view means nothing is animated.
       currentInstance = null;
   }

   /**
    * Returning null from an override makes show a no-op; dismiss then does nothing unless the
    * activity is finishing.
    */
   protected View getSlideUpView() {
       return contentContainer;//默认以contentContainer内容为滑入滑出对象
   }

   private void animateShow() {
       final View slideUpView = getSlideUpView();
       if(slideUpView == null){
           return;
       }
       // Already attached with no dismiss running means it is shown or showing, so return. If a
       // dismiss is running, showing again reverses it from the current position.
       ViewGroup parent  = (ViewGroup) getParent();
       if(parent !=null && dismissAnimator ==null) {
           return;
       }
       if(parent == null) {
           LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
           FrameLayout aHost = hostLayout;
           if(aHost == null) {
               // Without a host from showIn, the context must be an Activity for this cast to
               // succeed.
               hostLayout = aHost = (FrameLayout) ((Activity)getContext()).findViewById(android.R.id.content);
           }
           if(aHost!=null) {
               // Index 0 places the overlay behind the host's existing children; bringToFront at
               // the end of the show lifts it.
               aHost.addView(this, 0, params);
           }
       }
       // On the first show, measures against the host size and parks the content below by its
       // measured height so it slides in from off-screen. If there is no host, the
       // NullPointerException aborts the show.
       if(slideUpView.getHeight() == 0) {//第一次显示
           try {
               int hostHeight = hostLayout.getHeight();
               measure(MeasureSpec.makeMeasureSpec(hostLayout.getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(hostHeight, MeasureSpec.AT_MOST));
               slideUpView.setTranslationY(slideUpView.getMeasuredHeight());
           } catch (NullPointerException ignore) {
               return;
           }
       }
       if (slideUpView.getHeight() == 0) {
           slideUpView.measure(0, 0);
       }
       if(showAnimator != null){//已经在进行中
           return;
       }
       if(dismissAnimator !=null){
           dismissAnimator.cancel();
           dismissAnimator =null;
       }
       // v is the hidden fraction. Example: with a measured height of 400, v=0.25 gives a 100px
       // shift and alpha 191.
       showAnimator = ValueAnimator.ofFloat(1f, 0f);
       showAnimator.setDuration(getShowAnimTime());
       showAnimator.setInterpolator(getTimeInterpolator());
       showAnimator.addUpdateListener(new AnimatorUpdateListener() {
           @Override
           public void onAnimationUpdate(ValueAnimator animation) {
               float value = (Float) animation.getAnimatedValue();
               getBackground().setAlpha((int) (255 * (1f - value)));
               slideUpView.setTranslationY(slideUpView.getMeasuredHeight() * value);
               if (showUpdateListener != null) {
                   showUpdateListener.onAnimationUpdate(animation);
               }
           }
       });
       showAnimator.addListener(new AnimatorListenerAdapter() {
           @Override
           public void onAnimationCancel(Animator animation) {
               if (showAnimatorListener != null)
                   showAnimatorListener.onAnimationCancel(animation);
           }

           @Override
           public void onAnimationRepeat(Animator animation) {
               if (showAnimatorListener != null)
                   showAnimatorListener.onAnimationRepeat(animation);
           }

           @Override
           public void onAnimationStart(Animator animation) {
               if (showAnimatorListener != null)
                   showAnimatorListener.onAnimationStart(animation);
           }

           @TargetApi(VERSION_CODES.KITKAT)
           @Override
           public void onAnimationPause(Animator animation) {
               if (showAnimatorListener != null)
                   showAnimatorListener.onAnimationPause(animation);
           }

           @Override
           public void onAnimationEnd(Animator animation) {
               showAnimator = null;
               if (showAnimatorListener != null)
                   showAnimatorListener.onAnimationEnd(animation);
               // Brought to the front only once the slide-in completes.
               bringToFront();
           }
       });
       showAnimator.start();
   }
   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
       // A first BACK down starts tracking and is consumed. A tracked, uncancelled BACK up calls
       // onBackPressed and is consumed whatever that returns. Other key events go to the default
       // handling.
       if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
           // No dispatcher state means tracking is not possible, so the default handling applies.
           if (getKeyDispatcherState() == null) {

               return super.dispatchKeyEvent(event);
           }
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
                   if (dispatcherState.isTracking(event) && !event.isCanceled()) {
                       onBackPressed();
                       return true;
                   }
               }
           }
           return super.dispatchKeyEvent(event);
       } else {
           return super.dispatchKeyEvent(event);
       }
   }



   public void setShowAnimatorListenerAdapter(AnimatorListenerAdapter listener) {
       this.showAnimatorListener = listener;
   }

   public void setShowAnimatorUpdateListener(AnimatorUpdateListener listener) {
       this.showUpdateListener = listener;
   }

   public void setDismissAnimatorListenerAdapter(AnimatorListenerAdapter listener) {
       this.dismissAnimatorListener = listener;
   }

   public void setDismissAnimatorUpdateListener(AnimatorUpdateListener listener) {
       this.dismissUpdateListener = listener;
   }

   /**
    * A new interpolator is made for each show; the dismiss animator sets none, so it uses
    * ValueAnimator's default.
    */
   protected TimeInterpolator getTimeInterpolator() {
       return new DecelerateInterpolator();
   }

   public void setOnDismissListener(OnDismissListener dismissListener) {
       this.dismissListener = dismissListener;
   }

   public void setOnCancelListener(OnCancelListener cancelListener) {
       this.cancelListener = cancelListener;
   }

   public void setCancelable(boolean cancelable) {
       this.cancelable = cancelable;
   }

   public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
       this.canceledOnTouchOutside = canceledOnTouchOutside;
   }

   /**
    * The default does nothing; dispatchKeyEvent ignores the returned value.
    */
   public boolean onBackPressed() {
       return false;
   }

   public interface OnDismissListener {
       void onDismiss();
   }

   public interface OnCancelListener {
   }


   /**
    * Both durations are in milliseconds: 120 for dismiss and 190 for show.
    */
   protected int getDismissAnimTime() {
       return 120;
   }

   protected int getShowAnimTime() {
       return 190;
   }
}
