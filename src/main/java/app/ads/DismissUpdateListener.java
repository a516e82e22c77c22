/*
 * Drives each dismiss frame. The animated value v runs up to 1; the overlay background alpha is
 * set to 255*(1-v), the content slides down by height*v, and the frame is then forwarded to the
 * overlay's optional dismiss update listener.
 */
package app.ads;

import android.animation.ValueAnimator;
import android.view.View;

final class DismissUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   final OverlayView overlay;
   final View slideUpView;

   DismissUpdateListener(OverlayView overlay, View slideUpView) {
       this.overlay = overlay;
       this.slideUpView = slideUpView;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animator) {
       float value = (Float) animator.getAnimatedValue();
       // Example: v=0.5 gives alpha 127 and a 100px shift for a 200px view.
       overlay.getBackground().setAlpha((int) (255 * (1f - value)));
       slideUpView.setTranslationY(slideUpView.getHeight() * value);
       if (overlay.dismissUpdateListener != null) {
           overlay.dismissUpdateListener.onAnimationUpdate(animator);
       }
   }
}
