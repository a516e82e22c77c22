package com.qihoo360.newssdkad.view;

import kotlin.jvm.internal.Intrinsics;
import app.ads.R;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdSimulateLabelView extends LinearLayout {
    private ImageView adIconView;
    private TextView adLabelView;

    public final ImageView getAdIconView() {
        return this.adIconView;
    }

    public final void setAdIconView(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
        this.adIconView = imageView;
    }

    public final TextView getAdLabelView() {
        return this.adLabelView;
    }

    public final void setAdLabelView(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.adLabelView = textView;
    }

    // Bit 2 of the mask means the attribute set falls back to its default (null)
    public AdSimulateLabelView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker constructorMarker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, defStyleAttr);
    }

    public AdSimulateLabelView(Context context, AttributeSet attributeSet, int defaultsMask, DefaultConstructorMarker constructorMarker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet);
    }

    public AdSimulateLabelView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        View.inflate(getContext(), R.layout.adsdk_simulate_ad_label, this);
        View iconView = findViewById(R.id.ad_simulate_icon);
        Intrinsics.checkExpressionValueIsNotNull(iconView, "findViewById(R.id.ad_simulate_icon)");
        this.adIconView = (ImageView) iconView;
        View labelView = findViewById(R.id.ad_simulate_label);
        Intrinsics.checkExpressionValueIsNotNull(labelView, "findViewById(R.id.ad_simulate_label)");
        this.adLabelView = (TextView) labelView;
    }

    public AdSimulateLabelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        View.inflate(getContext(), R.layout.adsdk_simulate_ad_label, this);
        View iconView = findViewById(R.id.ad_simulate_icon);
        Intrinsics.checkExpressionValueIsNotNull(iconView, "findViewById(R.id.ad_simulate_icon)");
        this.adIconView = (ImageView) iconView;
        View labelView = findViewById(R.id.ad_simulate_label);
        Intrinsics.checkExpressionValueIsNotNull(labelView, "findViewById(R.id.ad_simulate_label)");
        this.adLabelView = (TextView) labelView;
    }

    public AdSimulateLabelView(Context context) {
        this(context, (AttributeSet) null, 2, (DefaultConstructorMarker) null);
    }

    public AdSimulateLabelView(Context context, int defStyleAttr) {
        this(context, (AttributeSet) null, defStyleAttr, 2, (DefaultConstructorMarker) null);
    }
}
