/*
 * Wraps one Oppo native ad object as an ad template: it reads the title, description, images and
 * button text from that object and passes show and click events back to it. Each instance
 * registers a local install receiver when constructed and unregisters it in finalize. The receiver
 * refreshes the view when a broadcast names a package the ad reports as its own app. Image URLs
 * are extracted once and then cached.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.oppo.INativeAdDataProxy;
import com.qihoo360.oppo.INativeAdFileProxy;

import java.lang.ref.WeakReference;
import java.util.List;

public final class OppoNativeAd extends AdTemplateBase {
  private String[] imageUrls;
  
  private InstallReceiver installReceiver;
  
  private INativeAdDataProxy nativeAd;
  
  public OppoNativeAd(ContainerType containerType, AdParam adParam, AdScenePolicy scenePolicy, INativeAdDataProxy adData) {
    super(10, containerType, adParam, scenePolicy);
    this.nativeAd = adData;
    // Download info is always created, but packageName is set only when the ad supplies a
    // non-empty package.
    this.downloadInfo = new DownloadInfo();
    if (!TextUtils.isEmpty(adData.getAppPkg()))
      this.downloadInfo.packageName = adData.getAppPkg(); 
    IntentFilter intentFilter = new IntentFilter("com.qihoo360.newssdkad.internal.oppo.templates.install_completed");
    // The receiver holds this ad only weakly, so the registration alone does not keep the ad
    // alive.
    this.installReceiver = new InstallReceiver(this);
    LocalBroadcastManager.getInstance(GopSdk.appContext).registerReceiver(this.installReceiver, intentFilter);
  }
  
  public final ReportManager.LandingType getType() {
    // Interaction type 1 maps to LANDING_PAGE, 2 or 3 to DOWNLOAD, and 4 to 6 to DEEPLINK; any
    // other value, or a null ad, maps to UNKNOWN.
    return (this.nativeAd == null) ? ReportManager.LandingType.UNKNOWN : ((this.nativeAd.getInteractionType() == 1) ? ReportManager.LandingType.LANDING_PAGE : ((this.nativeAd.getInteractionType() == 2 || this.nativeAd.getInteractionType() == 3) ? ReportManager.LandingType.DOWNLOAD : ((this.nativeAd.getInteractionType() == 4 || this.nativeAd.getInteractionType() == 5 || this.nativeAd.getInteractionType() == 6) ? ReportManager.LandingType.DEEPLINK : ReportManager.LandingType.UNKNOWN)));
  }
  
  public final void reportPv(AdContainerView view) {
    super.reportPv(view);
    if (this.nativeAd != null)
      this.nativeAd.onAdShow(view); 
  }
  
  public final void onTouchPosition(AdContainerView view, Point firstPoint, Point secondPoint) {
    // The click is reported and passed to the SDK before the jump is handled; the two touch points
    // are not used.
    reportClick();
    if (this.nativeAd != null)
      this.nativeAd.onAdClick(view); 
    handleClickAndJump(view, "");
  }
  
  public final boolean isReady() {
    return false;
  }
  
  public final boolean isValid() {
    // An ad needs at least one image URL plus a non-empty title and description to be valid.
    return (this.nativeAd != null && getImageUrls() != null && getImageUrls().length != 0 && !TextUtils.isEmpty(getTitle()) && !TextUtils.isEmpty(getDescription()));
  }
  
  public final int[] getSize() {
    return null;
  }
  
  public final int getPriority() {
    return 3;
  }
  
  public final DownloadInfo getDownloadInfo() {
    return this.downloadInfo;
  }
  
  public final String getTitle() {
    return (this.nativeAd != null) ? this.nativeAd.getTitle() : "";
  }
  
  public final String getDescription() {
    return (this.nativeAd != null) ? this.nativeAd.getDesc() : "";
  }
  
  public final String[] getImageUrls() {
    // Cached after the first call; an ad with neither image nor icon files caches an empty array,
    // which isValid rejects.
    if (this.imageUrls != null)
      return this.imageUrls; 
    this.imageUrls = extractImageUrls(this.nativeAd);
    return this.imageUrls;
  }
  
  public final String getExtraTag() {
    if (this.nativeAd == null)
      return ""; 
    // If the target package is already installed and the button text is null or contains either
    // listed word, the localized open-immediately string replaces it.
    if (this.downloadInfo != null && PackageUtils.isInstalled(GopSdk.appContext, this.downloadInfo.packageName) && (this.nativeAd.getClickBnText() == null || this.nativeAd.getClickBnText().contains("安装") || this.nativeAd.getClickBnText().contains("下载")))
      return GopSdk.appContext.getResources().getString(R.string.adsdk_open_immediately); 
    return this.nativeAd.getClickBnText();
  }
  
  public final void onImageLoaded(ImageView imageView, boolean flag) {
    // The badge drawable is set and shown whatever the flag's value.
    imageView.setImageDrawable(new AdBadgeDrawable(imageView.getContext()));
    imageView.setVisibility(View.VISIBLE);
  }
  
  public static String[] extractImageUrls(INativeAdDataProxy adData) {
    if (adData == null)
      return null; 
    String[] urls = new String[0];
    // Image files take precedence: icons are used only when the image list is null, not when it is
    // empty.
    if (adData.getImgFiles() != null) {
      List<INativeAdFileProxy> files = adData.getImgFiles();
      urls = new String[files.size()];
      for (int i = 0; i < files.size(); i++)
        urls[i] = files.get(i).getUrl(); 
    } else if (adData.getIconFiles() != null) {
      List<INativeAdFileProxy> files = adData.getIconFiles();
      urls = new String[files.size()];
      for (int i = 0; i < files.size(); i++)
        urls[i] = files.get(i).getUrl(); 
    } 
    return urls;
  }
  
  protected final void finalize() throws Throwable {
    super.finalize();
    // Unregistration happens only when this ad is collected; until then the receiver stays
    // registered.
    if (this.installReceiver != null) {
      BroadcastUtils.unregister(BroadcastUtils.getManager(GopSdk.appContext), this.installReceiver);
    } 
  }
  
  static final class InstallReceiver extends BroadcastReceiver {
    WeakReference<OppoNativeAd> ownerRef;
    
    InstallReceiver(OppoNativeAd owner) {
      this.ownerRef = new WeakReference<OppoNativeAd>(owner);
    }
    
    public final void onReceive(Context context, Intent intent) {
      OppoNativeAd oppoNativeAd = this.ownerRef.get();
      // If the ad has been collected or has no native data, the receiver unregisters itself
      // instead of acting.
      if (oppoNativeAd == null || oppoNativeAd.nativeAd == null) {
        BroadcastUtils.unregister(BroadcastUtils.getManager(GopSdk.appContext), this);
        return;
      } 
      // Any exception from the action check, the extra lookup or the refresh is swallowed.
      try {
        if ("com.qihoo360.newssdkad.internal.oppo.templates.install_completed".equals(intent.getAction())) {
          String key = intent.getStringExtra("key");
          // Only the ad whose SDK object recognizes the broadcast package refreshes; other ads
          // ignore the event.
          if (oppoNativeAd.nativeAd.isCurrentApp(key))
            oppoNativeAd.refreshView(); 
        } 
      } catch (Exception exception) {}
    }
  }
}
