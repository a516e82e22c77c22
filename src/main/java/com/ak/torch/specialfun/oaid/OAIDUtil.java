/*
 * Obtains the device's OAID and hands it to the one listener given to initOAID. The MSA SDK route
 * through MiitHelper is used when MdidSdkHelper can be loaded and the API level is at least 29.
 * Otherwise a brand route is tried: HUAWEI and Honor ask OaidRequester, which answers in
 * onOaidLoaded, and Xiaomi reads IdentifierManager directly. OnIdsAvalId, the MSA callback, falls
 * back to the ConfCache value and then to the brand routes. Every callback dereferences mListener,
 * so initOAID must run before any result arrives.
 */
package com.ak.torch.specialfun.oaid;

import android.os.Build;
import android.text.TextUtils;

import com.ak.torch.base.config.ConfCache;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.specialfun.listener.OnOaidUpdateListener;
import com.miui.deviceid.IdentifierManager;
import com.qihoo.ak.oaid.callback.OaidListener;
import com.qihoo.ak.oaid.callback.OaidRequester;

public class OAIDUtil implements AppIdsUpdater, OaidListener {
    private OnOaidUpdateListener mListener;

    /**
     * The nested holder creates the instance on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    static class SingletonHolder {
        static OAIDUtil instance = new OAIDUtil();

        private SingletonHolder() {
        }
    }

    public static OAIDUtil getInstance() {
        return SingletonHolder.instance;
    }

    public void initOAID(OnOaidUpdateListener onOaidUpdateListener) {
        this.mListener = onOaidUpdateListener;
        if (!checkMSAExist()) {
            AkLogUtils.debug("OAIDUtil initOAID MSA SDK not exist");
            checkBrand();
        } else if (!supportMSA()) {
            AkLogUtils.debug("OAIDUtil initOAID MSA SDK not support");
            checkBrand();
        } else {
            try {
                new MiitHelper(this).getDeviceIds(ApplicationHelper.getAppContext());
            } catch (Throwable th) {
                AkLogUtils.debug("MSA Throwable:" + th.getMessage());
            }
        }
    }

    /**
     * A true result means a brand lookup was started, so OnIdsAvalId leaves reporting to it; false
     * means no brand route applies.
     */
    private boolean checkBrand() {
        if (isHuaWei()) {
            getHuaWeiOaid();
            return true;
        } else if (!isMi()) {
            return false;
        } else {
            getMiOaid();
            return true;
        }
    }

    private boolean supportMSA() {
        return Build.VERSION.SDK_INT >= 29;
    }

    @Override
    public void OnIdsAvalId(String str) {
        // Example: an empty MSA id with a cached OAID reports the cached value; with no cache on a
        // Xiaomi phone, getMiOaid reports instead; on other brands "" is reported.
        if (!TextUtils.isEmpty(str)) {
            this.mListener.oaidUpdate(str);
        } else if (!TextUtils.isEmpty(ConfCache.getOAID())) {
            this.mListener.oaidUpdate(ConfCache.getOAID());
        } else if (!checkBrand()) {
            this.mListener.oaidUpdate("");
        }
    }

    @Override
    public void onOaidLoaded(String str) {
        this.mListener.oaidUpdate(str);
    }

    private boolean checkMSAExist() {
        Class cls;
        try {
            cls = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
        } catch (Throwable th) {
            AkLogUtils.debug(th);
            cls = null;
        }
        return cls != null;
    }

    private void getHuaWeiOaid() {
        new OaidRequester(ApplicationHelper.getAppContext()).request(this);
    }

    private void getMiOaid() {
        boolean z;
        try {
            // Class.forName throws when the class is absent, so the catch turns a missing MIUI
            // library into false before IdentifierManager is touched.
            z = Class.forName("com.miui.deviceid.IdentifierManager") != null;
        } catch (Throwable th) {
            AkLogUtils.debug(th);
            z = false;
        }
        // Nothing is reported when the check fails; an empty OAID is reported as "".
        if (z && IdentifierManager.isSupported()) {
            String oaid = IdentifierManager.getOAID(ApplicationHelper.getAppContext());
            if (TextUtils.isEmpty(oaid)) {
                this.mListener.oaidUpdate("");
            } else {
                this.mListener.oaidUpdate(oaid);
            }
        }
    }

    private boolean isHuaWei() {
        return Build.BRAND.equalsIgnoreCase("Huawei") || Build.BRAND.equalsIgnoreCase("Honor");
    }

    private boolean isMi() {
        return Build.BRAND.equalsIgnoreCase("xiaomi");
    }
}
