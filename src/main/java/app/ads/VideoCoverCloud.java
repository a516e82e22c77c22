/*
 * Singleton config named advideocover that uses the inherited default response handling.
 */
package app.ads;

public final class VideoCoverCloud extends CloudConfig {

    public static final VideoCoverCloud instance = new VideoCoverCloud();

    private VideoCoverCloud() {
        super("advideocover");
    }
}
