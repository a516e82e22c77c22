/*
 * Base for named cloud configs. The name keys each config's cached string in AdCloudConfigStore
 * and names its files in a cloud directory under the files cache dir. The default handleResponse
 * stores the browser_info object as a string, plus the long read from i. Subclasses can instead
 * keep versioned files through getTmpFile, getVersionedFile and deleteOldVersions. Observers
 * registered on this Observable receive whatever string is passed to publish.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.util.Observable;

import org.json.JSONObject;

public abstract class CloudConfig extends Observable {
    public static final DefaultArgs Companion = new DefaultArgs((byte) 0);
    public final String name;

    /**
     * Appended to versioned file names, so name adbanner with version 1 gives adbanner_v1.
     */
    int version;
    int type;
    String category;
    String dirName;
    private final String tmpSuffix;

    public CloudConfig(String name) {
        this.name = name;
        this.version = 1;
        this.dirName = "cloud";
        this.tmpSuffix = ".tmp";
    }

    public final String getCachedData() {
        String data = AdCloudConfigStore.getCloudConfig(GopSdk.getContext(), name);
        return data;
    }

    public final void saveIndex(long index) {
        AdCloudConfigStore.saveAdIndex(GopSdk.getContext(), name, index);
    }

    /**
     * Double-checked creation: the lock on CloudConfig.class stops concurrent callers from racing
     * each other in mkdirs.
     */
    private final File ensureDir(Context context) {
        File dir = new File(CacheDirs.getFilesCacheDir(context), dirName);
        if (!dir.exists()) {
            synchronized (CloudConfig.class) {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
        }
        return dir;
    }

    public final File getTmpFile(Context context) {
        return new File(ensureDir(context), name + tmpSuffix);
    }

    public final File getVersionedFile(Context context) {
        return new File(ensureDir(context), name + "_v" + version);
    }

    public final String readVersionedData(Context context) {
        File file = getVersionedFile(context);
        if (file.exists()) {
            return FileUtils.readTextFile(file.getAbsolutePath());
        }
        return null;
    }

    public final void deleteOldVersions() {
        File dir = ensureDir(GopSdk.getContext());
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public final boolean accept(File f) {
                // Matches names such as appid_v1 or appid_v12 but skips the current version's
                // file, so only older versions are deleted.
                String namePattern = name + "_v\\d+";
                Regex regexSplitter = new Regex(namePattern);
                String fName = f.getName();
                boolean find = regexSplitter.matches(fName);
                if (find && !Intrinsics.areEqual((Object) f.getName(), (Object) getVersionedFile(GopSdk.getContext()).getName())) {
                    return true;
                }
                return false;
            }
        });
        if (files != null) {
            for (File file : files) {
                FileUtils.deleteFile(file.getAbsolutePath());
            }
        }
    }

    public final void publish(String data) {
        // setChanged must come first, or Observable.notifyObservers delivers nothing.
        setChanged();
        notifyObservers(data);
    }

    public void handleResponse(Context context, JSONObject joData) {
        if (context == null || joData == null) {
            return;
        }

        JSONObject joInfo = joData.optJSONObject("browser_info");
        String info;
        // A missing or empty browser_info object is stored as an empty string.
        if (joInfo != null && joInfo.length() != 0) {
            info = joInfo.toString();
        } else {
            info = "";
        }

        long index = joData.optLong("i");
        Logger2.debug("adsdk-cloud", "index: " + index + ", info: " + info);

        AdCloudConfigStore.saveCloudConfig(context, name, info);
        saveIndex(index);
    }

    public static final class DefaultArgs {
        private DefaultArgs() {
        }

        public DefaultArgs(byte b) {
            this();
        }
    }
}
