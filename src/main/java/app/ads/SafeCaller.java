/*
 * Reads a value from the WebViewProviderBridge singleton. It returns null when no bridge instance
 * exists or when the call throws an Exception or AbstractMethodError.
 */
package app.ads;

import com.qihoo.webkit.WebViewProviderBridge;

public final class SafeCaller {
    public static Object queryValue() {
        try {
            if (WebViewProviderBridge.getInstance() != null) {
                return WebViewProviderBridge.getInstance().queryValue();
            }
            return null;
        } catch (AbstractMethodError abstractMethodError) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
