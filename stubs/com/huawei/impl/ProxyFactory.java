// Stand-in for the Huawei bridge's entry (com.huawei.impl.ProxyFactory), which HuaweiInitializer loads by name and
// calls initHuaWeiSdk on: it hands back the stand-in Huawei ad SDK's client (com.qihoo360.huawei.IHWAdsClient),
// which makes
// - the native-ad loader com.qihoo360.huawei.NativeAdLoaderProxy;
// - a splash ad (the plug-in's com.qihoo360.huawei.splash.SplashAdProxy): no Huawei server is reachable, so
//   loadSplashAd is answered from the request, on the main thread (posted): an ad id that is empty or starts with
//   "fail" gets onAdFailedToLoad(702 / 700, as NativeAdLoaderProxy); any other onAdLoaded, with getSplashView a plain
//   view naming the ad id. Once that view is on a window the splash raises onAdShowed and, after SHOW_MILLIS,
//   onAdDismissed; a click on it raises onAdClick;
// - the HMS update provider (the plug-in's com.qihoo360.huawei.hms.UpdateProviderProxy): no HMS update runs here, so
//   it is a provider with no rows.
package com.huawei.impl;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.huawei.IHWAdsClient;
import com.qihoo360.huawei.NativeAdLoaderProxy;
import com.qihoo360.huawei.hms.UpdateProviderProxy;
import com.qihoo360.huawei.splash.SplashAdProxy;
import com.qihoo360.huawei.splash.SplashListener;

public final class ProxyFactory {
    static final long SHOW_MILLIS = 5000L;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ProxyFactory() {
    }

    static IHWAdsClient initHuaWeiSdk(Context context, boolean debug) {
        return new HWAdsClient();
    }

    static final class HWAdsClient implements IHWAdsClient {
        @Override
        public NativeAdLoaderProxy fetchNativeLader(Context context, String[] adIds) {
            return new NativeAdLoaderProxy(context, adIds);
        }

        @Override
        public UpdateProviderProxy fetchUpdateProvider(Context context, ProviderInfo providerInfo) {
            return new UpdateProvider();
        }

        @Override
        public SplashAdProxy fetchSplashAdProxy() {
            return new SplashAd();
        }
    }

    static final class SplashAd implements SplashAdProxy {
        private View splashView;

        @Override
        public void loadSplashAd(final Context context, final String adId, int adtype, final SplashListener listener) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (NativeAdLoaderProxy.failed(adId)) {
                        listener.onAdFailedToLoad(TextUtils.isEmpty(adId)
                                ? NativeAdLoaderProxy.ERROR_EMPTY_AD_ID : NativeAdLoaderProxy.ERROR_NO_AD);
                        return;
                    }
                    final Runnable dismiss = new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdDismissed();
                        }
                    };
                    TextView view = new TextView(context);
                    view.setText("Huawei splash " + adId);
                    view.setGravity(Gravity.CENTER);
                    view.setBackgroundColor(Color.WHITE);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onAdClick();
                        }
                    });
                    view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            v.removeOnAttachStateChangeListener(this);
                            listener.onAdShowed();
                            MAIN.postDelayed(dismiss, SHOW_MILLIS);
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                        }
                    });
                    splashView = view;
                    listener.onAdLoaded();
                }
            });
        }

        @Override
        public View getSplashView() {
            return splashView;
        }
    }

    static final class UpdateProvider implements UpdateProviderProxy {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
