/*
 * Rounded pill holding a text label and a sound icon, placed at the parent's right with 8dp right
 * and bottom margins. updateSoundState swaps the label text and the icon between the muted and
 * unmuted forms; the controller calls it during show and on each toggle click.
 */
package com.qihoo.ak.video.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.ak.utils.BitmapUtils;
import com.qihoo.ak.video.media.IconDrawables;

/**
 * 静音开关
 */
public final class SoundToggleView extends RelativeLayout {

    private ImageView icon;
    private TextView label;

    public SoundToggleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);

        label = new TextView(getContext());
        label.setId(label.hashCode());
        label.setTextColor(Color.WHITE);
        // With the hidden text below ending at w+20dp, where w is its text width, the 15dp icon
        // spans w+20 to w+35dp, inside this 35dp right padding.
        label.setPadding(BitmapUtils.dpToPx(15f), BitmapUtils.dpToPx(5f), BitmapUtils.dpToPx(35f), BitmapUtils.dpToPx(5f));
        label.setTextSize(15);
        label.setGravity(Gravity.CENTER);
        final RelativeLayout.LayoutParams labelLayoutParams = new
                RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        label.setLayoutParams(labelLayoutParams);
        addView(label, labelLayoutParams);

        TextView text = new TextView(getContext());
        text.setId(text.hashCode());
        text.setText("播放声音");
        text.setPadding(BitmapUtils.dpToPx(15f), BitmapUtils.dpToPx(5f), BitmapUtils.dpToPx(5f), BitmapUtils.dpToPx(5f));
        text.setTextSize(15);
        text.setGravity(Gravity.CENTER);
        // INVISIBLE still takes layout space, so this copy only positions the icon, and the icon
        // stays put whatever text the label shows.
        text.setVisibility(INVISIBLE);
        addView(text);

        icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        final RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(BitmapUtils.dpToPx(15f), BitmapUtils.dpToPx(15f));
        iconParams.addRule(RelativeLayout.RIGHT_OF, text.getId());
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.setMargins(0, 0, BitmapUtils.dpToPx(15f), 0);
        icon.setLayoutParams(iconParams);
        addView(icon);

        final RelativeLayout.LayoutParams rootLayoutLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rootLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootLayoutLayoutParams.setMargins(0, 0, BitmapUtils.dpToPx(8f), BitmapUtils.dpToPx(8f));
        setLayoutParams(rootLayoutLayoutParams);

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#B2000000"));
        bg.setCornerRadius(50);
        setBackgroundDrawable(bg);
        // Starts in the muted form; the controller's show overrides it with its own muted flag.
        updateSoundState(true);
    }

    public final void updateSoundState(boolean isMute) {
        if (isMute) {
            label.setText("关闭声音");
            icon.setImageDrawable(IconDrawables.closeSoundIcon);
        } else {
            label.setText("播放声音");
            icon.setImageDrawable(IconDrawables.playSoundIcon);
        }
    }
}
