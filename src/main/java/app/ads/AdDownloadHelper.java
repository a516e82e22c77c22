package app.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;

import java.util.Random;

public class AdDownloadHelper {
    private static final String logTag = "ha";

    /**
     * stores the item's serialized data under its unique id, unless already stored
     */
    static void cachePackageName(AdTemplateBase item) {
        if (item != null && !TextUtils.isEmpty(item.toJsonString())) {
            if (TextUtils.isEmpty(AdTemplateCache.load(item.getDownloadInfo().downloadId))) {
                AdTemplateCache.save(item.getDownloadInfo().downloadId, item.toJsonString());
            }
        }
    }

    public static void init() {
    }

    /**
     * parses the item stored for the unique id; the result is not used
     *
     * @param uniqueId unique id of a deep-link
     */
    public static void reportActive(String uniqueId) {
        AdTemplateBase.parseTemplate(AdTemplateCache.load(uniqueId));
    }

    public static void reportOpen(String uniqueId) {
        AdTemplateBase.parseTemplate(AdTemplateCache.load(uniqueId));
    }

    public static void reportInstall(String uniqueId) {
        AdTemplateBase.parseTemplate(AdTemplateCache.load(uniqueId));
    }

    public static void reportClick(String uniqueId) {
        AdTemplateBase.parseTemplate(AdTemplateCache.load(uniqueId));
    }

    public static void reportDownloadStart(String uniqueId) {
        AdTemplateBase.parseTemplate(AdTemplateCache.load(uniqueId));
    }

    /**
     * download events of a download no registered listener holds: passed to the item stored for it
     *
     * @param downloadId download id of the stored item
     */
    public static void handleDownload(String downloadId) {
        AdTemplateBase item = AdTemplateBase.parseTemplate(AdTemplateCache.load(downloadId));
        if (item != null) {
            item.onDownload(downloadId);
        }
    }

    public static void handleProgress() {
        // a progress broadcast carries no stored item to update
    }

    public static void handleFinished(String downloadId) {
        AdTemplateBase item = AdTemplateBase.parseTemplate(AdTemplateCache.load(downloadId));
        if (item != null) {
            item.onDownloadCompleted2(downloadId);
        }
    }

    public static void handleFailed(String downloadId) {
        AdTemplateBase item = AdTemplateBase.parseTemplate(AdTemplateCache.load(downloadId));
        if (item != null) {
            item.onDownloadFailed2(downloadId, -1);
        }
    }

    public static void handleStartInstall(String downloadId) {
        AdTemplateBase item = AdTemplateBase.parseTemplate(AdTemplateCache.load(downloadId));
        if (item != null) {
            item.onStartInstallApk(downloadId);
        }
    }

    public static void handleInstalled(String downloadId) {
        AdTemplateBase item = AdTemplateBase.parseTemplate(AdTemplateCache.load(downloadId));
        if (item != null) {
            item.onApkInstalled(downloadId, -1);
        }
    }

    /**
     * open app with a chance
     *
     * @param uniqueId unique id of a deep-link
     */
    public static boolean openAdWithChance(Context context, AdTemplateBase item, String uniqueId) {
        AdTemplateCache.remove(uniqueId);
        CloudAdConfigModel.Config config = AdCloudConfigStore.getAdConfigs(GopSdk.appContext);
        if (config != null && config.getAuto_open() != null && config.getAuto_open().containsKey(item.srcName)) {
            int chance = config.getAuto_open().get(item.srcName);
            if (chance > 0 && chance < 100) {
                int rv = new Random().nextInt(100);
                if (rv < chance) {
                    return openApp(context, item);
                }
            } else if (chance == 100) {
                return openApp(context, item);
            }
        }
        return false;
    }

    /**
     * support package name & apk path
     *
     * @param item the deep - link item
     */
    public static boolean openApp(Context context, AdTemplateBase item) {
        if (context == null || item == null) {
            return false;
        }
        if (TextUtils.isEmpty(item.getDownloadInfo().filePath) && TextUtils.isEmpty(item.getDownloadInfo().packageName)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            String pkg = item.getDownloadInfo().packageName;
            if (TextUtils.isEmpty(pkg)) {
                PackageInfo info = pm.getPackageArchiveInfo(item.getDownloadInfo().filePath, 0);
                if (info != null) {
                    pkg = info.packageName;
                }
            }
            if (TextUtils.isEmpty(pkg) || pm.getLaunchIntentForPackage(pkg) == null) {
                return false;
            }
            if (item instanceof AppDownloadAd) {
                ((AppDownloadAd) item).getContent().getHelper().onEvent(AdEvent.ACTIVE);
                launchPackage(context, pm, pkg);
            } else if (item instanceof GdtApiSplashModel) {
                ((GdtApiSplashModel) item).adData.getHelper().onEvent(AdEvent.ACTIVE);
                if (!TextUtils.isEmpty(((GdtApiSplashModel) item).adData.deepLink)) {
                    try {
                        ((GdtApiSplashModel) item).adData.openDeepLink(GopSdk.appContext);
                    } catch (Exception e) {
                        Logger2.error(logTag, "open deep_link error!", e);
                        launchPackage(context, pm, pkg);
                    }
                } else {
                    launchPackage(context, pm, pkg);
                }
            } else {
                ReportManager.EventType.ACTIVE.setActiveType(item.getType().code).report(item);
                launchPackage(context, pm, pkg);
            }
            Logger2.debug(logTag, "openApp package_name:" + pkg);
            return true;
        } catch (Exception e) {
            Logger2.logError(logTag, new Object[]{e});
        }
        return false;
    }

    private static void launchPackage(Context context, PackageManager pm, String pkg) {
        Intent intent = pm.getLaunchIntentForPackage(pkg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
