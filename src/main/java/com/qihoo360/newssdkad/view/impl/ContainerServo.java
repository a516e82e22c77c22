/*
 * Renders a single-image ad card with a description and an interaction bar. onBindTemplate
 * inflates the layout and passes the activity reference to the image view. onTemplateSet shows the
 * card, themes it and loads the image through applyImageMode, which also runs again after layout
 * changes, state codes and visibility changes. For non-interactive templates, the container wires
 * its own tap and dislike handling. Image loading is keyed by a view tag holding the last
 * requested URL, so repeated calls with an unchanged URL do not reload the picture.
 */
package com.qihoo360.newssdkad.view.impl;

import kotlin.jvm.functions.Function2;
import app.ads.R;
import app.ads.AdTemplateBase;
import app.ads.AdContainerView;
import app.ads.BitmapRequest;
import kotlin.jvm.functions.Function3;
import app.ads.DislikeReasons;
import app.ads.FailureRequest;
import app.ads.ImageLoader2;
import app.ads.ImageRequest;
import app.ads.Logger2;
import app.ads.MainDispatchKt;
import app.ads.ReasonPopupHelper;
import app.ads.ReasonsCallback;
import app.ads.ScreenUtils;
import app.ads.AdThemeManager;
import app.ads.AdViewUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.newssdkad.view.AdSimulateLabelView;
import com.qihoo360.newssdkad.view.ServoImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class ContainerServo extends AdContainerView {
   static final String TAG = "ContainerServo";
   protected ViewGroup rootView;
   protected TextView descView;
   protected ServoImageView imageView;
   private Drawable placeholderDrawable;
   private AdSimulateLabelView adLabelView;
   private AdInteractionBase interactionView;


   public ContainerServo(Context context, AdTemplateBase template) {
      super(context, template);
   }

   @Override
   public final void onBindTemplate(AdTemplateBase template) {
      inflate(this.getContext(), R.layout.adsdk_container_view_servo, this);
      this.rootView = (LinearLayout)this.findViewById(R.id.root_servo);
      this.descView = (TextView)this.findViewById(R.id.desc_servo);
      this.imageView = (ServoImageView)this.findViewById(R.id.image_servo);
      this.adLabelView = (AdSimulateLabelView)this.findViewById(R.id.label_servo);
      this.interactionView = (AdInteractionBase)this.findViewById(R.id.interaction_layout_servo);
      // The image view receives the same activity reference the container holds, before any
      // template is set.
      this.imageView.activityRef = this.activityRef;
   }

   @Override
   public final void onTemplateSet(AdTemplateBase template) {
      this.setVisibility(0);
      this.interactionView.setVisibility(0);
      this.interactionView.bind(this.template, this);
      this.onBindFinished();
      this.applyImageMode(AdThemeManager.isThemeOverride());
      this.refreshDescAndClearInteraction();
      // Only non-interactive templates get these listeners. Interactive ones keep whatever the
      // interaction bar provides.
      if(!this.template.isInteractive()) {
         this.interactionView.setOnInteractionClickListener(new AdInteractionBase.InteractionClickListener() {
            @Override
            public final void onIgnoreClick(View view) {
               ReasonPopupHelper helper = ReasonPopupHelper.instance;
               // Shows the dislike-reason popup anchored at the tapped view, passing the
               // template's dislike reasons for both list arguments. The chosen reasons are sent
               // back through reportClose.
               ReasonPopupHelper.showReasonPopup(ContainerServo.this.getContext(), ContainerServo.this, view, AdThemeManager.getCurrentTheme(), DislikeReasons.getDislikeReasons(ContainerServo.this.template), DislikeReasons.getDislikeReasons(ContainerServo.this.template), new ReasonsCallback() {
                  @Override
                  public final void onReasonsSelected(List<String> reasons) {
                     ContainerServo.this.template.reportClose(ContainerServo.this, reasons);
                  }
               });
            }
            @Override
            public final boolean onInteractionIntercept(View view) {
               return false;
            }
         });
         this.setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
               // Touch points are forwarded only when tryEnterTemplate accepts the click, so a
               // rejected click is logged and reported nowhere.
               if(ContainerServo.this.tryEnterTemplate(ContainerServo.this.template)) {
                  Logger2.debug(TAG, "ContainerViewServo onClick mDownPoint: " + ContainerServo.this.touchDownPoint + " ; mUpPoint: " + ContainerServo.this.touchUpPoint);
                  ContainerServo.this.template.onTouchPosition(ContainerServo.this, ContainerServo.this.touchDownPoint, ContainerServo.this.touchUpPoint);
               }

            }
         });
      }

   }

   @Override
   public final void onLayoutChanged() {
      super.onLayoutChanged();
      this.applyImageMode(AdThemeManager.isThemeOverride());
   }

   @Override
   public final void updateSceneTheme() {
      // The bind-time styling is re-applied before the base class updates the scene theme.
      this.onBindFinished();
      super.updateSceneTheme();
   }

   @Override
   public final void onVisibilityChanged2(boolean noImageMode) {
      this.applyImageMode(noImageMode);
   }

   private void adjustImageHeight() {
      int parentWidth = ((View)this.getParent()).getWidth();
      // Before the first layout the parent width is still 0, so the screen's short side is used
      // instead.
      if(parentWidth == 0) {
         parentWidth = ScreenUtils.getShortSide(this.getContext());
      }

      // Assumes equal left and right padding. For example, parent 1080 with padding 30 gives 1080
      // - 60 = 1020, and 1020 / 1.78 = 573.03, truncated to 573.
      int imageWidth = parentWidth - this.rootView.getPaddingLeft() * 2;
      // 16:9 image
      int imageHeight = (int)((float)imageWidth / 1.78F);
      if(Logger2.isDebug) {
         Logger2.debug(TAG, "parentW=" + parentWidth + ",adImageW=" + imageWidth + ",adImageH=" + imageHeight);
      }

      ((ViewGroup)this.imageView.getParent()).getLayoutParams().height = imageHeight;
   }

   public final void applyImageMode(boolean noImageMode) {
      // These lock-screen scenes always show the image, whatever the global no-image setting says.
      if(this.template.sceneId.equals("screen_lock_news_ad") || this.template.sceneId.equals("screen_lock_news_ad_one") || this.template.sceneId.equals("screen_lock_news_ad_two") || this.template.sceneId.equals("screen_lock_news_ad_three")) {
         noImageMode = false;
      }

      this.adjustImageHeight();
      // With no URLs the image is left as it is, but the ad icon is still updated below.
      if(this.template.getImageUrls() != null && this.template.getImageUrls().length > 0) {
         if(this.placeholderDrawable == null) {
            // Created lazily, once per container, and reused both as the no-image fill and as the
            // failure fallback.
            this.placeholderDrawable = new ColorDrawable(-1712789272);
         }

         if(noImageMode) {
            this.imageView.setImageDrawable(this.placeholderDrawable);
         } else if(this.placeholderDrawable == this.imageView.getImageDrawable() || !TextUtils.equals(this.template.getImageUrls()[0], (CharSequence)this.imageView.getTag(-65535))) {
            // the tag remembers the url already loaded into the image view
            this.imageView.setTag(-65535, this.template.getImageUrls()[0]);
            ImageRequest.Builder builder = new ImageRequest.Builder();
            builder.setUrlString(this.template.getImageUrls()[0]);
            // Success and failure callbacks are wrapped to run on the main thread, since they
            // touch the image view.
            builder.setSuccess(MainDispatchKt.withMainDispatch(new BitmapRequest(new Function3() {
               @Override
               public final Object invoke(Object request, Object result, Object extra) {
                  Bitmap bitmap = (Bitmap)result;
                  ContainerServo.this.imageView.setImage(bitmap);
                  return null;
               }
            })));
            builder.setDispatcher(MainDispatchKt.withMainDispatch(new FailureRequest(new Function2() {
               @Override
               public final Object invoke(Object request, Object error) {
                  // On a failed load the placeholder is shown, which also makes the next
                  // applyImageMode call retry the load.
                  ContainerServo.this.imageView.setImageDrawable(ContainerServo.this.placeholderDrawable);
                  return null;
               }
            })));
            ImageLoader2 loader = ImageLoader2.INSTANCE;
            ImageLoader2.loadImage(new ImageRequest(builder));
         }
      }

      this.updateAdIcon(noImageMode);
   }

   private void refreshDescAndClearInteraction() {
      if(this.interactionView != null && this.interactionView.getVisibility() == 0) {
         this.interactionView.applyActionButton(null);
      }

      if(this.descView != null && this.template.getDescription() != null) {
         this.descView.setText(this.template.getDescription());
      }

   }

   @Override
   public final void onBindFinished() {
      this.updateSkinThemeForSpecialScene();
      if(this.interactionView != null && this.interactionView.getVisibility() == 0) {
         this.interactionView.applySceneTheme(this.sceneTheme, -1);
      }

      AdViewUtils styler = AdViewUtils.INSTANCE;
      styler.applyTextColor(this.getContext(), this.sceneTheme, this.descView, Integer.valueOf(this.template.priority));
      AdViewUtils styler2 = AdViewUtils.INSTANCE;
      styler2.setViewsAlpha(this.sceneType, new View[]{this.imageView, this.adLabelView.getAdIconView()});
   }

   @Override
   public final void renderContent() {
      // Deferred with post so the refresh runs on the UI thread after the current pass.
      this.post(new Runnable() {
         public final void run() {
            ContainerServo.this.refreshDescAndClearInteraction();
         }
      });
   }

   @Override
   public TextView getDesc() {
      return this.descView;
   }

   @Override
   public final void handleCode(int state) {
      super.handleCode(state);
      // Every state code re-applies the image mode with the current theme-override flag.
      this.applyImageMode(AdThemeManager.isThemeOverride());
   }

   @Override
   public ImageView getAdIcon() {
      return this.adLabelView.getAdIconView();
   }

   @Override
   public List<View> getClickViews() {
      List<View> views = new ArrayList<>();
      views.add(this);
      return views;
   }

   @Override
   public List<View> getCreativeViews() {
      List<View> views = new ArrayList<>();
      views.add(this.interactionView.getActionView());
      return views;
   }

   @Override
   public View getDislikeView() {
      return this.interactionView.getIgnoreLayout();
   }
}
