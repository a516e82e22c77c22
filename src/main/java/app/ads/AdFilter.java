/*
 * Singleton cloud config registered under the name adfilter, with no added behaviour.
 */
package app.ads;

public final class AdFilter extends CloudConfig {
	public static final AdFilter instance = new AdFilter();
	private AdFilter() {
		super("adfilter");
	}
}
