/*
 * Runs SDK startup from a TorchAd.Builder; as an enum singleton it also receives OAID updates.
 * Every init call does several things in order: applies test-mode handling to the app key, sets up
 * AkSystem and the global SDKConfig and logging state, and logs a diagnostic report on the
 * contexts and manifest entries. It then resolves the OAID through any registered permission
 * service and re-checks ad-source integration. Crash handling, log collection and the scheduled
 * tasks run only on the first call, guarded by tryMarkFirstInit. The self-check module is set up
 * next, and the scene monitor only when collection is allowed.
 */
package com.ak.torch.shell;

import android.content.Context;
import android.text.TextUtils;

import com.ak.torch.base.config.ConfCache;
import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.testad.TestAdUtils;
import com.ak.torch.base.util.AkBattery;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.base.util.AkPackageUtil;
import com.ak.torch.base.util.TorchIdUtil;
import com.ak.torch.core.download.AdRequestListener2;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.base.IAdRequester;
import com.ak.torch.core.services.adplaforms.base.ICheckService;
import com.ak.torch.core.services.adplaforms.base.ISceneMonitor;
import com.ak.torch.core.services.adplaforms.base.ITorchPermissionService;
import com.ak.torch.core.services.specialfun.OaidService;
import com.ak.torch.core.services.specialfun.listener.OnOaidUpdateListener;
import com.ak.torch.task.ProfileConfigTask;
import com.ak.torch.task.StartAppTask;
import com.ak.torch.task.CacheCleanTask;

public enum SdkInitializer implements OnOaidUpdateListener {
    INSTANCE;

    /**
     * Set to true once by tryMarkFirstInit; nothing here resets it.
     */
    public boolean initialized;

    SdkInitializer() {
        initialized = false;
    }

    public final void init(TorchAd.Builder builder) {
        // The test flag is recorded before the key passes through TestAdUtils. The returned key is
        // stored in the builder, and it is both what SDKConfig stores below and what the emptiness
        // check later tests.
        TestAdUtils.INSTANCE.isTestAd(builder.isTestModel);
        builder.appKey = TestAdUtils.INSTANCE.appKey(builder.appKey);
        AkSystem.init(17);
        AkSystem.addConverter(IAdRequester.class, new AdRequesterConverterImpl());
        Context devContext = builder.context;
        String appKey = builder.appKey;
        boolean isDebugModel = builder.isDebugModel;
        AkLogUtils.setConfig(isDebugModel);
        // SDKConfig keeps the prefixed key, while builder.appKey keeps the unprefixed one.
        SDKConfig.APPKEY = TorchIdUtil.getTorchKeyWithPrefix(appKey);
        SDKConfig.isDebugModel = isDebugModel;
        ApplicationHelper.setContext(devContext);
        // The report is only logged; a null context does not stop initialization, and that null
        // has already been passed to ApplicationHelper above.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" \n")
                .append("-------------------SDK Runtime inspection start-------------------\n");

        if(devContext == null) {
            stringBuilder.append("[devContext] null!\n");
        } else {
            stringBuilder.append("[devContext]")
                    .append(devContext)
                    .append("\n[devContext package Name]")
                    .append(devContext.getPackageName())
                    .append("\n[devContext private file dir]")
                    .append(devContext.getFilesDir())
                    .append("\n");

            Context appContext = devContext.getApplicationContext();
            if(appContext == null) {
                stringBuilder.append("[appContext] null!\n");
            } else {
                stringBuilder.append("[appContext]")
                        .append(appContext)
                        .append("\n[appContext package Name]")
                        .append(appContext.getPackageName())
                        .append("\n[appContext private file dir]")
                        .append(appContext.getFilesDir())
                        .append("\n");
            }
            // Records the provider authority and whether TorchActivity is declared, so missing
            // manifest entries show up in the log.
            String authority = AkPackageUtil.getProviderAuthoritiesFromManifest("com.ak.torch.shell.provider.TorchProvider", ".torchadsdkprovider");
            stringBuilder.append("[TorchProvider Authorities]").append(authority).append("\n");
            stringBuilder.append("[TorchActivity is reg]")
                    .append(AkPackageUtil.inspectActivityInManifest("com.ak.torch.shell.landingpage.TorchActivity"))
                    .append("\n");
        }
        stringBuilder.append("-------------------SDK Runtime inspection end-------------------\n");
        AkLogUtils.debug(stringBuilder.toString());
        // Uses the tag that AbstractTorchPermissionService returns. With no such service
        // registered, the OAID step is skipped entirely. Otherwise the SDK either asks the
        // oaid_init service to fetch the OAID and report back to oaidUpdate, or uses the OAID the
        // developer supplied.
        ITorchPermissionService permissionService = (ITorchPermissionService) AkSystem.getService("torch_permission_settings");
        if(permissionService != null) {
            if(permissionService.sdkCanGetOaid()) {
                OaidService oaidService = (OaidService) AkSystem.getService("oaid_init");
                if(oaidService != null) {
                    oaidService.initOaid(this);
                }
            } else {
                AkDeviceUtils.setOAID(permissionService.getDevOaid());
            }
        }
        // getInstance only forces creation of the singleton. The integration check itself is
        // static and runs on every init call, not just the first.
        AdSourceChecker.getInstance();
        AdSourceChecker.checkIntegration();
        // Only the first call anywhere gets true, so the hooks and tasks are installed and
        // scheduled once even if init is repeated.
        if(tryMarkFirstInit()) {
            AkLogUtils.debugMain("First init SDK");
            AkSystem.getMarkPointService().injectCrashHandler();
            AkSystem.getMarkPointService().injectLogCollector();
            AkBattery.getInstance();
            SDKConfig.getFingerprint();
            ProfileConfigTask.schedule();
            CacheCleanTask.schedule();
            StartAppTask.schedule();
        } else {
            AkLogUtils.debugMain("Repeated init SDK");
        }
        // An empty key is only logged as a failure; initialization still carries on.
        if(TextUtils.isEmpty(builder.appKey)) {
            AkLogUtils.error("初始化失败，AppKey为空");
        }
        // The self-check module is optional; when it is absent, this step is skipped with a debug
        // message.
        BaseService here = AkSystem.getService("self_check");
        if(here != null) {
            ICheckService snsService = (ICheckService)here;
            snsService.init(builder.context);
        } else {
            AkLogUtils.debug("未集成自审模块");
        }
        // When page-info collection is not allowed, init returns here and the scene monitor is
        // never started.
        if(!builder.allowCollection) {
            return;
        }
        here = AkSystem.getService("scene_monitor");
        if(here != null) {
            ISceneMonitor snsService = (ISceneMonitor)here;
            snsService.init(new AdRequestListener2());
        } else {
            AkLogUtils.debug("未集成页面监控模块");
        }
    }

    /**
     * Synchronized so that two concurrent init calls cannot both see false; exactly one caller
     * ever gets true.
     */
    private synchronized boolean tryMarkFirstInit() {
        if(initialized) {
            return false;
        }
        initialized = true;
        return true;
    }

    @Override
    public final void oaidUpdate(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            AkDeviceUtils.setOAID(oaid);
            ConfCache.setOAID(oaid);
        }
    }
}
