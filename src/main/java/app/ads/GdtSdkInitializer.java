/*
 * Initializes the GDT ad SDK with the app id stored under "gdt", sets its channel and mediation
 * option, and returns whether the SDK reports itself initialized.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;

public final class GdtSdkInitializer {
    public static final GdtSdkInitializer INSTANCE = new GdtSdkInitializer();
    private static String logTag = "gdt_init";

    private GdtSdkInitializer() {
    }

    public static boolean initGdtSdk(Context context) {
        // Throws at once if context is null.
        Intrinsics.checkParameterIsNotNull(context, "context");

        String appId = InitializeManager.getAppId("gdt");
        if (TextUtils.isEmpty(appId)) {
            Logger2.warn(logTag, "initGdtSdk empty space id!!");
            return false;
        }

        Logger2.warn(logTag, "initGdtSdk id " + appId);
        // Channel and mediation settings are applied after initWith. Success is then read back
        // from the manager rather than assumed.
        GDTADManager.getInstance().initWith(context, appId);
        GlobalSetting.setChannel(1);
        GlobalSetting.setEnableMediationTool(true);
        GDTADManager manager = GDTADManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(manager, "GDTADManager.getInstance()");
        return manager.isInitialized();
    }

}
