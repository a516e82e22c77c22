/*
 * Builds a white single-image ad card from the ad data held by the base view and wires up its
 * clicks. onDestroy does the whole build. It sizes the image from the screen, inflates the layout
 * into this view and fills the title, source and download button. It then scales the image to the
 * ad's aspect ratio and starts loading it. The two listener classes keep a reference back to this
 * view and read its ad data and listener when tapped.
 */
package com.qihoo.ak.view.express;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.ak.ad.base.view.BaseExpressAdView;
import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.utils.DisplayUtils;
import com.qihoo.ak.utils.DownloadTextBinder;

public final class ExpressLargeImageView extends BaseExpressAdView {

    private int imageHeight;
    private TextView titleView;
    private TextView sourceView;
    private ImageView imageView;
    private Button downloadButton;
    private ImageView deleteButton;
    /**
     * One instance is shared by the card and the download button, so both report a click the same
     * way.
     */
    private OnClickListener clickListener = new LargeImageClickListener(this);

    public ExpressLargeImageView(Context context) {
        super(context);
    }

    @Override
    public final void onDestroy() {
        // The base size is a screen side minus 30 dp, using the long side when the orientation
        // value is 2 and the short side otherwise. Example: a short side of 1080 px at density 3.0
        // gives 1080 - 90 = 990.
        if (DisplayUtils.getOrientation() == 2) {
            this.imageHeight = (int)((double)DisplayUtils.getLongSide() - (double)DisplayUtils.getDensity() * 30.0D);
        } else {
            this.imageHeight = (int)((double)DisplayUtils.getShortSide() - (double)DisplayUtils.getDensity() * 30.0D);
        }

        this.setBackgroundColor(-1);
        // Clearing old children first keeps a repeated build from stacking a second layout inside
        // this view.
        if (this.getChildCount() > 0) {
            this.removeAllViews();
        }

        Logger2.w("ExpressRenderView render  big view");
        ViewGroup viewGroup = (ViewGroup)LayoutInflater.from(this.activity).inflate(this.getResourceId("ak_express_large_image", "layout"), this, true);
        this.titleView = (TextView)viewGroup.findViewById(this.getResourceId("torch_item_ad_title", "id"));
        this.sourceView = (TextView)viewGroup.findViewById(this.getResourceId("torch_item_ad_source", "id"));
        this.imageView = (ImageView)viewGroup.findViewById(this.getResourceId("torch_item_ad_single_image", "id"));
        this.downloadButton = (Button)viewGroup.findViewById(this.getResourceId("torch_item_ad_download", "id"));
        this.deleteButton = (ImageView)viewGroup.findViewById(this.getResourceId("torch_item_delete_btn", "id"));
        this.titleView.setText(this.adData.content.title);
        // The source line is the ad's extText followed by the fixed "广告" label.
        this.sourceView.setText(String.format("%s 广告", this.adData.content.extText));
        // The button shows only for action type 1 with non-empty button text. INVISIBLE rather
        // than GONE keeps its space in the layout.
        if (AkAdUtils.getActionType(this.adData) == 1 && !TextUtils.isEmpty(this.adData.content.btnText)) {
            this.downloadButton.setVisibility(View.VISIBLE);
            this.downloadButton.setText(this.adData.content.btnText);
            DownloadTextBinder.setDownloadStatusText(this.adData, this.downloadButton);
        } else {
            this.downloadButton.setVisibility(View.INVISIBLE);
        }

        int imageSize = this.imageHeight;
        ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
        // The integer math keeps the ad's aspect ratio: with a base of 990 and a 640x360 image,
        // 990 * 360 / 640 = 556 px. A content width of 0 throws ArithmeticException.
        layoutParams.height = imageSize * this.adData.content.height / this.adData.content.width;
        this.imageView.setLayoutParams(layoutParams);
        String imageUrl = this.adData.content.contentImg;
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.load(imageUrl, this.imageView);
        }

        this.deleteButton.setOnClickListener(new LargeImageCloseListener(this));
        // For action type 1 only the download button takes clicks; other ads make the whole card
        // clickable.
        if (AkAdUtils.getActionType(this.adData) != 1) {
            this.setOnClickListener(this.clickListener);
        }

        if (this.downloadButton != null) {
            this.downloadButton.setOnClickListener(this.clickListener);
        }

    }

    @Override
    public final void setAdText(String text) {
        // The null check covers calls made before a build has found the button.
        if (this.downloadButton != null) {
            this.downloadButton.setText(text);
        }

    }
}
