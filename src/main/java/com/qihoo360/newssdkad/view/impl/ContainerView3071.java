/*
 * Shows an ad template as a card with a title, a description, a large image, an icon, a logo, a
 * close view and one of two action labels. onBindTemplate inflates the layout and stores the child
 * views in fields. onTemplateSet then loads the images and texts. For templates that are not
 * interactive, it also attaches click handlers to the card and to the close view.
 * onVisibilityChanged2 reuses updateImage, and renderContent reruns the text update through the
 * static refreshText bridge. The getters hand the stored views to AdContainerView, so they rely on
 * onBindTemplate having run first.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.AdContainerView;
import app.ads.AdImageLoader;
import app.ads.AdTemplateBase;
import app.ads.Logger2;
import app.ads.R;
import kotlin.jvm.internal.Intrinsics;
import app.ads.MainThreadHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public final class ContainerView3071 extends AdContainerView {
   public static final ContainerView3071.Companion companion = new ContainerView3071.Companion((byte) 0);
   /**
    * These view fields stay null until onBindTemplate looks them up. The getters throw through
    * Intrinsics.throwNpe if they are read earlier.
    */
   private ViewGroup rootView;
   private TextView titleView;
   private TextView descView;
   private ImageView largeImageView;
   private ImageView adIconView;
   private ImageView adLogoView;
   private View closeView;
   private ViewGroup actionContainer;
   private TextView linkActionView;
   private TextView downloadActionView;

   @Override
   public final ImageView getAdIcon() {
      ImageView adIconView = this.adIconView;
      if (adIconView == null) {
         Intrinsics.throwNpe();
      }

      return adIconView;
   }

   @Override
   public final void renderContent() {
      // The text update is posted through MainThreadHelper.postMain rather than run inline. The
      // anonymous Runnable reaches the private update through the static refreshText.
      MainThreadHelper.postMain((Runnable)(new Runnable() {
         @Override
         public final void run() {
            ContainerView3071.refreshText(ContainerView3071.this);
         }
      }));
   }

   @Override
   public final void onTemplateSet(AdTemplateBase template) {
      Intrinsics.checkParameterIsNotNull(template, "template");
      Logger2.d("ContainerView3071", "doUpdateView");
      this.setVisibility(0);
      // Passing false loads the first image URL instead of clearing it.
      this.updateImage(false);
      this.updateTexts();
      // The check reads the template field, not the parameter. Interactive templates get no card
      // click or close handler here.
      if (!this.template.isInteractive()) {
         this.setOnClickListener((OnClickListener)(new ContentClickListener(this)));
         View closeView = this.closeView;
         if (closeView != null) {
            closeView.setOnClickListener((OnClickListener)(new CloseClickListener3071(this)));
         }
      }

   }

   /**
    * When clearImage is true, a null URL is handed to the loader with placeholder options.
    * Otherwise the first URL is used, so {"a", "b"} shows "a". The large image is skipped for a
    * null or empty URL array, but the icon and logo are always updated.
    */
   public final void updateImage(boolean clearImage) {
      Logger2.d("ContainerView3071", "updateImage");
      AdTemplateBase item = this.template;
      Intrinsics.checkExpressionValueIsNotNull(item, "mTemplate");
      if (item.getImageUrls() != null) {
         String[] imageUrls = item.getImageUrls();
         Intrinsics.checkExpressionValueIsNotNull(imageUrls, "mTemplate.imgUrl");
         if (imageUrls.length != 0) {
            AdImageLoader.DisplayOptions options = AdImageLoader.createPlaceholderOptions(this.getContext());
            String imgUrl;
            if (clearImage) {
               imgUrl = null;
            } else {
               imgUrl = item.getImageUrls()[0];
            }

            AdImageLoader.display(imgUrl, this.largeImageView, options);
         }
      }

      this.updateAdIcon(clearImage);
      this.updateAdLogo();
   }

   /**
    * The logo is loaded only when download info exists and its logoUrl is non-empty. In every
    * other case the logo view is set to GONE (8).
    */
   private final void updateAdLogo() {
      Logger2.d("ContainerView3071", "updateAdLogo");
      AdTemplateBase item = this.template;
      Intrinsics.checkExpressionValueIsNotNull(item, "mTemplate");
      if (item.getDownloadInfo() != null) {
         if (!TextUtils.isEmpty((CharSequence) item.getDownloadInfo().logoUrl)) {
            Logger2.d("ContainerView3071", "updateAdLogo-visible");
            AdImageLoader.DisplayOptions options = AdImageLoader.createDefaultOptions(this.getContext());
            AdImageLoader.display(item.getDownloadInfo().logoUrl, this.adLogoView, options);
            return;
         }
      }

      Logger2.d("ContainerView3071", "updateAdLogo-gone");
      ImageView adLogoView = this.adLogoView;
      if (adLogoView != null) {
         adLogoView.setVisibility(8);
      }

   }

   @Override
   public final void onVisibilityChanged2(boolean visible) {
      // The visibility flag is passed straight through as clearImage, so true loads a null URL.
      this.updateImage(visible);
   }

   private final void updateTexts() {
      AdTemplateBase item = this.template;
      Intrinsics.checkExpressionValueIsNotNull(item, "mTemplate");
      Object[] logArgs = new Object[]{"updateText:" + item.getTitle() + "-" + item.getDescription()};
      Logger2.d("ContainerView3071", logArgs);

      // Each text view falls back to the other text when its own is empty.
      TextView titleView = this.titleView;
      String title = item.getTitle();
      Intrinsics.checkExpressionValueIsNotNull(title, "mTemplate.title");
      // With title "" and description "Sale", both views show "Sale". A null title or description
      // throws from the Intrinsics checks before any text is set.
      if (((CharSequence) title).length() > 0) {
         if (titleView != null) {
            titleView.setText((CharSequence) item.getTitle());
         }
      } else if (titleView != null) {
         titleView.setText((CharSequence) item.getDescription());
      }

      TextView descView = this.descView;
      String description = item.getDescription();
      Intrinsics.checkExpressionValueIsNotNull(description, "mTemplate.description");
      if (((CharSequence) description).length() > 0) {
         if (descView != null) {
            descView.setText((CharSequence) item.getDescription());
         }
      } else if (descView != null) {
         descView.setText((CharSequence) item.getTitle());
      }

      Intrinsics.checkExpressionValueIsNotNull(item, "it");
      // Exactly one action label is visible: the download label when the template is ready, and
      // the link label otherwise.
      if (item.isReady()) {
         TextView downloadActionView = this.downloadActionView;
         if (downloadActionView != null) {
            downloadActionView.setVisibility(0);
         }

         TextView linkActionView = this.linkActionView;
         if (linkActionView != null) {
            linkActionView.setVisibility(8);
         }
      } else {
         TextView downloadActionView = this.downloadActionView;
         if (downloadActionView != null) {
            downloadActionView.setVisibility(8);
         }

         TextView linkActionView = this.linkActionView;
         if (linkActionView != null) {
            linkActionView.setVisibility(0);
         }
      }

   }

   @Override
   public final void onBindFinished() {
   }

   @Override
   public final ViewGroup getRoot() {
      ViewGroup rootView = this.rootView;
      if (rootView == null) {
         Intrinsics.throwNpe();
      }

      return rootView;
   }

   @Override
   public final void onBindTemplate(AdTemplateBase template) {
      Intrinsics.checkParameterIsNotNull(template, "template");
      // The layout is inflated into this view before the lookups run. Every getter below depends
      // on this having happened.
      AdContainerView.inflate(this.getContext(), R.layout.adsdk_container_view_3071, (ViewGroup)this);
      this.rootView = (ViewGroup)this.findViewById(R.id.root_3071);
      this.titleView = (TextView)this.findViewById(R.id.title_3071);
      this.descView = (TextView)this.findViewById(R.id.desc_3071);
      this.largeImageView = (ImageView)this.findViewById(R.id.large_image_3071);
      this.adIconView = (ImageView)this.findViewById(R.id.ad_icon_3071);
      this.adLogoView = (ImageView)this.findViewById(R.id.ad_logo_3071);
      this.closeView = this.findViewById(R.id.close_3071);
      this.actionContainer = (ViewGroup)this.findViewById(R.id.action_3071);
      this.downloadActionView = (TextView)this.findViewById(R.id.action_3071_download);
      this.linkActionView = (TextView)this.findViewById(R.id.action_3071_link);
   }

   @Override
   public final List<View> getClickViews() {
      // Holds the root, the large image and the icon in that order. The method throws if any of
      // them is still unbound.
      List<View> views = new ArrayList<>();
      ViewGroup rootView = this.rootView;
      if (rootView == null) {
         Intrinsics.throwNpe();
      }

      views.add(rootView);
      ImageView largeImageView = this.largeImageView;
      if (largeImageView == null) {
         Intrinsics.throwNpe();
      }

      views.add(largeImageView);
      ImageView adIconView = this.adIconView;
      if (adIconView == null) {
         Intrinsics.throwNpe();
      }

      views.add(adIconView);
      return views;
   }

   @Override
   public final List<View> getCreativeViews() {
      List<View> views = new ArrayList<>();
      // The action container is added without a null check.
      views.add(this.actionContainer);
      return views;
   }

   @Override
   public final boolean isTemplateReady() {
      return true;
   }

   @Override
   public final View getDislikeView() {
      View closeView = this.closeView;
      if (closeView == null) {
         Intrinsics.throwNpe();
      }

      return closeView;
   }

   public ContainerView3071(Context context, AdTemplateBase template) {
      super(context, template);
   }

   /**
    * Static accessor that lets ContentClickListener read the template field.
    */
   public static final AdTemplateBase templateOf(ContainerView3071 view) {
      return view.template;
   }

   public static final void refreshText(ContainerView3071 view) {
      view.updateTexts();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(byte defaultMarker) {
         this();
      }
   }
}
