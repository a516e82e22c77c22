/*
 * Singleton config named adbanner that uses the inherited default handleResponse.
 */
package app.ads;

public final class BannerCloud extends CloudConfig {

    public static final BannerCloud instance = new BannerCloud();

    private BannerCloud() {
        super("adbanner");
    }
}
