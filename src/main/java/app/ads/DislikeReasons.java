/*
 * Returns dislike reasons for an ad from one of two string-array resources, chosen by isReady(),
 * or an empty array for a null ad. GopSdk.appContext must be set before the call.
 */
package app.ads;

public final class DislikeReasons {
    public static String[] getDislikeReasons(AdTemplateBase ad) {
        if (ad == null) {
            return new String[0];
        } else {
            String[] reasons;
            if (ad.isReady()) {
                reasons = GopSdk.appContext.getResources().getStringArray(R.array.adsdk_download_dislike_reasons);
            } else {
                reasons = GopSdk.appContext.getResources().getStringArray(R.array.adsdk_dislike_reasons);
            }
            return reasons;
        }
    }
}
