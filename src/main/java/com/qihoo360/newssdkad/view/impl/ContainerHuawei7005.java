/*
 * Shows a Huawei native video ad: it builds the layout, binds the ad to an interaction bar, and
 * reports video playback events. onBindTemplate inflates the views once and looks them up.
 * onTemplateSet then accepts only a HuaweiNativeAd, keeps it in huaweiTemplate and installs a
 * video listener. The listener and the theme callbacks all re-evaluate the night cover. The
 * resumeAfterStop flag is shared between the listener callbacks, so that a start following a stop
 * is reported as a continue rather than a fresh start.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.R;
import app.ads.AdTemplateBase;
import app.ads.AdContainerView;
import app.ads.HuaweiNativeAd;
import app.ads.Logger2;
import app.ads.ReportManager;
import app.ads.ShapeDrawables;
import app.ads.ThemeColors;
import app.ads.AdThemeManager;
import app.ads.AdViewUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.huawei.listeners.VideoListener;
import com.qihoo360.newssdkad.view.AdSimulateLabelView;

import java.util.ArrayList;
import java.util.List;

public class ContainerHuawei7005 extends AdContainerView {
   private View nightCover;
   private TextView descView;
   private AdSimulateLabelView adLabelView;
   private AdInteractionBase interactionView;
   private FrameLayout videoRootLayout;
   private FrameLayout videoContainer;
   HuaweiNativeAd huaweiTemplate;
   /**
    * True only between a stop and the next start. Start and complete reset it, and pause leaves it
    * as it is.
    */
   boolean resumeAfterStop;


   public ContainerHuawei7005(Context context, AdTemplateBase template) {
      super(context, template);
      this.resumeAfterStop = false;
   }

   @Override
   public final void onBindTemplate(AdTemplateBase template) {
      inflate(this.getContext(), R.layout.adsdk_container_huawei_5005, this);
      this.nightCover = this.findViewById(R.id.huawei_video_night_cover_5005);
      this.descView = (TextView)this.findViewById(R.id.huawei_desc_5005);
      this.adLabelView = (AdSimulateLabelView)this.findViewById(R.id.huawei_label_5005);
      this.interactionView = (AdInteractionBase)this.findViewById(R.id.huawei_interaction_layout_5005);
      this.videoRootLayout = (FrameLayout)this.findViewById(R.id.huawei_videocontainer_root_layout_5005);
      this.videoContainer = (FrameLayout)this.findViewById(R.id.huawei_video_player_5005);
      TextView desc = this.descView;
      ShapeDrawables shapes = ShapeDrawables.instance;
      // All eight radii are zero, so the description background is a square-cornered gradient from
      // partially transparent black at the top to fully transparent at the bottom.
      float[] radii = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
      int[] colors = new int[]{Color.parseColor("#AA000000"), 0};
      desc.setBackground(ShapeDrawables.createGradientRoundRect(radii, GradientDrawable.Orientation.TOP_BOTTOM, colors));
   }

   @Override
   public final void onTemplateSet(AdTemplateBase template) {
      // Any other template type leaves the view untouched. An invalid Huawei ad makes the
      // container visible and is stored, but the early return skips the interaction binding and
      // the listener.
      if(template instanceof HuaweiNativeAd) {
         this.setVisibility(0);
         this.huaweiTemplate = (HuaweiNativeAd)template;
         if(!this.huaweiTemplate.isValid()) {
            return;
         }

         Logger2.debug("ContainerHuawei7005", this.huaweiTemplate.nativeAd.getTitle() + ", doUpdateView");
         this.interactionView.setVisibility(0);
         this.interactionView.bind(this.huaweiTemplate, this);
         // Cleared on every new bind so a stop reported for the previous ad cannot turn the next
         // start into a continue.
         this.resumeAfterStop = false;
         this.huaweiTemplate.nativeAd.setVideoEventLister(new VideoListener() {
            public final void onVideoStart() {
               Logger2.debug("ContainerHuawei7005", ", \u64ad\u653e\u5f00\u59cb");
               ContainerHuawei7005.this.updateNightCoverVisibility();
               // A stop followed by a start reports VIDEO_CONTINUE, while a plain first start
               // reports VIDEO_START. Pause does not set the flag, so pause then start still
               // counts as a start.
               if(ContainerHuawei7005.this.resumeAfterStop) {
                  ReportManager.EventType.VIDEO_CONTINUE.report(ContainerHuawei7005.this.huaweiTemplate);
               } else {
                  ReportManager.EventType.VIDEO_START.report(ContainerHuawei7005.this.huaweiTemplate);
               }

               ContainerHuawei7005.this.resumeAfterStop = false;
            }
            public final void onVideoPause() {
               Logger2.debug("ContainerHuawei7005", ", \u64ad\u653e\u6682\u505c");
               ContainerHuawei7005.this.updateNightCoverVisibility();
            }
            public final void onVideoStop() {
               Logger2.debug("ContainerHuawei7005", ", \u64ad\u653e\u505c\u6b62");
               // Set before the pause report, so the next onVideoStart sees it and reports a
               // continue.
               ContainerHuawei7005.this.resumeAfterStop = true;
               ReportManager.EventType.VIDEO_PAUSE.report(ContainerHuawei7005.this.huaweiTemplate);
               ContainerHuawei7005.this.updateNightCoverVisibility();
            }
            public final void onVideoComplete() {
               Logger2.debug("ContainerHuawei7005", ", \u64ad\u653e\u5b8c\u6210");
               ContainerHuawei7005.this.resumeAfterStop = false;
               ReportManager.EventType.VIDEO_COMPLETE.report(ContainerHuawei7005.this.huaweiTemplate);
               ContainerHuawei7005.this.updateNightCoverVisibility();
            }
            public final void onVideoMute(boolean muted) {
            }
            public final void onControlPanelShow(boolean shown, int state) {
            }
            public final void onControlPanelHide(boolean hidden, int state) {
            }
         });
         // onBindFinished reads huaweiTemplate.priority, so it must run after the field is
         // assigned above.
         this.onBindFinished();
         this.applyImageMode(AdThemeManager.isThemeOverride());
         this.refreshDescAndInteraction();
         this.updateNightCoverVisibility();
      }
   }

   private void refreshDescAndInteraction() {
      if(this.descView != null && this.huaweiTemplate != null && this.huaweiTemplate.getDescription() != null) {
         this.descView.setText(this.huaweiTemplate.getDescription());
      }

      // Unlike the description check, this condition reads huaweiTemplate without a null test, so
      // it relies on a template having been set before renderContent's posted runnable runs.
      if(this.interactionView != null && this.interactionView.getVisibility() == 0 && this.huaweiTemplate.isValid() && this.huaweiTemplate.isReady()) {
         this.interactionView.applyActionButton(null);
      }

   }

   @Override
   public final void onVisibilityChanged2(boolean noImageMode) {
      this.applyImageMode(noImageMode);
   }

   @Override
   public AdTemplateBase getTemplate() {
      return this.huaweiTemplate;
   }

   public final void applyImageMode(boolean noImageMode) {
      AdViewUtils styler = AdViewUtils.INSTANCE;
      // Recomputes the video area's height. The noImageMode flag only affects the ad icon.
      styler.adjustHeight(this.videoRootLayout);
      this.updateAdIcon(noImageMode);
   }

   @Override
   public final void onBindFinished() {
      this.updateSkinThemeForSpecialScene();
      // The description colour is resolved here from the three g6 colour variants for the current
      // scene theme, because applyTextColor below is given a null TextView.
      this.descView.setTextColor(ThemeColors.resolveColor(this.sceneTheme, R.color.g6_d, Integer.valueOf(R.color.g6_n), Integer.valueOf(R.color.g6_p)));
      if(this.interactionView != null && this.interactionView.getVisibility() == 0) {
         this.interactionView.applySceneTheme(this.sceneTheme, -1);
      }

      AdViewUtils styler = AdViewUtils.INSTANCE;
      styler.applyTextColor(this.getContext(), this.sceneTheme, (TextView)null, Integer.valueOf(this.huaweiTemplate.priority));
      AdViewUtils styler2 = AdViewUtils.INSTANCE;
      styler2.setViewsAlpha(this.sceneType, new View[]{this.adLabelView.getAdIconView()});
   }

   @Override
   public final void renderContent() {
      // Posted to the view's message queue, so the text refresh runs on the UI thread after the
      // current layout pass rather than inside the caller.
      this.post(new Runnable() {
         public final void run() {
            ContainerHuawei7005.this.refreshDescAndInteraction();
         }
      });
   }

   @Override
   public final void updateSceneTheme() {
      // The base class updates the scene theme first. The colours and night cover are then
      // recomputed from the new value.
      super.updateSceneTheme();
      this.onBindFinished();
      this.updateNightCoverVisibility();
   }

   final void updateNightCoverVisibility() {
      // 0 is VISIBLE and 8 is GONE. The cover shows only in the big-image scene, and it is
      // re-evaluated after every playback state change.
      this.nightCover.setVisibility(this.isBigImageScene()?0:8);
   }

   @Override
   public final void onAdFailed(int index, String name) {
      super.onAdFailed(index, name);
      Logger2.debug("ContainerHuawei7005", "ContainerHuawei7005 onTabSelected(): " + index + name);
      this.updateNightCoverVisibility();
   }

   @Override
   public TextView getDesc() {
      return this.descView;
   }

   @Override
   public ImageView getAdIcon() {
      return this.adLabelView.getAdIconView();
   }

   @Override
   public List<View> getClickViews() {
      // The whole container is the only click target, so a tap anywhere on the ad counts as a
      // click.
      List<View> views = new ArrayList<>();
      views.add(this);
      return views;
   }

   @Override
   public List<View> getCreativeViews() {
      List<View> views = new ArrayList<>();
      // The interaction bar's action button is reported separately as the creative view.
      views.add(this.interactionView.getActionView());
      return views;
   }

   @Override
   public View getDislikeView() {
      return this.interactionView.getIgnoreLayout();
   }

   @Override
   public ViewGroup getVideoContainerView() {
      return this.videoContainer;
   }
}
