/*
 * Lays out a video ad's interaction bar: a name label, an action label carrying a state icon, and
 * an ignore control inside a rounded container. The three-argument constructor inflates the
 * layout, and onFinishInflate stores the children in fields and styles the container. The getters
 * then expose those views to AdInteractionBase and throw an uninitialized-property exception if
 * they are read before that. applyActionButton wraps the caller's callback so that each action
 * status it reports also refreshes the action icon through updateActionIcon. setBackgroundColor
 * records the color that applySceneTheme later passes on.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.AdTemplateBase;
import app.ads.AdScenePolicy;
import app.ads.R;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import app.ads.ScreenUtils;
import app.ads.GopSdk;
import app.ads.ShapeDrawables;
import app.ads.ThemeColors;
import kotlin.Unit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.newssdkad.model.cloud.CloudSceneData;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class VideoAdInteractionLayout extends AdInteractionBase {
   private LinearLayout interactionContainer;
   protected TextView mInteractionNameTV;
   protected TextView mInteractionActionTV;
   private LinearLayout ignoreLayout;
   protected ImageView mIgnoreBtn;
   private final String tag = VideoAdInteractionLayout.class.getSimpleName();
   /**
    * -1 means no color has been recorded yet. As an ARGB int, -1 is also opaque white, so
    * recording white cannot be told apart from the unset state.
    */
   private int backgroundColorValue = -1;

   /**
    * These accessors throw UninitializedPropertyAccessException until onFinishInflate has assigned
    * the fields. The matching setters reject null.
    */
   protected final TextView getMInteractionNameTV() {
      TextView nameView = this.mInteractionNameTV;
      if (nameView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mInteractionNameTV");
      }

      return nameView;
   }

   protected final void setMInteractionNameTV(TextView nameView) {
      Intrinsics.checkParameterIsNotNull(nameView, "<set-?>");
      this.mInteractionNameTV = nameView;
   }

   protected final TextView getMInteractionActionTV() {
      TextView actionView = this.mInteractionActionTV;
      if (actionView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mInteractionActionTV");
      }

      return actionView;
   }

   protected final void setMInteractionActionTV(TextView actionView) {
      Intrinsics.checkParameterIsNotNull(actionView, "<set-?>");
      this.mInteractionActionTV = actionView;
   }

   protected final ImageView getMIgnoreBtn() {
      ImageView ignoreBtn = this.mIgnoreBtn;
      if (ignoreBtn == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mIgnoreBtn");
      }

      return ignoreBtn;
   }

   protected final void setMIgnoreBtn(ImageView ignoreBtn) {
      Intrinsics.checkParameterIsNotNull(ignoreBtn, "<set-?>");
      this.mIgnoreBtn = ignoreBtn;
   }

   @Override
   public final ViewGroup getInteractionContainer() {
      LinearLayout container = this.interactionContainer;
      if (container == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mInteractionContainer");
      }

      return (ViewGroup)container;
   }

   @Override
   public final TextView getActionView() {
      TextView actionView = this.mInteractionActionTV;
      if (actionView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mInteractionActionTV");
      }

      return actionView;
   }

   @Override
   public final TextView getAdNameView() {
      TextView nameView = this.mInteractionNameTV;
      if (nameView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mInteractionNameTV");
      }

      return nameView;
   }

   @Override
   public final View getIgnoreLayout() {
      LinearLayout ignoreLayout = this.ignoreLayout;
      if (ignoreLayout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mIgnoreLayout");
      }

      return (View)ignoreLayout;
   }

   @Override
   public final Drawable getBorderDrawable(int w, int h) {
      // The size is ignored and a fully transparent drawable (color 0) is returned.
      return (Drawable)(new ColorDrawable(0));
   }

   @Override
   public final void applyActionButton(final Function2<? super Integer, ? super String, Unit> callback) {
      // A two-argument Kotlin lambda that converts the boxed status to an int. It forwards the
      // status and text to the caller's callback when one was given, then updates the icon for
      // that status. The icon update runs even when the callback is null.
      final class ActionStatusLambda extends Lambda implements Function2 {
         @Override
         public final Object invoke(Object status, Object text) {
            int actionStatus = ((Number) status).intValue();
            String actionText = (String) text;
            Function2 outer = callback;
            if (outer != null) {
               outer.invoke(actionStatus, actionText);
            }

            VideoAdInteractionLayout.updateActionIcon(VideoAdInteractionLayout.this, actionStatus);
            return Unit.INSTANCE;
         }

         ActionStatusLambda() {
            super(2);
         }
      }
      super.applyActionButton((Function2)(new ActionStatusLambda()));
   }

   @Override
   public final void applySceneTheme(int eventMask, int option) {
      // The stored background color is passed on in place of the given value.
      int color = this.backgroundColorValue;
      // Both branches of the conditional yield the stored value. As a result, option is ignored
      // and -1 is passed until setBackgroundColor has run.
      super.applySceneTheme(eventMask, color == -1 ? -1 : color);
   }

   @Override
   protected final void onFinishInflate() {
      super.onFinishInflate();
      // Each lookup is checked by checkExpressionValueIsNotNull, so a layout missing any of these
      // ids throws here.
      View view = this.findViewById(R.id.video_interaction_container);
      Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.video_interaction_container)");
      this.interactionContainer = (LinearLayout)view;
      view = this.findViewById(R.id.video_interaction_name);
      Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.video_interaction_name)");
      this.mInteractionNameTV = (TextView)view;
      view = this.findViewById(R.id.video_interaction_action_view);
      Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.video_interaction_action_view)");
      this.mInteractionActionTV = (TextView)view;
      view = this.findViewById(R.id.video_interaction_ignore);
      Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.video_interaction_ignore)");
      this.mIgnoreBtn = (ImageView)view;
      view = this.findViewById(R.id.video_ignore);
      Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.video_ignore)");
      this.ignoreLayout = (LinearLayout)view;
      LinearLayout container = this.interactionContainer;
      if (container == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mInteractionContainer");
      }

      Context context = this.getContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "context");
      // The container gets a solid rounded rectangle in common_f7f7f7 with a 4 dp corner radius.
      // It is converted to pixels for the current display.
      container.setBackground(ShapeDrawables.createSolidRoundRect(context, R.color.common_f7f7f7, ScreenUtils.dp2px(this.getContext(), 4.0F)));
      this.setRoundedBackground(false);
   }

   @Override
   public final void setBackgroundColor(int color) {
      // The color is stored after the superclass call, so applySceneTheme sees the latest value.
      super.setBackgroundColor(color);
      this.backgroundColorValue = color;
   }

   // Status -1 shows the arrow icon, 3 shows no icon, any other status the download icon.
   public static final void updateActionIcon(VideoAdInteractionLayout layout, int status) {
      TextView actionView = layout.mInteractionActionTV;
      if (actionView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mInteractionActionTV");
      }

      if (actionView != null) {
         // The icon is only changed while this layout is VISIBLE (0). Otherwise the method does
         // nothing, not even the padding update.
         if ((layout.getVisibility() == 0 ? actionView : null) != null) {
            AdTemplateBase template = layout.getMTemplate();
            AdScenePolicy adData;
            CloudSceneData.Ext ext;
            int arrayRes;
            // The null-safe chain picks the special icon array only when the template's ext sets
            // stickOutAction to 1. Any missing link falls back to the normal array.
            if (template != null && (adData = template.adData) != null && (ext = adData.ext) != null && ext.stickOutAction == 1) {
               arrayRes = R.array.ad_special_interaction_action_left;
            } else {
               arrayRes = R.array.ad_normal_interaction_action_left;
            }

            Ref.ObjectRef<Drawable> iconRef = new Ref.ObjectRef<>();
            if (status != -1) {
               if (status != 3) {
                  // Arrays with fewer than 3 entries are dropped, and the icon is then left as it
                  // was.
                  TypedArray array = layout.getResources().obtainTypedArray(arrayRes);
                  if (array.length() < 3) {
                     array = null;
                  }

                  if (array != null) {
                     // A scene theme of -1 is mapped to null, meaning no theme. The fixed day
                     // download drawable is then used.
                     Integer sceneTheme = layout.getSceneTheme();
                     if (((Number) sceneTheme).intValue() == -1) {
                        sceneTheme = null;
                     }

                     Drawable drawable;
                     // Entries 4 to 7 of the array are offered to ThemeColors.selectByTheme. A
                     // null result also falls back to the day download drawable.
                     if (sceneTheme == null || (drawable = ThemeColors.selectByTheme(sceneTheme.intValue(), array.getDrawable(4),
                           array.getDrawable(5), array.getDrawable(6), array.getDrawable(7))) == null) {
                        drawable = layout.getResources().getDrawable(R.drawable.adsdk_video_download_day);
                        Intrinsics.checkExpressionValueIsNotNull(drawable, "resources.getDrawable(R.\u2026adsdk_video_download_day)");
                     }

                     iconRef.element = drawable;
                     // setCompoundDrawables needs explicit bounds, so the intrinsic minimum size
                     // is applied before the drawable is attached.
                     iconRef.element.setBounds(0, 0, iconRef.element.getMinimumWidth(), iconRef.element.getMinimumHeight());
                     TextView iconTarget = layout.mInteractionActionTV;
                     if (iconTarget == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mInteractionActionTV");
                     }

                     iconTarget.setCompoundDrawables(iconRef.element, null, null, null);
                  }
               } else {
                  TextView iconTarget = layout.mInteractionActionTV;
                  if (iconTarget == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("mInteractionActionTV");
                  }

                  iconTarget.setCompoundDrawables(null, null, null, null);
               }
            } else {
               TypedArray array = layout.getResources().obtainTypedArray(arrayRes);
               // The arrow path needs at least 8 entries. A shorter array leaves the icon
               // unchanged.
               if (array.length() < 8) {
                  array = null;
               }

               if (array != null) {
                  Integer sceneTheme = layout.getSceneTheme();
                  if (((Number) sceneTheme).intValue() == -1) {
                     sceneTheme = null;
                  }

                  Drawable drawable;
                  if (sceneTheme != null) {
                     int theme = sceneTheme;
                     Drawable defaultIcon = array.getDrawable(0);
                     Drawable lightIcon = array.getDrawable(1);
                     Drawable nightIcon = array.getDrawable(2);
                     Drawable darkIcon = array.getDrawable(3);
                     // Entries 0 to 3 are the default, light, night and dark icons. For example, a
                     // night theme with a null entry 2 falls back to entry 0. A dark theme keeps
                     // entry 3 only when it is non-null. Any unrecognised theme uses entry 0.
                     Drawable selected = darkIcon;
                     if (ThemeColors.isNightMode(theme)) {
                        selected = nightIcon != null ? nightIcon : defaultIcon;
                     } else if (ThemeColors.isLightMode(theme)) {
                        selected = lightIcon != null ? lightIcon : defaultIcon;
                     } else if (!ThemeColors.isDarkMode(theme) || darkIcon == null) {
                        selected = defaultIcon;
                     }

                     drawable = selected;
                     // If the chosen entry is null, the fixed day arrow drawable is used.
                     if (drawable == null) {
                        drawable = layout.getResources().getDrawable(R.drawable.adsdk_video_arrow_day);
                        Intrinsics.checkExpressionValueIsNotNull(drawable, "resources.getDrawable(R.\u2026le.adsdk_video_arrow_day)");
                     }
                  } else {
                     drawable = layout.getResources().getDrawable(R.drawable.adsdk_video_arrow_day);
                     Intrinsics.checkExpressionValueIsNotNull(drawable, "resources.getDrawable(R.\u2026le.adsdk_video_arrow_day)");
                  }

                  iconRef.element = drawable;
                  iconRef.element.setBounds(0, 0, iconRef.element.getMinimumWidth(), iconRef.element.getMinimumHeight());
                  TextView iconTarget = layout.mInteractionActionTV;
                  if (iconTarget == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("mInteractionActionTV");
                  }

                  if (iconTarget != null) {
                     iconTarget.setCompoundDrawables(iconRef.element, null, null, null);
                  }
               }
            }

            TextView paddingTarget = layout.mInteractionActionTV;
            if (paddingTarget == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mInteractionActionTV");
            }

            // The 2 dp padding is applied in every visible case, including when the icon was
            // cleared or the array was too short. It is sized from the GopSdk context rather than
            // the layout's own context.
            paddingTarget.setCompoundDrawablePadding(ScreenUtils.dp2px(GopSdk.getContext(), 2.0F));
         }
      }

   }

   /**
    * The one- and two-argument constructors both reach the three-argument form, which inflates the
    * layout.
    */
   public VideoAdInteractionLayout(Context context) {
      this(context, (AttributeSet)null);
   }

   public VideoAdInteractionLayout(Context context, AttributeSet attr) {
      this(context, attr, 0);
      Intrinsics.checkParameterIsNotNull(context, "context");
   }

   public VideoAdInteractionLayout(Context context, AttributeSet attr, int defStyleAttr) {
      super(context, attr, defStyleAttr);
      Intrinsics.checkParameterIsNotNull(context, "context");
      LayoutInflater.from(context).inflate(R.layout.adsdk_layout_video_interaction_layout, (ViewGroup)this);
   }

   /**
    * This constructor does not inflate the layout, and the constructor taking two ints also ends
    * here.
    */
   public VideoAdInteractionLayout(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
      super(context, attr, defStyleAttr);
      Intrinsics.checkParameterIsNotNull(context, "context");
   }

   public VideoAdInteractionLayout(Context context, int defStyleAttr) {
      this(context, (AttributeSet)null, defStyleAttr);
   }

   public VideoAdInteractionLayout(Context context, int defStyleAttr, int defStyleRes) {
      this(context, (AttributeSet)null, defStyleAttr, defStyleRes);
   }
}
