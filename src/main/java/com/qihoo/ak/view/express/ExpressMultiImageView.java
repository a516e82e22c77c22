/*
 * Builds a white ad card with a title, a source line, a download button and three equal image
 * slots filled in a fixed order. onDestroy does the whole build. It derives a slot size from the
 * screen, inflates the layout, sets the text and click handling, then sizes the slots. It fills
 * them either from the ad's URL list or with one lazily made placeholder bitmap.
 * MultiImageClickListener and MultiImageCloseListener read this view's ad data and listener when
 * tapped.
 */
package com.qihoo.ak.view.express;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.ak.ad.base.view.BaseExpressAdView;
import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.utils.DisplayUtils;
import com.qihoo.ak.utils.DownloadTextBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ExpressMultiImageView extends BaseExpressAdView {

    private int imageHeight;
    private TextView titleView;
    /**
     * Created on first use by getPlaceholderBitmap and then reused for every empty slot.
     */
    private Bitmap placeholderBitmap;
    private TextView sourceView;
    private Button downloadButton;
    private ImageView deleteButton;
    private OnClickListener clickListener = new MultiImageClickListener(this);

    public ExpressMultiImageView(Context context) {
        super(context);
    }

    @Override
    public final void onDestroy() {
        if (DisplayUtils.getOrientation() == 2) {
            // Each slot gets a third of a screen side after 36 dp of margins: long side when the
            // orientation value is 2, otherwise short side. Example: (1080 - 3.0 * 36) / 3 = 324
            // px.
            this.imageHeight = (int)(((double)DisplayUtils.getLongSide() - (double)DisplayUtils.getDensity() * 36.0D) / 3.0D);
        } else {
            this.imageHeight = (int)(((double)DisplayUtils.getShortSide() - (double)DisplayUtils.getDensity() * 36.0D) / 3.0D);
        }

        this.setBackgroundColor(-1);
        if (this.getChildCount() > 0) {
            // Removing old children keeps repeated builds from adding another layout.
            this.removeAllViews();
        }

        ArrayList imageViews = new ArrayList();
        ViewGroup viewGroup = (ViewGroup)LayoutInflater.from(this.activity).inflate(this.getResourceId("ak_express_multiple_image", "layout"), this, true);
        this.titleView = (TextView)viewGroup.findViewById(this.getResourceId("torch_item_ad_title", "id"));
        this.sourceView = (TextView)viewGroup.findViewById(this.getResourceId("torch_item_ad_source", "id"));
        this.downloadButton = (Button)viewGroup.findViewById(this.getResourceId("torch_item_ad_download", "id"));
        this.deleteButton = (ImageView)viewGroup.findViewById(this.getResourceId("torch_item_delete_btn", "id"));
        this.titleView.setText(this.adData.content.title);
        this.sourceView.setText(String.format("%s 广告", this.adData.content.extText));
        // The button shows only for action type 1 with button text; INVISIBLE keeps its space.
        if (AkAdUtils.getActionType(this.adData) == 1 && !TextUtils.isEmpty(this.adData.content.btnText)) {
            this.downloadButton.setVisibility(View.VISIBLE);
            this.downloadButton.setText(this.adData.content.btnText);
            DownloadTextBinder.setDownloadStatusText(this.adData, this.downloadButton);
        } else {
            this.downloadButton.setVisibility(View.INVISIBLE);
        }

        this.deleteButton.setOnClickListener(new MultiImageCloseListener(this));
        // With action type 1 only the button is clickable; otherwise the whole card is.
        if (AkAdUtils.getActionType(this.adData) != 1) {
            this.setOnClickListener(this.clickListener);
        }

        if (this.downloadButton != null) {
            this.downloadButton.setOnClickListener(this.clickListener);
        }

        ImageView imageOne = (ImageView)viewGroup.findViewById(this.getResourceId("torch_item_ad_image_one", "id"));
        ImageView imageTwo = (ImageView)viewGroup.findViewById(this.getResourceId("torch_item_ad_image_two", "id"));
        ImageView imageThree = (ImageView)viewGroup.findViewById(this.getResourceId("torch_item_ad_image_three", "id"));
        // The list order sets which URL index each slot gets: first, second, third.
        imageViews.add(imageOne);
        imageViews.add(imageTwo);
        imageViews.add(imageThree);
        Iterator iterator = imageViews.iterator();

        while(iterator.hasNext()) {
            ImageView imageView = (ImageView)iterator.next();
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The slots share a 4:3 shape, so 324 * 150 / 200 = 243 px high.
            layoutParams.height = this.imageHeight * 150 / 200;
            imageView.setLayoutParams(layoutParams);
        }

        List<String> imageUrls = AkAdUtils.getUrlList(this.adData);
        int index;
        ImageView targetView;
        // An empty URL list falls back to the placeholder, and each slot is resized from its
        // 182x136 shape.
        if (imageUrls.size() == 0) {
            // No image URLs: fill every slot with the shared placeholder bitmap
            for(index = 0; index < imageViews.size(); ++index) {
                targetView = (ImageView)imageViews.get(index);
                Bitmap placeholder = this.getPlaceholderBitmap();
                ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
                // This replaces the 4:3 height: 324 * 136 / 182 = 242 px with integer division.
                layoutParams.height = this.imageHeight * placeholder.getHeight() / placeholder.getWidth();
                targetView.setLayoutParams(layoutParams);
                targetView.setImageBitmap(placeholder);
            }
        } else {
            // Slot i loads URL i, so the list must hold at least three entries; entries past the
            // third are not shown.
            for(index = 0; index < imageViews.size(); ++index) {
                targetView = (ImageView)imageViews.get(index);
                ImageLoader.load(imageUrls.get(index), targetView);
            }
        }

    }

    @Override
    public final void setAdText(String text) {
        if (this.downloadButton != null) {
            // This has an effect only once a build has found the button.
            this.downloadButton.setText(text);
        }

    }

    /**
     * This is synchronized so concurrent first calls create a single bitmap; the same object is
     * then shown in all three slots.
     */
    private synchronized Bitmap getPlaceholderBitmap() {
        if (this.placeholderBitmap == null) {
            this.placeholderBitmap = Bitmap.createBitmap(182, 136, Bitmap.Config.ARGB_8888);
            this.placeholderBitmap.eraseColor(Color.parseColor("#f8f8fa"));
        }

        return this.placeholderBitmap;
    }
}
