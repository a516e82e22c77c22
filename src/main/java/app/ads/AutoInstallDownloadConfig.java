/*
 * Fills a download-options bundle with the configured downloader type, turns on automatic APK
 * install and turns off the download animation.
 */
package app.ads;

import android.os.Bundle;

public final class AutoInstallDownloadConfig
  extends DownloadOptionsBase
{
  @Override
  protected final void applyOptions(Bundle paramBundle)
  {
    paramBundle.putInt("downloader_type", this.downloaderType);
    paramBundle.putBoolean("KEY_APK_AUTOINSTALL", true);
    paramBundle.putBoolean("KEY_SHOW_DOWNLOAD_ANIMATION", false);
  }
}
