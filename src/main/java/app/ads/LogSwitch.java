/*
 * Static flag, false by default, that MethodInvoker checks before writing debug logs.
 */
package app.ads;

public final class LogSwitch {
    public static boolean enabled = false;
}
