/*
 * Builds a white splash panel that shows the host app's own icon next to its label, centred, with
 * a grey second line that stays hidden until a non-empty description arrives. All layout happens
 * in the constructor. setAppName and setDescription later only replace text and ignore null or
 * empty input. This keeps the icon and the package-manager label as the fallback content.
 */
package com.qihoo.ak.view.splash.appinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.ak.ad.base.view.AbstractRootView;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.utils.BitmapUtils;
import com.qihoo.ak.utils.PackageHelper;

public final class AppInfoView extends AbstractRootView {
    /**
     * Both text views are assigned only after the icon lookup succeeds. A NameNotFoundException
     * leaves them null and leaves the panel with just its white background and id.
     */
    private TextView appNameView;
    private TextView descriptionView;

    public AppInfoView(Context context) {
        super(context);
        try {
            // Despite its name, this 60 is the icon's width and height in dp, which dpToPx
            // converts below.
            int paddingVertical = 60;
            // This 20 is used unconverted, as raw pixels, for the text's left margin and the row's
            // side margins.
            int horizontalPadding = 20;
            this.setBackgroundColor(Color.parseColor("#ffffff"));
            this.setId(this.hashCode());
            LinearLayout iconAndTextWrapper = new LinearLayout(context);
            iconAndTextWrapper.setOrientation(LinearLayout.HORIZONTAL);
            iconAndTextWrapper.setGravity(Gravity.CENTER_VERTICAL);

            // The icon and label come from the application context's package, not from the context
            // passed in. getApplicationIcon is the only call here that throws the caught
            // exception.
            PackageManager pm = AppContext.getContext().getPackageManager();
            Drawable icon = pm.getApplicationIcon(AppContext.getContext().getPackageName());

            ImageView iconView = new ImageView(context);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            iconView.setImageDrawable(icon);

            // These are RelativeLayout params handed to a LinearLayout. LinearLayout converts them
            // into its own margin params and keeps the size and margins, which is also why
            // textLP.leftMargin takes effect.
            RelativeLayout.LayoutParams iconSizeLP = new RelativeLayout.LayoutParams(BitmapUtils.
                    dpToPx(paddingVertical), BitmapUtils.dpToPx(paddingVertical));
            iconAndTextWrapper.addView(iconView, iconSizeLP);

            LinearLayout textWrapper = new LinearLayout(context);
            textWrapper.setOrientation(LinearLayout.VERTICAL);
            textWrapper.setGravity(Gravity.CENTER_HORIZONTAL);
            appNameView = new TextView(context);
            // The package label is the starting text, so a name still shows if setAppName is never
            // called or gets empty text.
            appNameView.setText(PackageHelper.getAppLabel(AppContext.getContext()
                    .getPackageName()));
            appNameView.setTextColor(Color.parseColor("#333333"));
            appNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            appNameView.setMaxLines(1);
            appNameView.setEllipsize(TextUtils.TruncateAt.END);
            textWrapper.addView(appNameView);

            descriptionView = new TextView(context);
            descriptionView.setTextColor(Color.parseColor("#A8A8A8"));
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            descriptionView.setMaxLines(1);
            descriptionView.setEllipsize(TextUtils.TruncateAt.END);
            // GONE takes no space, so the single name line stays vertically centred beside the
            // icon until a description is set.
            descriptionView.setVisibility(View.GONE);
            textWrapper.addView(descriptionView);

            RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            textLP.leftMargin = horizontalPadding;
            iconAndTextWrapper.addView(textWrapper, textLP);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Centres the icon-and-text row in the panel; the 20 px side margins stop an
            // ellipsized name from touching the edges.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.setMargins(horizontalPadding, 0, horizontalPadding, 0);
            addView(iconAndTextWrapper, layoutParams);

        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public final void setAppName(String appName) {
        // Null or empty input keeps whatever label is already shown.
        if (TextUtils.isEmpty(appName)) {
            return;
        }
        appNameView.setText(appName);
    }

    public final void setDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            return;
        }
        descriptionView.setText(description);
        // Visibility is switched only here, so once a description appears, later empty calls leave
        // it visible.
        descriptionView.setVisibility(View.VISIBLE);
    }
}
