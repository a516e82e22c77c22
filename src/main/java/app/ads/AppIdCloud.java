/*
 * Writes the appid cloud response to disk on a daemon thread and then notifies observers. The JSON
 * goes to a temp file, which is renamed over the versioned file. The long from i is then saved and
 * the JSON is published, and the SDK is initialized again.
 */
package app.ads;

import android.content.Context;

import java.io.File;

import org.json.JSONObject;

public final class AppIdCloud extends CloudConfig {

    public static final AppIdCloud instance;

    private AppIdCloud() {
        super("appid");
    }

    static {
        instance = new AppIdCloud();
        // With version 1, getVersionedFile names the file appid_v1.
        instance.version = 1;
    }

    @Override
    public final void handleResponse(final Context context, final JSONObject joData) {
        if (context == null || joData == null) {
            return;
        }

        MainThreadHelper.runOnDaemon(new Runnable() {
            @Override
            public void run() {
                File tmpFile = instance.getTmpFile(context);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                // The rename happens only after a successful temp write. initSdk runs after any
                // successful write, whether or not the rename succeeded.
                if (FileUtils.writeText(tmpFile.getAbsolutePath(), joData.toString())) {
                    File verFile = instance.getVersionedFile(context);
                    if (verFile.exists()) {
                        verFile.delete();
                    }
                    if (tmpFile.renameTo(verFile)) {
                        instance.saveIndex(joData.optLong("i"));
                        instance.publish(joData.toString());
                    }

                    InitializeManager.initSdk(GopSdk.getContext());
                }

                instance.deleteOldVersions();
            }
        });
    }
}
