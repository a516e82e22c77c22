package com.qihoo.ak.click.inner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.ak.cache.ObjectCache;
import com.qihoo.ak.landingpage.LandingBundle;
import com.qihoo.ak.landingpage.LandingPage;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.DeviceUtils;
import com.qihoo.ak.view.browser.WebParams;

/**
 * 打开广告内部地址：先交给接入方的 {@link InnerUrlAdapter}，未处理时用 SDK 的落地页打开
 */
public enum InnerUrlAdapterHolder {
    INSTANCE;

    private InnerUrlAdapter adapter;
    // 落地页参数的强引用，ObjectCache 只弱引用保存
    private Object webParamsKey;

    public final void setAdapter(InnerUrlAdapter adapter) {
        this.adapter = adapter;
    }

    public final void openUrl(String adKey, String url) {
        if (TextUtils.isEmpty(url)) {
            Logger2.w("inner url is empty");
            return;
        }
        if (adapter != null) {
            try {
                if (adapter.openUrl(adKey, url)) {
                    return;
                }
            } catch (Throwable e) {
                Logger2.e2(e);
            }
        }
        WebParams params = new WebParams();
        params.title = adKey;
        params.url = url;
        String key = DeviceUtils.randomUuid();
        webParamsKey = ObjectCache.store(key, params);

        LandingBundle bundle = new LandingBundle();
        bundle.key = key;
        bundle.type = 1;
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, LandingPage.class);
        intent.putExtra("IntentBundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
