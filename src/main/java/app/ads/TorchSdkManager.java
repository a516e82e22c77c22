/*
 * Acts as the static entry point for starting the ad SDK and for state shared with the download
 * dialog. initSdk reads the app id, injects the context, and registers TorchAdSourceInit as the
 * single ad source service. It then builds and starts the SDK. TorchAdSourceInit configures the
 * lower-level SDK with this package's permission, file-provider and dialog adapters.
 * setContainerRef and getHelper hold the current ad container and the download details that
 * TorchDownloadDialogUi reads in show.
 */
package app.ads;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.text.TextUtils;

import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractAdSourceInitServiceImpl;
import com.ak.torch.shell.AbstractTorchPermissionService;
import com.ak.torch.shell.TorchAd;
import com.qihoo.ak.AkConfig;
import com.qihoo.ak.AkSDK;
import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

public final class TorchSdkManager {
    public final static TorchSdkManager INSTANCE;
    private static String TAG;

    /**
     * Weak, so a stored ad container can still be collected; null until setContainerRef is first
     * called.
     */
    private static WeakReference<AdContainerView> containerRef;
    /**
     * A single helper for the whole process; each set* call from the dialog UI overwrites the
     * previous value.
     */
    private static AdDownloadInfo torchHelper;

    public static String getTag() {
        return TAG;
    }

    public static WeakReference getContainerRef() {
        return containerRef;
    }

    public static void setContainerRef(AdContainerView adContainerView) {
        containerRef = new WeakReference<>(adContainerView);
    }

    public static AdDownloadInfo getHelper() {
        return torchHelper;
    }

    static {
        INSTANCE = new TorchSdkManager();
        TAG = "TorchInit";
        torchHelper = new AdDownloadInfo();
    }

    private TorchSdkManager() {
    }

    public static boolean initSdk(final Context context) {
        try {
            String appIds = InitializeManager.getAppId("torch");
            // TextUtils.isEmpty treats null as empty too; this check is the only path that returns
            // false, since any exception is rethrown.
            if (TextUtils.isEmpty(appIds)) {
                Logger2.error(TAG, "initTorchSdk empty space id!!");
                return false;
            }

            // 注入context
            com.qihoo.ak.lifecycle.AppContext.setContext(context);

            TorchAd.directDownloadNetworkType(4);

            //注册servies
            List<AdSourceInitService> services = CollectionsKt.listOf(new TorchAdSourceInit());
            // The list holds one service, so TorchAdSourceInit is the only ad source registered
            // here.
            TorchAd.registerServices(services);

            //init 360 sdk

            TorchAd.Builder builder = new TorchAd.Builder(context, appIds);
            builder.isDebugModel(GopSdk.debug);
            builder.setChannelCode(SdkConfig.getSubChannel());
            // Tells the SDK it may not read the OAID and supplies an empty one instead.
            builder.registerTorchPermissionService(new AbstractTorchPermissionService() {
                @Override
                public boolean sdkCanGetOaid() {
                    return false;
                }

                @Override
                public String getDevOaid() {
                    return "";
                }
            });

            TorchAd.initSdk(builder.build());
            return true;
        } catch (Throwable e) {
            // Any Throwable, checked or not, reaches the caller unchanged instead of being
            // wrapped.
            throw rethrow(e);
        }
    }

    // 不经包装地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked; at the call site T is inferred as RuntimeException, so checked
        // exceptions need no throws clause. The RuntimeException return type lets callers write
        // throw rethrow(e). The method never returns normally.
        throw (T) thrown;
    }

    public static final class TorchAdSourceInit extends AbstractAdSourceInitServiceImpl {
        @Override
        public void onAdSourceInit(Context context,
                                   String adAppKey,
                                   String adPlaceIds,
                                   boolean isPreInstallApp,
                                   InitCallback initCallback) {
            AkConfig.Builder builder = AkConfig.builder().setDebug(isPreInstallApp);
            // Wires this package's permission, file-provider and download-dialog adapters into the
            // config built below.
            builder.setPermissionAdapter(new TorchPermissionAdapter());
            builder.setFileProviderAdapter(new TorchFileProviderAdapter(context));
            builder.setM2Id(SdkConfig.getAppId());

            if (SDKConfig.isOpenNotify) {
                builder.setOpenNotify(true);
            } else {
                builder.setOpenNotify(false);
            }
            // A value of 1 turns showing over the lock screen on and 2 turns it off; any other
            // value leaves the builder's default.
            if (SDKConfig.isShowActivityWhenLocked == 1) {
                builder.setShowActivityWhenLocked(true);
            } else if (SDKConfig.isShowActivityWhenLocked == 2) {
                builder.setShowActivityWhenLocked(false);
            }
            builder.setDownloadDialogUi(new TorchDownloadDialogUi(context));
            // Click rect is enabled only when showSplashBottomTips returns 1.
            AkSDK.setClickRect(CloudAdConfigModel.showSplashBottomTips() == 1);
            AkSDK.init(context, builder.build());
            // Success is reported right after init returns; if init throws, the callback is never
            // called and the exception propagates.
            initCallback.onInitSuccess();
        }

        @Override
        public String getAdSourceName() {
            return "360";
        }

        @Override
        public int getAdSourceId() {
            return 1;
        }

        @Override
        public String getModelVersion() {
            return "5.25.3225";
        }

        @Override
        public boolean isIntegrated() {
            // True only when getClass yields a non-null result for the SDK entry class name.
            return getClass("com.qihoo.ak.AkSDK", "360SDK未找到") != null;
        }
    }
}
