/*
 * Shows the current splash ad from SplashConfig inside splashRoot and tears it down at most once.
 * show builds an AdContainerView, either taking the container carried by a TorchSplashAdContainer
 * or creating one through ContainerFactory; it then binds the data, adds the view to splashRoot,
 * records show statistics and notifies actionListener. dismiss is guarded by the volatile
 * dismissed flag; it removes imageView and then removes splashRoot either at once or after an 800
 * ms scale-down animation. The animation runs only when the data has linked data and the dismissal
 * did not come from a click. actionListener receives numeric action codes at each stage, and
 * splashRoot must be set before show reaches addView.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.qihoo.browser.plugin.adsdk.messenger.api.OnViewActionListener;

import org.json.JSONObject;

import app.ads.SceneReporter.SceneStep;

public final class SplashView {

    private AdContainerView splashView;
    public ViewGroup splashRoot;
    public ImageView imageView;
    private volatile boolean dismissed = false;
    public OnViewActionListener actionListener;

    public BaseAdModel splashData;

    public final void show(final Activity activity) {
        BaseAdModel splashData = SplashConfig.getCurrentSplashData();
        this.splashData = splashData;
        SceneReporter.reportSplashScene(SceneStep.S14);
        // A missing activity, missing data or data outside its period reports S15 and dismisses as
        // a non-click.
        if (null == activity || null == splashData || !splashData.isInPeriod()) {
            SceneReporter.reportSplashScene(SceneStep.S15);
            Logger2.debug("splash-SplashView", "no splash data!!");
            dismiss(activity, false);
            return;
        }
        if (splashData instanceof TorchSplashAdContainer) {
            splashView = ((TorchSplashAdContainer) splashData).container;
        } else {
            ContainerFactory factory = ContainerFactory.instance;
            splashView = ContainerFactory.create(GopSdk.appContext, splashData);
        }
        if (null == splashView) {
            SceneReporter.reportSplashScene(SceneStep.S16);
            Logger2.debug("splash-SplashView", "can not build view!!");
            dismiss(activity, false);
            return;
        }

        // S17 marks that a container view was built.
        SceneReporter.reportSplashScene(SceneStep.S17);

        splashView.setActivity(activity);
        splashView.setOnActionListener(new AdContainerView.OnActionListener() {

            @Override
            public boolean onHandleClickAndJump(AdContainerView adContainerView, String intentData) {
                // Dismissing with onClick true skips the disappear animation before the jump is
                // forwarded.
                dismiss(activity, true);

                String goToUrl = null;
                String jumpIntent = null;
                // If intentData is not valid JSON, both values stay null.
                try {
                    JSONObject jsonObject = new JSONObject(intentData);
                    goToUrl = jsonObject.optString("KEY_GO_TO_URL");
                    jumpIntent = jsonObject.optString("KEY_APP_INTENT");
                } catch (Exception ex) {
                }
                Bundle extra = new Bundle();
                // jump_intent is added only when both values are non-empty; otherwise only
                // goto_url is put, possibly empty or null.
                if (!TextUtils.isEmpty(goToUrl) && !TextUtils.isEmpty(jumpIntent)) {
                    extra.putString("goto_url", goToUrl);
                    extra.putString("jump_intent", jumpIntent);
                } else {
                    extra.putString("goto_url", goToUrl);
                }
                // Unlike the other calls, this one has no null check on actionListener.
                actionListener.onAction(1, extra);
                return false;
            }

            @Override
            public void onClose(AdContainerView adContainerView) {
                dismiss(activity, false);
            }
        });

        splashView.bindTemplate(splashData);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );


        // On devices with a notch, the status bar height becomes the top margin, so the ad starts
        // below it.
        if (NotchDetector.hasNotch(activity)) {
            int notch = ActivityUtils.getStatusBarHeight((Context) activity);
            params.topMargin = notch;
        }
        splashRoot.addView(splashView, params);
        splashView.setTemplateIfChanged(splashData);



        ElapsedTimer.logElapsed("SplashView: show: mSplashRoot.addView");

        SplashConfig.splashShown = true;//设置开屏为已展示。
        // SplashConfig.splashShown is always set, but the last show time and show count are stored
        // only when shouldRecordShow allows it.
        if (SplashConfig.shouldRecordShow()) {
            AdCloudConfigStore.saveSplashLastShowTime(GopSdk.appContext, System.currentTimeMillis());
            AdCloudConfigStore.incrementSplashShowNumber(GopSdk.appContext);
        }

        if (actionListener != null) {
            Bundle extra0 = new Bundle();
            extra0.putBoolean("is_link_splash", splashData.hasLinkedData());
            // Action 769 tells the host a splash is on screen and whether it has linked data.
            actionListener.onAction(769, extra0);
        }
    }


    /**
     * 关闭开屏。
     *
     * @param onClick 是否由点击触发；非点击且有联动数据时先播放缩小动画再移除
     */
    public final void dismiss(final Activity activity, boolean onClick) {
        // Repeated calls, such as a click followed by close, do nothing after the first.
        if (dismissed)
            return;
        dismissed = true;
        removeImageView();
        boolean hasLinkedData = splashData == null ? false : splashData.hasLinkedData();
        // The immediate path: the result of shouldDelayRemoval is not used, and splashRoot is
        // removed right away.
        if (onClick || !hasLinkedData || splashView == null) {//点击开屏或无动画直接调用删除布局方法
            shouldDelayRemoval(activity);
            removeSplashRoot();
            return;
        }
        // Shrinks from full size to zero around a pivot 80% across and 10% down the view, speeding
        // up over 800 ms.
        Animation disappearAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.1f);
        disappearAnimation.setDuration(800);
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        disappearAnimation.setInterpolator(interpolator);
        disappearAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Action 771 is sent as the animation starts; splashRoot is removed only when it
                // ends.
                shouldDelayRemoval(activity);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                removeSplashRoot();
            }
        });
        if (splashView != null) {
            splashView.startAnimation(disappearAnimation);
        }
    }


    /**
     * Returns true only when activity, linked data and actionListener are all present and the
     * listener returns Boolean.TRUE for action 771.
     */
    boolean shouldDelayRemoval(Activity activity) {
        boolean result = false;
        if (activity != null
                && splashData != null
                && splashData.hasLinkedData()
                && actionListener != null) {
            result = actionListener.onAction(771, null) == Boolean.TRUE;
        }
        return result;
    }


    /**
     * 移除当前的ImageView,不移除它的父系统布局
     */
    private void removeImageView() {

        // Action 772 is sent even when imageView is already null.
        if (actionListener != null) {
            actionListener.onAction(772, null);
        }


        if (imageView != null && imageView.getParent() != null) {
            ((ViewGroup)imageView.getParent()).removeView(imageView);
        }
        imageView = null;
    }


    /**
     * 移除开屏的整个视图,并清空开屏缓存的数据
     */
    void removeSplashRoot() {
        // Detaches splashRoot, sends action 770 and clears the data in SplashConfig; because
        // splashView and splashRoot are then null, this instance cannot show again until
        // splashRoot is set again.
        if (splashRoot != null && splashRoot.getParent() != null) {
            ((ViewGroup)splashRoot.getParent()).removeView(splashRoot);
        }
        if (actionListener != null) {
            actionListener.onAction(770, null);
        }

        SplashConfig.clearSplashData();//开屏结束之后,移除的时候清空SplashConfig缓存的数据.

        splashView = null;
        splashRoot = null;
    }


}
