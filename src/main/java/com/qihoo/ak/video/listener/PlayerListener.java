/*
 * Callbacks for play, pause and stop events and for size or location changes.
 */
package com.qihoo.ak.video.listener;

import android.graphics.Point;
import android.view.View;

public interface PlayerListener {
   void onPlay();

   void onPause();

   void onStop();

   void onSizeChanged(int boxHeight, int boxWidth);

   void onLocationChanged(View box, Point size);
}
