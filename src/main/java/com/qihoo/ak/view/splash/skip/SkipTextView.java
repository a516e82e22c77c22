/*
 * Builds the round skip badge: a 60dp square anchored to the container's top-right with 15dp
 * margins, holding a centred white label that SkipTextUpdater fills in. The backing drawable's
 * large corner radius turns the square into a circle.
 */
package com.qihoo.ak.view.splash.skip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.ak.ad.base.view.AbstractRootView;
import com.qihoo.ak.utils.BitmapUtils;

public final class SkipTextView extends AbstractRootView {
    TextView skipText;

    public SkipTextView(Context context) {
        super(context);
        skipText = new TextView(this.getContext());
        skipText.setTextColor(Color.WHITE);
        // With no unit given, setTextSize uses scaled pixels (sp).
        skipText.setTextSize(15);
        skipText.setGravity(Gravity.CENTER);
        addView(skipText);

        setGravity(Gravity.CENTER);

        int width = 60;
        int height = 60;
        // This is in raw pixels and exceeds half the box's side, so the corners round fully. At
        // density 3 the box is 180 px, and 255 is more than 90.
        int cornerRadius = 255;
        int topAndRightMargin = 15;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(BitmapUtils.
                dpToPx(width), BitmapUtils.dpToPx(height));

        // Only the top and right margins are set, both converted from dp, which matches the
        // ALIGN_PARENT_RIGHT anchor.
        layoutParams.setMargins(0, BitmapUtils.dpToPx(topAndRightMargin), BitmapUtils.dpToPx(topAndRightMargin), 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.setLayoutParams(layoutParams);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#B1858585"));
        drawable.setCornerRadius(cornerRadius);
        setBackgroundDrawable(drawable);
    }
}
