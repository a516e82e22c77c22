/*
 * Loads ads for a request and reports the result through the request's load callback. Splash
 * requests first try a response cached in preferences, which is reused while its first ad's
 * timeout has not run out since the saved time. If the cache has expired, its image file is
 * deleted, the stored entries are reset and a fresh request is posted; the response is then saved
 * with the current time. Non-splash requests go straight to requestRemoteAds without caching.
 * Before splash ads are delivered, prepareAndDeliver makes sure the first ad's screen image is on
 * disk and points its adSource at the local file.
 */
package app.ads;

import android.text.TextUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class AlphaAdLoader extends AdLoaderBase {
   /**
    * Log tag used by the instance's log calls; the download failure handler logs under the literal
    * "alpha" instead.
    */
   protected String tag = "alpha";

   public AlphaAdLoader(AdRequestBase request, AdRequestBase.LoadCallback listener) {
      super(request, listener);
   }

   @Override
   public void loadAds(String bid) {
      // A missing position id ends the load at once: the listener gets null synchronously and no
      // request is sent.
      if (TextUtils.isEmpty(this.request.getPosId())) {
         Logger2.e(this.tag, "request space id is null");
         if (this.listener != null) {
            this.listener.onLoaded((List)null);
         }

      } else {
         String json;
         long timestamp;
         if (this.request.isSplash()) {
            json = PrefsStore.getString(this.request.getContext(), "key_alpha_json", "", "ad_sdk");
            // Time in milliseconds written when a response was saved; it is zero after the cache
            // has been reset.
            timestamp = PrefsStore.getLong(this.request.getContext(), "key_alpha_response_time", "ad_sdk");
            // After a reset the stored JSON is the empty string, and the timestamp of zero makes
            // any parsed ads count as expired.
            List<AdInfo> cachedAds = AdInfo.parseAds(this.request.isTestFilter(), this.request.getType(), this.request.getPosId(), (String)null, json);
            // Cached response is still within its timeout
            if (cachedAds != null && !cachedAds.isEmpty() && timestamp + cachedAds.get(0).timeout * 1000L > System.currentTimeMillis()) {
               // Example: with a timeout of 300 and a save time of T, the cache is served until T
               // + 300000 ms.
               this.prepareAndDeliver(cachedAds);
               return;
            }

            // Expired cache: drop the cached image before requesting again
            if (cachedAds != null && !cachedAds.isEmpty()) {
               AdInfo adInfo = cachedAds.get(0);
               if (adInfo.content != null && adInfo.content.screen != null && !TextUtils.isEmpty(adInfo.content.screen.url)) {
                  // The file name comes from the image URL through the same signature call that
                  // prepareAndDeliver uses, so deleting this file forces the next delivery to
                  // download the image again.
                  String signature = TokenFormatter.buildSignature("alpha_", adInfo.content.screen.url, "");
                  if (!TextUtils.isEmpty(signature)) {
                     File cacheDir = new File(CacheDirs.getCacheDir(this.request.getContext()), "alpha");
                     if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                     }

                     File imageFile = new File(cacheDir, signature);
                     if (imageFile.exists()) {
                        imageFile.delete();
                     }
                  }
               }
            }
            // The entries are reset before the request, so a failed request leaves no live cache
            // behind; the next call will request again.
            PrefsStore.putString(this.request.getContext(), "key_alpha_json", "", "ad_sdk");
            PrefsStore.putLong(this.request.getContext(), "key_alpha_response_time", 0L, "ad_sdk");
            HttpManager.getInstance().postJson(this.request.getBaseUrl(), this.request.buildPostData(bid), new StringResponseCallback() {
               @Override
               public final void onSuccess(String body, Object... objects) {
                  String responseData = (String)body;
                  Logger2.d(AlphaAdLoader.this.tag, "requestSplashAds onSuccess --> " + responseData);
                  // Ads are parsed from the body with the request itself; a null result means
                  // nothing is saved and the listener gets null.
                  List<AdInfo> ads = AdInfo.parseList(AlphaAdLoader.this.request, responseData);
                  if (ads == null) {
                     MainThreadHelper.postMain(new Runnable() {
                        @Override
                        public final void run() {
                           if (AlphaAdLoader.this.listener != null) {
                              AlphaAdLoader.this.listener.onLoaded((List)null);
                           }
                        }
                     });
                  } else {
                     JSONArray adsArray = new JSONArray();
                     Iterator iterator = ads.iterator();
                     while(true) {
                        AdInfo ad;
                        do {
                           // Once the iterator is exhausted, the raw response body is saved with
                           // the current time and the request's bid field, not the bid argument.
                           // This becomes the cache that later splash loads check.
                           if (!iterator.hasNext()) {
                              PrefsStore.putString(AlphaAdLoader.this.request.getContext(), "key_alpha_json", responseData, "ad_sdk");
                              PrefsStore.putLong(AlphaAdLoader.this.request.getContext(), "key_alpha_response_time", System.currentTimeMillis(), "ad_sdk");
                              PrefsStore.putString(AlphaAdLoader.this.request.getContext(), "key_alpha_bid", AlphaAdLoader.this.request.bid, "ad_sdk");
                              // This runs on the HTTP callback thread, so prepareAndDeliver's
                              // direct listener calls happen there.
                              AlphaAdLoader.this.prepareAndDeliver(ads);
                              return;
                           }

                           ad = (AdInfo)iterator.next();
                        } while(ad == null);

                        adsArray.put(ad.toJson());
                     }
                  }
               }

               @Override
               public final void onFailure(int errorCode, Object errorMessage) {
                  // A failed splash request leaves the cache in its reset state and reports null
                  // on the main thread.
                  Logger2.d(AlphaAdLoader.this.tag, "requestSplashAds onFailure --> " + errorMessage);
                  MainThreadHelper.postMain(new Runnable() {
                     @Override
                     public final void run() {
                        if (AlphaAdLoader.this.listener != null) {
                           AlphaAdLoader.this.listener.onLoaded((List)null);
                        }
                     }
                  });
               }
            });
         } else {
            this.requestRemoteAds(bid);
         }

      }
   }

   /**
    * Posts the request and delivers the parsed list as it is, with no image preparation and no
    * caching. The list may be null if parsing fails.
    */
   protected final void requestRemoteAds(String bid) {
      HttpManager.getInstance().postJson(this.request.getBaseUrl(), this.request.buildPostData(bid), new StringResponseCallback() {
         @Override
         public final void onSuccess(String body, Object... objects) {
            String responseData = (String)body;
            Logger2.d(AlphaAdLoader.this.tag, "requestNewsAds onSuccess --> " + responseData);
            final List<AdInfo> ads = AdInfo.parseList(AlphaAdLoader.this.request, responseData);
            // Both branches post the same delivery to the main thread.
            if (AlphaAdLoader.this.request.isSplash()) {
               MainThreadHelper.postMain(new Runnable() {
                  @Override
                  public final void run() {
                     if (AlphaAdLoader.this.listener != null) {
                        AlphaAdLoader.this.listener.onLoaded(ads);
                     }
                  }
               });
            } else {
               MainThreadHelper.postMain(new Runnable() {
                  @Override
                  public final void run() {
                     if (AlphaAdLoader.this.listener != null) {
                        AlphaAdLoader.this.listener.onLoaded(ads);
                     }

                  }
               });

            }
         }

         @Override
         public final void onFailure(final int errorCode, Object errorMessage) {
            Logger2.d(AlphaAdLoader.this.tag, "requestNewsAds onFailure --> errCode : " + errorCode + ", errorMessage : " + errorMessage);
            // Either way the listener receives null on the main thread.
            if (AlphaAdLoader.this.request.isSplash()) {
               MainThreadHelper.postMain(new Runnable() {
                  @Override
                  public final void run() {
                     if (AlphaAdLoader.this.listener != null) {
                        AlphaAdLoader.this.listener.onLoaded((List)null);
                     }
                  }
               });
            } else {
               MainThreadHelper.postMain(new Runnable() {
                  @Override
                  public final void run() {
                     if (AlphaAdLoader.this.listener != null) {
                        AlphaAdLoader.this.listener.onLoaded((List)null);
                     }
                  }
               });
            }
         }
      });
   }

   /**
    * Only the first ad's screen image is prepared; any other ads in the list are delivered
    * unchanged. An empty or null list, a missing screen URL, or an empty signature all deliver
    * null. The cached-file case and these null cases call the listener on the current thread,
    * while the download results are posted to the main thread.
    */
   final void prepareAndDeliver(List<AdInfo> list) {
      if (list != null && !list.isEmpty()) {
         // The cache subdirectory is created on demand, because the download writes into it.
         final File cacheDir = new File(CacheDirs.getCacheDir(this.request.getContext()), "alpha");
         if (!cacheDir.exists()) {
            cacheDir.mkdirs();
         }

         final AdInfo adInfo = list.get(0);
         if (adInfo.content != null && adInfo.content.screen != null && !TextUtils.isEmpty(adInfo.content.screen.url)) {
            String signature = TokenFormatter.buildSignature("alpha_", adInfo.content.screen.url, "");
            // Without a signature there is no file name to use, so the ads are dropped.
            if (TextUtils.isEmpty(signature)) {
               if (this.listener != null) {
                  this.listener.onLoaded((List)null);
               }

            } else {
               final File imageFile = new File(cacheDir, signature);
               // A cached image is reused without downloading; its absolute path becomes the first
               // ad's adSource.
               if (imageFile.exists()) {
                  adInfo.adSource = imageFile.getAbsolutePath();
                  if (this.listener != null) {
                     this.listener.onLoaded(list);
                  }

               } else {
                  // Download to a temporary file, then rename it into place
                  File tempFile = new File(cacheDir, signature + ".tmp");
                  HttpManager.getInstance().downloadFile(adInfo.content.screen.url, tempFile, new FileResponseCallback() {
                     @Override
                     public final void onSuccess(File data, Object... objects) {
                        File downloadedFile = (File)data;
                        // An empty download or a failed rename is handled as a download failure
                        // with code -20003, so the listener gets null.
                        if (downloadedFile.length() <= 0 || !downloadedFile.renameTo(imageFile)) {
                           onFailure(-20003, "transform data to file error!");
                           return;
                        }
                        // adSource is set before the list is handed over, so the listener sees the
                        // local path.
                        adInfo.adSource = imageFile.getAbsolutePath();
                        MainThreadHelper.postMain(new Runnable() {
                           @Override
                           public final void run() {
                              if (listener != null) {
                                 listener.onLoaded(list);
                              }

                           }
                        });
                     }

                     @Override
                     public final void onFailure(int errorCode, Object errorMessage) {
                        // Download failures are logged and reported as null on the main thread.
                        Logger2.e("alpha", errorMessage);
                        MainThreadHelper.postMain(new Runnable() {
                           @Override
                           public final void run() {
                              if (listener != null) {
                                 listener.onLoaded((List)null);
                              }

                           }
                        });
                     }
                  });
               }
            }
         } else if (this.listener != null) {
            // Here the first ad has no content, no screen, or an empty screen URL.
            this.listener.onLoaded((List)null);
         }
      } else {
         // A null or empty list gives the same null result as the other failure cases.
         if (this.listener != null) {
            this.listener.onLoaded((List)null);
         }

      }
   }
}
