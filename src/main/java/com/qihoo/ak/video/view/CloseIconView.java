/*
 * Small rounded button holding a 15dp close icon, pinned to the top-left corner with 15dp margins
 * and 8dp padding. It starts GONE, and UiRefreshTask shows it when playback stops.
 */
package com.qihoo.ak.video.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.ak.utils.BitmapUtils;
import com.qihoo.ak.video.media.IconDrawables;

/**
 * 左上角的圆形图标按钮
 */
public final class CloseIconView extends RelativeLayout {

    public CloseIconView(Context context) {
        super(context);

        ImageView iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconView.setLayoutParams(new LayoutParams(BitmapUtils.dpToPx(15f), BitmapUtils.dpToPx(15f)));
        iconView.setImageDrawable(IconDrawables.closeIcon);
        addView(iconView);

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(BitmapUtils.dpToPx(15f), BitmapUtils.dpToPx(15f), 0, 0);
        setLayoutParams(params);

        int padding = BitmapUtils.dpToPx(8f);
        setPadding(padding, padding, padding, padding);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#B2000000"));
        bg.setCornerRadius(100);
        setBackgroundDrawable(bg);
        // It stays hidden during playback; once shown, CloseClickListener uses it to replay the
        // video.
        setVisibility(View.GONE);
    }

}
