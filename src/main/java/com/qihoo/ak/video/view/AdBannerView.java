/*
 * Bottom banner showing the ad's icon, title, description and action button in a RelativeLayout.
 * The orientation value picks one of two arrangements: with 0, the button sits at the right and
 * the text fills the space between icon and button; otherwise the button is centred below the icon
 * and the text runs right of the icon. Children get hashCode ids so that later layout rules can
 * refer to them, which is why each view is created before any view placed against it.
 */
package com.qihoo.ak.video.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.utils.BitmapUtils;
import com.qihoo.ak.utils.DownloadTextBinder;
import com.qihoo.ak.video.media.IconDrawables;

/**
 * 广告描述信息框
 */
public final class AdBannerView extends RelativeLayout {

    /**
     * Only read by isPortrait; 0 selects the side-by-side layout.
     */
    private int orientation;
    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;

    private Button button;
    /**
     * Holds what DownloadTextBinder.bind returns for this ad's download path.
     */
    private DownloadTextBinder buttonSkin;

    public AdBannerView(Context context, AdInfo adData, int orientation, String iconUrl, String title, String description, String buttonText) {
        super(context);
        this.orientation = orientation;

        iconView = new ImageView(getContext());
        iconView.setId(iconView.hashCode());
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The 60dp square icon is the anchor for the title and description, and in the stacked
        // layout for the button too.
        iconView.setLayoutParams(new LayoutParams(BitmapUtils.dpToPx(60f), BitmapUtils.dpToPx(60f)));
        ImageLoader.load(iconUrl, iconView);
        addView(iconView);

        int size = BitmapUtils.dpToPx(15f);
        setPadding(size, size, size, size);
        setBackgroundColor(Color.parseColor("#B2000000"));

        button = new Button(getContext());
        button.setText(buttonText);
        button.setBackgroundDrawable(IconDrawables.buttonBackground);
        // Not clickable, so touches on the button reach the banner's own touch listener and count
        // as banner clicks.
        button.setClickable(false);
        button.setId(button.hashCode());
        final RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(BitmapUtils.dpToPx(240f), BitmapUtils.dpToPx(50f));

        button.setTextColor(Color.WHITE);
        button.setTextSize(22);
        DownloadTextBinder.setDownloadStatusText(adData, button);
        buttonSkin = DownloadTextBinder.bind(AkAdUtils.getDownloadPath(adData), button);

        // Side by side: the button sits on the right edge, centred vertically; stacked: it is
        // centred under the icon with 30dp above and 15dp below.
        if (isPortrait()) {
            buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            buttonLayoutParams.setMargins(0, BitmapUtils.dpToPx(30f), 0, BitmapUtils.dpToPx(15f));
            buttonLayoutParams.addRule(RelativeLayout.BELOW, iconView.getId());
        }
        button.setLayoutParams(buttonLayoutParams);
        addView(button);

        titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(22);
        // The title keeps to one line and the description to two, each ending in an ellipsis when
        // too long.
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setId(titleView.hashCode());

        final RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        // Only in the side-by-side layout is the title bounded by the button; otherwise it can
        // widen up to the banner's padding.
        if (isPortrait()) {
            titleLayoutParams.addRule(RelativeLayout.LEFT_OF, button.getId());
        }
        titleLayoutParams.setMargins(BitmapUtils.dpToPx(8f), 0, BitmapUtils.dpToPx(8f), 0);
        titleView.setLayoutParams(titleLayoutParams);
        addView(titleView);

        descriptionView = new TextView(getContext());
        descriptionView.setText(description);
        descriptionView.setTextColor(Color.WHITE);
        descriptionView.setTextSize(15);
        descriptionView.setMaxLines(2);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);

        final RelativeLayout.LayoutParams descriptionLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descriptionLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        // The description needs no id because nothing is placed against it.
        descriptionLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        if (isPortrait()) {
            descriptionLayoutParams.addRule(RelativeLayout.LEFT_OF, button.getId());
        }
        descriptionLayoutParams.setMargins(BitmapUtils.dpToPx(8f), BitmapUtils.dpToPx(2f), BitmapUtils.dpToPx(8f), 0);
        descriptionView.setLayoutParams(descriptionLayoutParams);
        addView(descriptionView);

        // Full width at the bottom of the parent; the controller places the sound toggle and the
        // ad label ABOVE this view.
        final RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(rootLayoutParams);
    }

    private boolean isPortrait() {
        return orientation == 0;
    }

}
