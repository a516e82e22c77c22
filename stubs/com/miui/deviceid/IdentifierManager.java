// Stand-in for MIUI's device-id API (com.miui.deviceid.IdentifierManager) on Xiaomi devices. There is no MIUI
// identifier service here: it reports ids as not supported and has no OAID.
package com.miui.deviceid;

import android.content.Context;

public class IdentifierManager {

    public static boolean isSupported() {
        return false;
    }

    public static String getOAID(Context context) {
        return null;
    }
}
