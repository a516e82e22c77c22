/*
 * Base vertical LinearLayout for ad templates. It holds the current AdTemplateBase, forwards view
 * lifecycle callbacks to it, and leaves content building to subclasses through onBindTemplate,
 * onTemplateSet and renderContent. setTemplate swaps the bound template and reports a page view.
 * bindTemplate registers the view with ListenerRegistry and AdStateManager, and onAdReward removes
 * it again. Touch handling records tap points; while the template is actionable and storage write
 * permission is missing, it takes over taps outside the dislike view to ask for that permission.
 * Theme helpers derive sceneType and sceneTheme from AdThemeManager and force some scene ids to
 * the blue theme.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.newssdkad.view.impl.AdInteractionBase;
import com.qq.e.ads.nativ.MediaView;

import reform.utils.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有广告模版的基类.
 * 所有其他广告模版应该继承该类.
 */
public abstract class AdContainerView extends LinearLayout implements AdCodeListener, AdEventListener3 {
    public AdTemplateView2 viewHolder;
    /**
     * Last ACTION_DOWN and ACTION_UP positions in this view's own coordinates, written by
     * dispatchTouchEvent. Each is null until the first such event.
     */
    public Point touchDownPoint;
    public Point touchUpPoint;

    /**
     * Theme kind and resolved theme resource, set by updateSceneTheme and
     * updateSkinThemeForSpecialScene. isBigImageScene tests sceneType against 3.
     */
    protected int sceneType;
    protected int sceneTheme;
    protected OnActionListener onActionListener;

    /**
     * Held weakly so this view does not keep its Activity alive.
     */
    public WeakReference<Activity> activityRef;
    /**
     * onAdReward removes this same reference object from AdStateManager.listeners. WeakReference
     * compares by identity, so only the object added in bindTemplate matches.
     */
    private WeakReference<AdCodeListener> listenerRef;

    /**
     * Accumulated keep-screen-on bits, combined and tested by setKeepScreenOn(int).
     */
    private BufferHolder keepScreenFlags = new BufferHolder('\0');
    /**
     * Whether the last onInterceptTouchEvent call took the gesture. onTouchEvent runs its
     * permission tap logic only while this is true.
     */
    private boolean intercepting = false;
    private float touchDownX;
    private float touchDownY;

    public AdContainerView(Context context, AdTemplateBase item) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Called by setTemplate after the new template has inserted this view and before the page-view
     * report in applyTemplate.
     */
    protected abstract void onTemplateSet(AdTemplateBase item);

    /**
     * Hook run by onSizeChanged when the width changes after the first layout.
     */
    protected void onLayoutChanged() {
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // oldw is 0 on the first layout, so the initial sizing and height-only changes do not call
        // onLayoutChanged.
        if (oldw != 0 && oldw != width) {
            onLayoutChanged();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Points are recorded before dispatch, so they are set even when a child consumes the
        // event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchUpPoint = new Point((int) event.getX(), (int) event.getY());
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AdTemplateBase adItem = template;

        boolean isIntercept = false;
        // Interception applies only to actionable templates; for others, the normal LinearLayout
        // behavior decides.
        if (adItem != null && adItem.isActionable()) {
            View dislikeView = getDislikeView();
            boolean touchingDislikeView = false;
            if (dislikeView != null) {
                // Raw screen coordinates are compared with the dislike view's on-screen box, so
                // the test holds at any nesting depth. The box uses the measured size, and all
                // four edges count as inside.
                float rawX = ev.getRawX();
                float rawY = ev.getRawY();
                int[] location = new int[2];
                dislikeView.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = dislikeView.getMeasuredWidth() + left;
                int bottom = dislikeView.getMeasuredHeight() + top;
                touchingDislikeView = rawY >= top && rawY <= bottom && rawX >= left && rawX <= right;
            }
            // 拦截
            if (!touchingDislikeView && GopSdk.appContext.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                isIntercept = true;
            }
        }
        // Stored for onTouchEvent, which receives the rest of the gesture once this returns true.
        intercepting = isIntercept;
        return isIntercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        if (intercepting) {
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Save the touch-down position
                    touchDownX = motionEvent.getX();
                    touchDownY = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_UP: {
                    float endX = motionEvent.getX();
                    float endY = motionEvent.getY();
                    // A tap is an up event whose Euclidean distance from the down point is under
                    // the touch slop. For example, a down at (10,10) and an up at (13,14) are 5 px
                    // apart, which counts as a tap when the slop is larger.
                    double distance = Math.sqrt((touchDownX - endX) * (touchDownX - endX) +
                            (touchDownY - endY) * (touchDownY - endY));
                    if (distance < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        final float rawX = motionEvent.getRawX();
                        final float rawY = motionEvent.getRawY();
                        // The permission request is posted to the main thread. After the user
                        // answers, a toast appears only if the permission is still denied.
                        MainThreadHelper.postMain(new Runnable() {
                            @Override
                            public void run() {
                                PermissionRequester.requestPermissions(
                                        new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        },
                                        new PermissionCallback() {
                                            @Override
                                            public void onPermissionResult() {
                                                if (AdContainerView.this.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                                    ToastHelper.getInstance().show(AdContainerView.this.getContext(), "请授予浏览器读写权限，否则无法进行下载！！！", template.sceneId.equals("charge"));
                                                }
                                            }
                                        });
                            }
                        });
                    }
                }
                break;
                default:
                    break;
            }
        }
        // While intercepting, every event is reported as consumed, so neither the superclass nor
        // the children handle it.
        return intercepting || super.onTouchEvent(motionEvent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Attach, detach and temporary detach are forwarded to the template, if one is set.
        // Finishing a temporary detach forwards nothing.
        AdTemplateBase adItem = template;
        if (adItem != null) {
            adItem.onAttach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        AdTemplateBase adItem = template;
        if (adItem != null) {
            adItem.onDetach();
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();

        AdTemplateBase adItem = template;
        if (adItem != null) {
            adItem.onTemporaryDetach();
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }

    public final void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Order matters here. The subclass binds first, then the view is registered under the ad's
     * lifecycle scene, and its weak reference is added to AdStateManager.listeners. onAdReward
     * undoes both registrations.
     */
    public final void bindTemplate(AdTemplateBase item) {
        onBindTemplate(item);
        ListenerRegistry.registerListener(item.adParam.getLifeCycleScene(), this);
        listenerRef = new WeakReference<AdCodeListener>(this);
        AdStateManager adStateManager = AdStateManager.getInstance();
        WeakReference<AdCodeListener> listener = listenerRef;
        Intrinsics.checkNotNull(listener, "listener");
        adStateManager.listeners.add(listener);
    }

    @Override
    public boolean isClosed() {
        return false;
    }

    /**
     * Skips null and the already bound instance (compared by reference), so rebinding the shown
     * template neither clears nor re-reports it.
     */
    public final void setTemplateIfChanged(AdTemplateBase item) {
        if (item == null || template == item) {
            return;
        }
        setTemplate(item);
    }

    public final void setTemplate(AdTemplateBase item) {
        if (item == null) {
            return;
        }
        // The previous template's binding is cleared before the new one inserts this view.
        AdTemplateBase curTemplate = template;
        if (curTemplate != null) {
            curTemplate.clearBinding();
        }
        template = item;
        item.insertAdView(this);
        onTemplateSet(item);
        // applyTemplate reads the field, which by now holds item.
        applyTemplate(item);
    }

    private void applyTemplate(AdTemplateBase item) {
        // Only templates with adSource 9 get onApkInstalledView. Every setTemplate call reports a
        // physical page view and hands the template to PvManager.watchContainer.
        if (template.adSource == 9) {
            template.onApkInstalledView(this);
        }
        template.reportPhysicalPv();
        PvManager pvManager = PvManager.INSTANCE;
        PvManager.watchContainer(item);
    }

    public final void notifyTemplate() {
        AdTemplateBase adItem = template;
        if (adItem != null) {
            // Reports a close to the bound template, passing this view and null.
            adItem.reportClose(this, null);
        }
    }

    protected abstract void onBindTemplate(AdTemplateBase adItem);

    public void resetOnActionListener() {
        onActionListener = null;
    }

    public interface OnActionListener {
        boolean onHandleClickAndJump(AdContainerView container, String url);

        void onClose(AdContainerView container);
    }

    public abstract void renderContent();

    /**
     * Re-reads the current theme and maps it to a resource, then lets onThemeChanged refresh; the
     * default onThemeChanged calls onBindFinished.
     */
    public void updateSceneTheme() {
        sceneType = AdThemeManager.getCurrentTheme();
        sceneTheme = AdThemeManager.getThemeResource(sceneType);
        onThemeChanged(AdThemeManager.isThemeOverride());
    }

    /**
     * Bound template, replaced through setTemplate. onAdClose and isYouLikeScene read it without a
     * null check, so they need a template set first.
     */
    public AdTemplateBase template = null;

    public AdTemplateBase getTemplate() {
        return template;
    }

    public int getSceneTheme() {
        return sceneTheme;
    }

    public abstract void onVisibilityChanged2(boolean arg1) throws Throwable;

    /**
     * Default listener callbacks do nothing. onAdClick2 is final, so subclasses cannot react to it
     * here.
     */
    @Override
    public void handleCode(int code) {
    }

    @Override
    public final void onAdClick2() {
    }

    @Override
    public void onAdShow2() {
    }

    @Override
    public void onAdFailed(int arg1, String arg2) {
    }

    @Override
    public void onAdReward() {
        // Pauses the template, then removes the two registrations made in bindTemplate.
        AdTemplateBase adItem = template;
        if (adItem != null) {
            adItem.onPause();
        }

        ListenerRegistry.unregisterListener(this);
        AdStateManager adStateManager = AdStateManager.getInstance();
        WeakReference<AdCodeListener> listener = listenerRef;
        // Throws when onAdReward runs before any bindTemplate, because listenerRef is still null
        // then.
        Intrinsics.checkNotNull(listener, "listener");
        adStateManager.listeners.remove(listener);
    }

    @Override
    public void onAdClose() {
        // Refreshes install state only for templates with download info and a non-empty package
        // name. For downloadState 8, 10 or 11 with the package now installed, it announces the
        // install: through BroadcastUtils for TemplateTorchAd, or else with a system broadcast on
        // ROMs whose tag contains "360".
        if (template.getDownloadInfo() == null) {
            return;
        }

        String packageName = template.getDownloadInfo().packageName;
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (template instanceof OppoNativeAd) {
            renderContent();
        } else if (template instanceof BaiduTemplateAd) {
            ((BaiduTemplateAd) template).updateDownloadStatus();
        } else if ((template.downloadState == 11
                || template.downloadState == 10
                || template.downloadState == 8)) {
            if (PackageUtils.isInstalled(GopSdk.appContext, packageName)) {
                if (template instanceof TemplateTorchAd) {
                    Intent intent = new Intent("");
                    intent.putExtra("", 12);
                    intent.putExtra("", packageName);
                    BroadcastUtils.send(BroadcastUtils.getManager(GopSdk.appContext), intent);
                } else if (DeviceIdUtil.getRomTag().contains("360")) {
                    Intent intent = new Intent("android.intent.action.PACKAGE_ADDED_360");
                    intent.setData(Uri.parse("package:" + packageName));
                    GopSdk.appContext.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Uptime in milliseconds of the last accepted tap, read by isTouchTooFrequent.
     */
    private long lastClickTime;

    /**
     * Taps closer together than this window are rejected.
     */
    private long clickIntervalMs = 500; // 允许的最小点击间隔（毫秒）

    /**
     * A tap rejected inside the window leaves priority untouched. An accepted tap sets priority 1
     * and runs onBindFinished.
     */
    public final boolean tryEnterTemplate(AdTemplateBase item) {
        if (isTouchTooFrequent()) {
            return false;
        }
        item.priority = 1;
        onBindFinished();
        return true;
    }

    public boolean isTemplateReady() {
        return false;
    }

    public void onBindFinished() {
    }

    public final boolean isTouchTooFrequent() {
        long currentTime = SystemClock.uptimeMillis();
        // With the 500 ms window: if the last tap was at 1000 and now is 1300, the gap of 300 is
        // rejected and lastClickTime stays 1000. At 1600 the gap is 600, so the tap is accepted
        // and 1600 becomes the new last time.
        if (Math.abs(currentTime - lastClickTime) < clickIntervalMs) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public OnActionListener getOnActionListener() {
        return onActionListener;
    }

    /**
     * Each call returns a new empty list; subclasses override it to supply their views.
     */
    public List<View> getClickViews() {
        return new ArrayList<>();
    }

    public List<View> getCreativeViews() {
        return new ArrayList<>();
    }

    /**
     * The null defaults mean the view has no such part. onInterceptTouchEvent treats a null
     * dislike view as never touched.
     */
    public AdInteractionBase getAdInteractionLayout() {
        return null;
    }

    /**
     * First child, or null when the layout has no children.
     */
    public View getContentView() {
        return getChildAt(0);
    }

    public ViewGroup getRoot() {
        return null;
    }

    public ImageView getAdIcon() {
        return null;
    }

    public View getDislikeView() {
        return null;
    }

    public TextView getDesc() {
        return null;
    }

    public void onThemeChanged(boolean themeOverride) {
        onBindFinished();
    }

    /**
     * Flags with bit 256 are OR-ed into the stored bits. Flags without it keep only the stored
     * bits they share, then 256 is restored. The screen stays on while the stored value exceeds
     * 256. Starting from 0: 257 stores 257 (on), then 1 stores (257 & 1) | 256 = 257 (still on),
     * then 0 stores 256 (off).
     */
    public void setKeepScreenOn(int flags) {
        BufferHolder holder = keepScreenFlags;
        if ((flags & 256) == 256) {
            holder.bufferSize = flags | holder.bufferSize;
        } else {
            holder.bufferSize = holder.bufferSize & flags | 256;
        }

        super.setKeepScreenOn(holder.bufferSize > 256);
    }

    /**
     * Does nothing when the subclass has no icon. Otherwise it hides the icon and hands it to the
     * template's onImageLoaded with the size choice.
     */
    protected final void updateAdIcon(boolean useBigIcon) {
        ImageView iconView = getAdIcon();
        if (iconView == null) {
            return;
        }
        iconView.setVisibility(View.GONE);
        getTemplate().onImageLoaded(iconView, useBigIcon);
    }

    /**
     * Resets sceneType and sceneTheme from AdThemeManager first, so a false result leaves the
     * theme exactly as read.
     */
    protected final boolean updateSkinThemeForSpecialScene() {
        Object[] logArgs = new Object[1];
        logArgs[0] = "updateSkinThemeForSpecialScene";
        sceneType = AdThemeManager.getCurrentTheme();
        sceneTheme = AdThemeManager.getThemeResource(sceneType);
        AdTemplateBase template = getTemplate();
        if (template != null) {
            Object[] sceneLogArgs = new Object[2];
            sceneLogArgs[0] = "updateSkinThemeForSpecialScene sceneId:";
            sceneLogArgs[1] = template.sceneId;
            // Because && binds tighter than ||, the news detail scenes qualify only under
            // transparentBlueTheme. cleaner_clean_result and the screen_lock_news_ad scenes always
            // qualify. For example, news_detail_comment_up under any other theme returns false.
            if ((template.sceneId.equals("news_detail_recommand") ||
                    template.sceneId.equals("news_detail_recommand_one") ||
                    template.sceneId.equals("news_detail_recommand_two") ||
                    template.sceneId.equals("news_detail_recommand_three") ||
                    template.sceneId.equals("news_detail_article_bottom") ||
                    template.sceneId.equals("news_detail_article_bottom_folded") ||
                    template.sceneId.equals("news_detail_comment_up")) && sceneTheme == AdThemeManager.transparentBlueTheme ||
                    template.sceneId.equals("cleaner_clean_result") ||
                    (template.sceneId.equals("screen_lock_news_ad") ||
                            template.sceneId.equals("screen_lock_news_ad_one") ||
                            template.sceneId.equals("screen_lock_news_ad_two") ||
                            template.sceneId.equals("screen_lock_news_ad_three"))) {

                sceneType = 2;
                sceneTheme = AdThemeManager.blueTheme;
                return true;
            }
        }
        return false;
    }

    /**
     * True when sceneType, as last set by the theme helpers, is 3.
     */
    protected final boolean isBigImageScene() {
        return sceneType == 3;
    }

    public MediaView getMediaView() {
        return null;
    }

    public ViewGroup getVideoContainerView() {
        return null;
    }

    /**
     * Needs a bound template with a non-null sceneId. Returns true for chl_youlike and its _one,
     * _two and _three variants, and for news_video_list.
     */
    public final boolean isYouLikeScene() {
        AdTemplateBase template = this.template;
        if (!template.sceneId.equals("chl_youlike")
                && !template.sceneId.equals("chl_youlike_one")
                && !template.sceneId.equals("chl_youlike_two")
                && !template.sceneId.equals("chl_youlike_three")) {
            return template.sceneId.equals("news_video_list");
        }
        return true;
    }

    @Override
    public void onFocus(boolean focused) {
    }
}
