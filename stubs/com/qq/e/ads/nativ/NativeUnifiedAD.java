// Stand-in for the Tencent GDT ad SDK's native-ad loader (com.qq.e.ads.nativ.NativeUnifiedAD). No GDT server is
// reachable, so loadData(count) is answered from the request, on the main thread (posted):
// - a placement id that is empty or starts with "fail" gets onNoAD(AdError(ERROR_NO_POS_ID / ERROR_NO_AD, message));
// - otherwise onADLoaded gets count NativeUnifiedADData ads, each built from the placement id and its index, the
//   running number of ads served for that id (see NativeUnifiedADData).
// The confirmation policy, browser type, video play policy and container render are kept; the stand-in opens no
// browser and plays nothing, so they change nothing.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeUnifiedAD {
    public static final int ERROR_NO_POS_ID = 1;
    public static final int ERROR_NO_AD = 2;

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Integer> served = new HashMap<>();

    private final String posId;
    private final NativeADUnifiedListener listener;
    private DownAPPConfirmPolicy downAPPConfirmPolicy = DownAPPConfirmPolicy.Default;
    private BrowserType browserType = BrowserType.Default;
    private int videoPlayPolicy;
    private int videoADContainerRender;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
        this.downAPPConfirmPolicy = policy;
    }

    public void setBrowserType(BrowserType browserType) {
        this.browserType = browserType;
    }

    public void setVideoPlayPolicy(int videoPlayPolicy) {
        this.videoPlayPolicy = videoPlayPolicy;
    }

    public void setVideoADContainerRender(int videoADContainerRender) {
        this.videoADContainerRender = videoADContainerRender;
    }

    public void loadData(final int count) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (failed(posId)) {
                    listener.onNoAD(error(posId));
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    ads.add(new NativeUnifiedADData(posId, nextIndex(posId)));
                }
                listener.onADLoaded(ads);
            }
        });
    }

    static boolean failed(String posId) {
        return TextUtils.isEmpty(posId) || posId.startsWith("fail");
    }

    static AdError error(String posId) {
        return TextUtils.isEmpty(posId) ? new AdError(ERROR_NO_POS_ID, "empty placement id")
                : new AdError(ERROR_NO_AD, "no ad for placement id " + posId);
    }

    private static synchronized int nextIndex(String posId) {
        Integer index = served.get(posId);
        int next = index == null ? 0 : index;
        served.put(posId, next + 1);
        return next;
    }
}
