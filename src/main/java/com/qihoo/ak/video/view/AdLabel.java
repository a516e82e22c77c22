/*
 * Small single-line ad tag drawn over the video, with a rounded background and 8dp margins. Its
 * maximum width leaves room for the sound toggle on the same row.
 */
package com.qihoo.ak.video.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.ak.utils.BitmapUtils;

/**
 * 广告标识
 */
@SuppressLint("AppCompatCustomView")
public final class AdLabel extends TextView {
    public AdLabel(Context context, SoundToggleView soundToggleView) {
        super(context);
        setTextSize(11);
        setTextColor(Color.WHITE);
        setPadding(BitmapUtils.dpToPx(5f), BitmapUtils.dpToPx(3f), BitmapUtils.dpToPx(5f), BitmapUtils.dpToPx(3f));
        setGravity(Gravity.LEFT);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int parentWidth = dm.widthPixels;
        // Measured with UNSPECIFIED specs to get the toggle's natural width before it has been
        // laid out.
        soundToggleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = soundToggleView.getMeasuredWidth();
        int horizontalMargins = BitmapUtils.dpToPx(30f);

        // E.g. a 1080px screen, a 300px toggle and dpToPx(30f) of 90 give a cap of 1080 - 390 =
        // 690px; longer text is ellipsized.
        setMaxWidth(parentWidth - (width + horizontalMargins));


        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int dp8 = BitmapUtils.dpToPx(8f);
        params.setMargins(dp8, dp8, dp8, dp8);
        setLayoutParams(params);


        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#66818181"));
        bg.setCornerRadius(10);
        setBackgroundDrawable(bg);
    }
}
