/*
 * Listens to OverlayView's dismiss animator and forwards each lifecycle event to the overlay's
 * optional dismissAnimatorListener. When the animation ends, it first clears
 * overlay.dismissAnimator, then detaches the overlay, which fires its dismiss listener, and only
 * then forwards the end event.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build.VERSION_CODES;

final class DismissAnimatorListener extends AnimatorListenerAdapter {
   final OverlayView overlay;
   final boolean flag;

   DismissAnimatorListener(OverlayView overlay) {
       this.overlay = overlay;
       this.flag = true;
   }

   @Override
   public void onAnimationCancel(Animator animation) {
       if (overlay.dismissAnimatorListener != null)
           overlay.dismissAnimatorListener.onAnimationCancel(animation);
   }

   @Override
   public void onAnimationRepeat(Animator animation) {
       if (overlay.dismissAnimatorListener != null)
           overlay.dismissAnimatorListener.onAnimationRepeat(animation);
   }

   @Override
   public void onAnimationStart(Animator animation) {
       if (overlay.dismissAnimatorListener != null)
           overlay.dismissAnimatorListener.onAnimationStart(animation);
   }

   /**
    * Pause callbacks exist only from API 19, which the annotation marks.
    */
   @TargetApi(VERSION_CODES.KITKAT)
   @Override
   public void onAnimationPause(Animator animation) {
       if (overlay.dismissAnimatorListener != null)
           overlay.dismissAnimatorListener.onAnimationPause(animation);
   }

   @Override
   public void onAnimationEnd(Animator animation) {
       // Cleared first so a later animateDismiss can build a new animator and animateShow no
       // longer sees a dismiss in progress.
       overlay.dismissAnimator = null;
       overlay.removeFromParent();
       if (overlay.dismissAnimatorListener != null) {
           overlay.dismissAnimatorListener.onAnimationEnd(animation);
       }
   }
}
