/*
 * Rounded 80dp-wide text pill pinned to the parent's top right with 15dp top and right margins;
 * the controller uses it as the countdown and, at the end, as the close button.
 */
package com.qihoo.ak.video.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.utils.BitmapUtils;

/**
 * 短消息框
 */
@SuppressLint("AppCompatCustomView")
public final class ToastView extends TextView {

    public ToastView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setPadding(BitmapUtils.dpToPx(15f), BitmapUtils.dpToPx(5f), BitmapUtils.dpToPx(15f), BitmapUtils.dpToPx(5f));
        setTextSize(15);
        setGravity(Gravity.CENTER);

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(BitmapUtils.dpToPx(80f), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, BitmapUtils.dpToPx(15f), BitmapUtils.dpToPx(15f), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setLayoutParams(params);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#B2000000"));
        bg.setCornerRadius(50);
        setBackgroundDrawable(bg);
    }

    /**
     * The text is not set on the view here but passed in a SetTextTask to
     * AppContext.runOnMainThread.
     */
    public final void showText(String text) {
        AppContext.runOnMainThread(new SetTextTask(this, text));
    }
}
