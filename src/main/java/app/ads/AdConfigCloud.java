/*
 * Singleton cloud config registered under the name adconfig, with no added behaviour.
 */
package app.ads;

public final class AdConfigCloud extends CloudConfig {
	public static final AdConfigCloud instance = new AdConfigCloud();
	private AdConfigCloud() {
		super("adconfig");
	}
}
