/*
 * Holds a static flag that enable sets to true; nothing here clears it.
 */
package app.ads;

@Deprecated
public final class LegacySwitch extends BaseComponent {
    private static boolean enabled = false;
    private static final Object lock = new Object();

    public static void enable() {
        enabled = true;
    }
}
