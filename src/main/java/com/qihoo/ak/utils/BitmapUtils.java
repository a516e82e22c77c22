/*
 * Turns a Base64 string into a Bitmap and shows it in an ImageView, and converts dp to pixels with
 * the display metrics of the application from ActivityLifecycleHub. Decoding runs on the calling
 * thread, and a bad string leaves the view with a null bitmap instead of throwing.
 */
package com.qihoo.ak.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.widget.ImageView;

import com.qihoo.ak.lifecycle.ActivityLifecycleHub;

public final class BitmapUtils {

  @SuppressWarnings("deprecation")
  public static void loadBase64Image(String base64, ImageView imageView) {
    if (TextUtils.isEmpty(base64) || imageView == null) {
      return;
    }

    // A null result from an undecodable string is still passed on, which clears any image the view
    // had.
    Bitmap bitmap = decodeBase64Bitmap(base64);
    imageView.setImageBitmap(bitmap);
  }

  private static Bitmap decodeBase64Bitmap(String base64) {
    Bitmap bitmap = null;
    try {
      // Errors from Base64 decoding are caught below, and BitmapFactory returns null for bytes it
      // cannot read.
      byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
      bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return bitmap;
  }


  /**
   * Конвертация DP в PX.
   *
   * @param dp dp
   * @return px
   */
  public static int dpToPx(float dp) {
    // The cast truncates, so 1.5 dp at density 3.0 gives 4.5 and returns 4.
    return (int)
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            ActivityLifecycleHub.getApplication2().getResources().getDisplayMetrics());
  }
}
