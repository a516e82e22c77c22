/*
 * Declares callbacks for one download and its APK install, with getDownloadId identifying the
 * download. The callbacks cover start, progress, pause, resume, cancel, failure and finish of the
 * download. They also cover install start, installing, installed, install failure, and onNoApk.
 * Most callbacks take a String, and some also take an int.
 */
package app.ads;

public abstract interface DownloadListener2
{
  public abstract String getDownloadId();
  
  public abstract void onApkInstallFailed(String paramString);
  
  public abstract void onApkInstalled(String paramString, int paramInt);
  
  public abstract void onDownload(String paramString);
  
  public abstract void onDownloadCanceled2(String paramString);
  
  public abstract void onDownloadFailed2(String paramString, int paramInt);
  
  public abstract void onDownloadFinished2(String paramString1, String paramString2);
  
  public abstract void onDownloadPaused2(String paramString);
  
  public abstract void onDownloadResumed(String paramString);
  
  public abstract void onInstallingApk(String paramString);
  
  public abstract void onNoApk();
  
  public abstract void onProgressUpdate(String paramString, int paramInt);
  
  public abstract void onStartInstallApk(String paramString);
}
