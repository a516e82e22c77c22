/*
 * Stores the cloud-configured ad-scene settings. A task posted with no delay writes the response
 * object to a temporary file and renames it over the versioned file. Only after that does it save
 * the index and publish the text.
 */
package app.ads;

import android.content.Context;

import java.io.File;

import org.json.JSONObject;

public final class AdSceneConfig
  extends CloudConfig
{
  public AdSceneConfig(String name)
  {
    super(name);
    this.type = 1;
    this.category = "adscene";
  }
  
  @Override
  public final void handleResponse(final Context context, final JSONObject data)
  {
    // A null data object leaves the stored file untouched. This happens when dispatchResponse
    // finds no entry under this config's name.
    if ((context != null) && (data != null))
    {
      MainThreadHelper.postDaemonDelayed(0L, (Runnable)new Runnable()
      {
        @Override
        public final void run()
        {
          // write to a temp file first, then move it over the versioned file
          File localFile1 = AdSceneConfig.this.getTmpFile(context);
          if (localFile1.exists()) {
            localFile1.delete();
          }
          if (FileUtils.writeText(localFile1.getAbsolutePath(), data.toString()))
          {
            File localFile2 = AdSceneConfig.this.getVersionedFile(context);
            if (localFile2.exists()) {
              localFile2.delete();
            }
            if (localFile1.renameTo(localFile2))
            {
              // The index and the published text change only after the rename succeeds, so a
              // failed write or rename keeps the old index. Old versions are pruned either way.
              AdSceneConfig.this.saveIndex(data.optLong("i"));
              AdSceneConfig.this.publish(data.toString());
            }
          }
          AdSceneConfig.this.deleteOldVersions();
        }
      });
      return;
    }
  }
}
