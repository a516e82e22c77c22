/*
 * Draws a bitmap scaled to the view's width and shifts it vertically as the view moves on screen,
 * so a taller image slides behind the fixed view bounds. The position always comes from
 * getNewScrollY, which maps the view's global bottom edge, less a cached offset, into the range
 * zero to content height minus view height. Three sources trigger it: a ScrollObserver registered
 * with GopSdk, a proxy put into the enclosing AbsListView's mOnScrollListener field, and a proxy
 * put into the activity Window's mCallback field that feeds touches to a GestureDetector. The
 * proxies live in static maps keyed by list or window and are shared by all instances;
 * onAttachedToWindow installs them and onDetachedFromWindow restores the originals once a hook's
 * listener list is empty.
 */
package com.qihoo360.newssdkad.view;

import app.ads.GopSdk;
import app.ads.Logger2;
import app.ads.ScreenUtils;
import app.ads.ScrollObserver;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows an image larger than the view and scrolls it vertically while the enclosing list
 * is scrolled or the host activity receives touch events.
 */
public class ServoImageView extends View{

    private static final String TAG = "ServoImageView";

    /**
     * The single drawable shown; onDraw renders it as an image only when it is a BitmapDrawable.
     */
    private Drawable imageDrawable;
    /**
     * Intrinsic size of the drawable, set to -1 when the drawable is cleared.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Cached by getListParent on first use and never reset, so it keeps pointing at the first
     * ancestor found even if the view is moved.
     */
    private View listParent;

    // 图片放大比例
    private float scale = 1.0f;

    /**
     * Reused scratch rectangles, filled on every position update instead of allocating new ones
     * per scroll event.
     */
    private Rect visibleRect = new Rect();
    private Rect parentRect = new Rect();
    // 记录列表视图出现过的最高top位置
    private int minVisibleTop = Integer.MAX_VALUE;
    // 记录列表视图出现过的最低bottom位置
    private int maxVisibleBottom = Integer.MIN_VALUE;

    /**
     * Zero means not yet computed; recenter resets it so the next getScrollDiffY call uses the new
     * scale.
     */
    private int cachedScrollDiffY = 0;
    /**
     * Lets getNewScrollY apply exactly one update when the view reaches a list edge, then hold the
     * position until it leaves the edge.
     */
    private boolean needsRecalc;
    // Host activity whose window callback is hooked to receive touch events
    public WeakReference<Activity> activityRef;

    /**
     * Fed by the hooked window callback; its onScroll ignores the gesture distances and recomputes
     * the position from the view's screen location.
     */
    final GestureDetector gestureDetector;

    /**
     * Held strongly here because the window hook keeps only weak references; without this field
     * the listener could be collected while the view is attached, and detach matches on this exact
     * object.
     */
    private TouchListener touchListener;
    /** 全局点击hook */
    private static WindowCallbackHook windowCallbackHook;
    /** Hooks installed on the callback of each hooked window, keyed by the window */
    private static Map<Window, WindowCallbackHook> windowCallbackHooks;

    /**
     * Receives each MotionEvent the hooked window dispatches, before the window's original
     * callback handles it.
     */
    interface TouchListener {
        void dispatchTouch(MotionEvent ev);
    }

    /**
     * Hooks installed on the scroll listener of each list parent, keyed by the list view
     */
    private static Map<View, ScrollListenerHook> scrollListenerHooks;
    /**
     * Held strongly for the same reason as touchListener, since ScrollListenerHook stores only
     * weak references.
     */
    private ScrollListener scrollListener;

    interface ScrollListener {
        void onScrolled();
    }

    public ServoImageView(Context context) {
        this(context, null);
    }

    public ServoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A plain View skips onDraw unless this flag is cleared.
        this.setWillNotDraw(false);
        // onDown returns true so the detector keeps tracking the gesture; otherwise it would not
        // go on to report onScroll.
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isEnabled()) {
                    return false;
                }
                ServoImageView.super.scrollTo(getScrollX(), getNewScrollY());

                ServoImageView.this.postInvalidateOnAnimation();
                return true;
            }
        });
        // With long press enabled, GestureDetector stops reporting onScroll once a long press is
        // detected, which would freeze the image while a finger rests on the screen.
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * Example: view height 300, visible bottom at 1000 and scroll diff 400 give 1000 - 300 - 400 =
     * 300; with content height 1200 the limit is 900, so 300 is returned. A visible bottom of 500
     * gives -200, which clamps to 0.
     */
    final int getNewScrollY() {

        getGlobalVisibleRect(visibleRect);

        // only follow while the view is horizontally on screen
        if (visibleRect.left < 0 || visibleRect.left > getWidth()) {
            // The view is scrolled sideways off screen, for example in a horizontal pager, so the
            // current offset is kept.
            return getScrollY();
        }
        int newScrollY = visibleRect.bottom - getHeight();

        // Read before this call records new bounds, so the very first call is never treated as
        // being at an edge.
        boolean hadRecorded = false;

        // the list bounds have been recorded before
        if (minVisibleTop != Integer.MAX_VALUE) {
            hadRecorded = true;
        }

        View mScrollParent = getListParent();
        if (mScrollParent != null) {
            mScrollParent.getGlobalVisibleRect(parentRect);

            if (minVisibleTop > parentRect.top) {
                minVisibleTop = parentRect.top;
            }

            if (maxVisibleBottom < parentRect.bottom) {
                maxVisibleBottom = parentRect.bottom;
            }

        }
        // getGlobalVisibleRect clips to what is on screen, so once the view touches the highest
        // list top or lowest list bottom seen so far, its visible bottom stops tracking the real
        // position. The first call at the edge still computes; later calls return the current
        // offset until a call away from the edge sets needsRecalc again.
        if (hadRecorded && (visibleRect.top <= minVisibleTop || visibleRect.bottom >= maxVisibleBottom)) {
            // at the list edge: adjust scrollY only once, then keep it
            if (!needsRecalc) {
                return getScrollY();
            }
            needsRecalc = false;
        } else {
            needsRecalc = true;
        }

        newScrollY -= getScrollDiffY();

        int scrollLimit = getContentHeight() - getHeight();

        return newScrollY < 0 ? 0 : newScrollY > scrollLimit ? scrollLimit : newScrollY;
    }

    /**
     * Example: long screen side 1920 and scaled image height 1200 give a margin of (1920 - 1200) /
     * 2 = 360; 27dp at density 3 is 81px, so 441 is cached. A sum of exactly zero is
     * indistinguishable from not cached and is recomputed on each call.
     */
    private int getScrollDiffY() {

        if (cachedScrollDiffY == 0) {

            int marginTop = (int) ((ScreenUtils.getLongSide(getContext()) - (scale * imageHeight)) / 2);
            int numMarginTop = ScreenUtils.dp2px(getContext(), 27.0f);

            cachedScrollDiffY = marginTop + numMarginTop;
        }

        return cachedScrollDiffY;

    }

    public void setImage(Bitmap bitmap) {
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    public void setImageDrawable(Drawable drawable) {
        // Reset even when the same drawable is passed in and the method returns early.
        scale = 1.0f;
        if (imageDrawable == drawable) {
            return;
        }
        int oldWidth = imageWidth;
        int oldHeight = imageHeight;

        if (imageDrawable != null) {
            // Clearing the callback and unscheduling stops the old drawable from invalidating or
            // animating this view.
            imageDrawable.setCallback(null);
            unscheduleDrawable(imageDrawable);
            if (detached) {
                imageDrawable.setVisible(false, false);
            }
        }

        imageDrawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                drawable.setLayoutDirection(getLayoutDirection());
            }
            if (drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
            if (detached) {
                drawable.setVisible(getWindowVisibility() == VISIBLE && isShown(), true);
            }
            // Intrinsic size drives scale and content size; a drawable with no intrinsic size
            // reports -1 here.
            imageWidth = drawable.getIntrinsicWidth();
            imageHeight = drawable.getIntrinsicHeight();
        } else {
            imageWidth = imageHeight = -1;
        }
        recenter();
        // Layout is requested only when the size changed, while recenter runs for every new
        // drawable.
        if (oldWidth != imageWidth || oldHeight != imageHeight) {
            requestLayout();
        }

        postInvalidateOnAnimation();
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public View getListParent() {
        // The result is cached. When no AbsListView ancestor exists the root view is returned, and
        // the reflective field access in onAttachedToWindow then throws on it and only logs.
        if (listParent == null) {
            listParent = (View) getParent();
            // walk up until an AbsListView or the root view is reached
            while (!(listParent instanceof AbsListView)) {
                if (listParent == getRootView()) {
                    Logger2.log(TAG, new Object[]{"Couldn't find mScrollParent which instanceof AbsListView!!"});
                    break;
                }
                listParent = (View) listParent.getParent();
            }
        }
		return listParent;
    }

    /**
     * Clears the edge bounds and cached offset so they are rebuilt for the new size or drawable.
     */
    private void recenter() {

        needsRecalc = true;
        minVisibleTop = Integer.MAX_VALUE;
        maxVisibleBottom = Integer.MIN_VALUE;
        cachedScrollDiffY = 0;

        // Scales the image to fill the measured width. Example: width 1080 and image width 720
        // give 1.5.
        scale = getMeasuredWidth() * 1.0f / imageWidth;

        postInvalidateOnAnimation();

        // Posted so the scroll runs after the current message, using the scale computed above. The
        // x offset centres any horizontal overflow: (1.5 * 720 - 1080) / 2 = 0 in the example.
        post(new Runnable() {
            @Override
            public void run() {
                ServoImageView.super.scrollTo((int) ((scale * imageWidth - getMeasuredWidth()) / 2), getNewScrollY());
            }
        });
    }

    private boolean hasDrawable() {
        return imageDrawable != null;
    }

    private int getContentWidth() {

        // Intrinsic size times scale, truncated to an int; zero when there is no drawable.
        return hasDrawable() ? (int) (getImageWidth() * scale) : 0;
    }

    private int getContentHeight() {
        return hasDrawable() ? (int) (getImageHeight() * scale) : 0;
    }

    private int getImageWidth() {
        return imageDrawable != null ? imageWidth : 0;
    }

    private int getImageHeight() {
        return imageDrawable != null ? imageHeight : 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // recenter runs after this, so the edge bounds and the scale are rebuilt for the new view
        // size.
        maxVisibleBottom = 0;
        recenter();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Avoids drawing before the view has been laid out.
        if (getWidth() == 0) {
            return;
        }

        // translate and scale a single image
        int contentWidth = getContentWidth();
        int contentHeight = getContentHeight();
        if (imageDrawable != null) {
            if (imageDrawable instanceof BitmapDrawable) {
                // Bounds start at the origin; the scroll offset set through scrollTo translates
                // the canvas before onDraw, so only the window at scrollY shows through.
                imageDrawable.setBounds(0, 0, contentWidth, contentHeight);
                imageDrawable.draw(canvas);

            } else {
                // only bitmaps are drawn, anything else gets a plain background
                canvas.drawColor(0x998e8ee8);
            }
        }
    }

    /**
     * Lets setImageDrawable handle drawable visibility differently while the view is off its
     * window.
     */
    private boolean detached;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;

        if (imageDrawable != null) {
            imageDrawable.setVisible(getVisibility() == VISIBLE, false);
        }
        // Created once and reused so that removeScrollListener in onDetachedFromWindow is given
        // the same object that was added.
        if (attachCallback == null) {
            attachCallback = new ScrollObserver() {
                @Override
                public void onScrollChanged() {
                    ServoImageView.super.scrollTo(getScrollX(), getNewScrollY());
                    ServoImageView.this.postInvalidateOnAnimation();
                }
            };
        }
        GopSdk.addScrollListener(attachCallback);

        try {
            // 1.hookList's OnScrollListener
            if (scrollListenerHooks == null) {
                scrollListenerHooks = new HashMap<>();
            }

            View curListParent = getListParent();
            // Only the first view attached to a given list installs the proxy. The current
            // listener is read first and kept as the hook's original, and the proxy implements
            // only AbsListView.OnScrollListener.
            if (scrollListenerHooks.get(curListParent) == null) {
                Field onScrollListenerFeild = AbsListView.class.getDeclaredField("mOnScrollListener");
                onScrollListenerFeild.setAccessible(true);

                ScrollListenerHook scrollListenerHook =
                        new ScrollListenerHook(onScrollListenerFeild.get(curListParent));

                onScrollListenerFeild.set(curListParent,
                        Proxy.newProxyInstance(scrollListenerHook.getClass().getClassLoader(),
                                new Class[] { AbsListView.OnScrollListener.class }, scrollListenerHook));

                // keep the hook so the original listener can be restored later
                scrollListenerHooks.put(curListParent, scrollListenerHook);
            }

            // A new listener is made on each attach; the field keeps it reachable and lets detach
            // find this entry among the weak references.
            scrollListener = new ScrollListener() {

                @Override
                public void onScrolled() {
                    ServoImageView.super.scrollTo(getScrollX(), getNewScrollY());
                    ServoImageView.this.postInvalidateOnAnimation();
                }
            };

            // add scroll listener to cache
            ScrollListenerHook scrollListenerHook = scrollListenerHooks.get(curListParent);
            ArrayList<WeakReference<ScrollListener>> scrollListeners = scrollListenerHook.scrollListeners;
            if (scrollListeners == null) {
                scrollListenerHook.scrollListeners = new ArrayList<>();
            }
            if(scrollListener != null) {
                scrollListenerHook.scrollListeners.add(new WeakReference<>(scrollListener));
            }
        } catch (Exception e) {
            Logger2.error(TAG, "There was an error when hookScrollListener!!",e);
        }


        try {
            // 2.hookActivity's TouchEvent dispatcher
            Activity hookActivity = activityRef != null ? activityRef.get() : null;
            if (hookActivity != null) {
                if (windowCallbackHooks == null) {
                    windowCallbackHooks = new HashMap<>();
                }
                windowCallbackHook = windowCallbackHooks.get(hookActivity.getWindow());
            }
            if (windowCallbackHook == null) {
                Activity activity = activityRef != null ? activityRef.get() : null;
                if (activity != null) {
                    Window window = activity.getWindow();

                    Field  windowCallbackField = Window.class.getDeclaredField("mCallback");
                    windowCallbackField.setAccessible(true);
                    // The window's current callback, normally the activity itself, is kept so
                    // every call can be forwarded to it and it can be put back later.
                    Object realCallBack = windowCallbackField.get(window);

                    windowCallbackHook = new WindowCallbackHook(realCallBack);
                    windowCallbackField.set(window, Proxy.newProxyInstance(
                            windowCallbackHook.getClass().getClassLoader(),
                            new Class[] { Window.Callback.class },windowCallbackHook));
                    windowCallbackHooks.put(window, windowCallbackHook);
                }

            }

            touchListener = new TouchListener() {

                @Override
                public void dispatchTouch(MotionEvent ev) {
                    gestureDetector.onTouchEvent(ev);
                }
            };
            // If no hook exists at this point, this dereference throws and the catch below logs
            // it, leaving touch tracking off for this view.
            ArrayList<WeakReference<TouchListener>> touchListeners = windowCallbackHook.touchListeners;
            if (touchListeners == null) {
                windowCallbackHook.touchListeners = new ArrayList<>();
            }
            if (touchListener != null) {
                windowCallbackHook.touchListeners.add(new WeakReference<>(touchListener));
            }
        } catch (Exception e) {
            Logger2.error(TAG, "There was an error when  hookTouchEvent!!", e);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        if (imageDrawable != null) {
            imageDrawable.setVisible(false, false);
        }
        GopSdk.removeScrollListener(attachCallback);

        try {
            // 1.hookList's OnScrollListener
            View curListParent = getListParent();
            if (scrollListenerHooks != null && scrollListenerHooks.get(curListParent) != null) {

                // remove scroll listener
                ScrollListenerHook scrollListenerHook = scrollListenerHooks.get(curListParent);
                if (scrollListenerHook.scrollListeners != null) {
                    // The loop breaks right after removing, so the list is not iterated again
                    // after it was changed.
                    for (WeakReference<ScrollListener> weakReference : scrollListenerHook.scrollListeners) {
                        ScrollListener listener = weakReference.get();
                        if (scrollListener != null && scrollListener.equals(listener)) {
                            scrollListenerHook.scrollListeners.remove(weakReference);
                            break;
                        }
                    }
                }

                // The original listener goes back only when the list is empty; entries whose
                // referents were collected still count, because only this view's entry is removed.
                if (!(scrollListenerHooks.get(curListParent).scrollListeners != null
                        && scrollListenerHooks.get(curListParent).scrollListeners.size() > 0)) {

                    Field onScrollListenerFeild = AbsListView.class.getDeclaredField("mOnScrollListener");
                    onScrollListenerFeild.setAccessible(true);

                    // recover
                    onScrollListenerFeild.set(curListParent, scrollListenerHooks.get(curListParent).original);

                    scrollListenerHooks.remove(curListParent);
                }

            }
        } catch (Exception e) {
            Logger2.error(TAG, "There was an error when disHookScrollListener!!", e);
        }
        try {
            // 2.hookActivity's TouchEvent dispatcher
            Activity hookedActivity = activityRef != null ? activityRef.get() : null;
            if (hookedActivity != null && windowCallbackHooks != null) {
                // Refreshes the static field to the hook of this view's window before removing the
                // listener.
                windowCallbackHook = windowCallbackHooks.get(hookedActivity.getWindow());
            }
            if (windowCallbackHook != null) {

                // remove touch listener
                ArrayList<WeakReference<TouchListener>> touchListeners = windowCallbackHook.touchListeners;
                if (touchListeners != null) {
                    for (WeakReference<TouchListener> weakReference : touchListeners) {
                        TouchListener listener = weakReference.get();
                        if (touchListener != null && touchListener.equals(listener)) {
                            touchListeners.remove(weakReference);
                            break;
                        }
                    }
                }

                if (!(windowCallbackHook.touchListeners != null
                        && windowCallbackHook.touchListeners.size() > 0)) {
                    Activity activity = activityRef != null ? activityRef.get() : null;
                    if (activity != null) {
                        Window window = activity.getWindow();

                        Field windowCallbackField = Window.class.getDeclaredField("mCallback");
                        windowCallbackField.setAccessible(true);

                        // recover
                        windowCallbackField.set(window, windowCallbackHook.original);

                        windowCallbackHooks.remove(window);
                        // Cleared so the next attach looks the hook up or installs a new one
                        // instead of reusing the restored one.
                        windowCallbackHook = null;
                    }
                }

            }
        } catch (Exception e) {
            Logger2.error(TAG, "There was an error when disHookTouchEvent!!", e);
        }

    }

    /**
     * Lazily created in onAttachedToWindow and kept for the lifetime of the view.
     */
    private ScrollObserver attachCallback;

    /**
     * Forwards every call to the original list scroll listener and notifies the registered
     * scroll listeners on scroll callbacks.
     */
    final class ScrollListenerHook implements InvocationHandler {

        /**
         * The list's own listener at install time; may be null when the list had none.
         */
        Object original;

        ArrayList<WeakReference<ScrollListener>> scrollListeners;

        ScrollListenerHook(Object original) {
            this.original = original;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException,
                InvocationTargetException {

            // The substring test matches both onScroll and onScrollStateChanged, so position
            // updates run on every scroll-state change as well.
            if (method.getName().contains("onScroll")) {
                if (scrollListeners != null) {
                    for (WeakReference<ScrollListener> weakReference : scrollListeners) {
                        ScrollListener listener = weakReference.get();
                        if (listener != null) {
                            listener.onScrolled();
                        }
                    }
                }

            }

            // the list may have had no listener of its own
            if (original == null) {
                return null;
            }
            return method.invoke(original, args);
        }
    }

    /**
     * Forwards every call to the original window callback and hands touch events to the
     * registered touch listeners.
     */
    final class WindowCallbackHook implements InvocationHandler {

        /**
         * The window's callback at install time, restored by onDetachedFromWindow.
         */
        Object original;

        ArrayList<WeakReference<TouchListener>> touchListeners;

        WindowCallbackHook(Object original) {
            this.original = original;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {

            // Returned when forwarding throws; for dispatchTouchEvent that reports the event as
            // not consumed.
            Object result = Boolean.FALSE;


            try {
                // Listeners run before the original callback, so the gesture detector sees every
                // touch even when the activity consumes it; args[0] is the MotionEvent.
                if (method.getName().contains("dispatchTouchEvent")) {
                    if (touchListeners != null) {
                        for (WeakReference<TouchListener> weakReference : touchListeners) {
                            TouchListener listener = weakReference.get();
                            if (listener != null) {
                                listener.dispatchTouch((MotionEvent) args[0]);
                            }
                        }
                    }

                }
                // Every method, touch or not, is forwarded so the window keeps behaving as before
                // the hook.
                result = method.invoke(original, args);
            } catch (Exception e) {
                Logger2.error(TAG, "There was an error when invoke method : "+method,e);
            }
            return result;
        }
    }
}
