/*
 * Marker layout-params type that removeGdtLogo uses to recognize logo views; the constructor is
 * private.
 */
package app.ads;

import android.widget.FrameLayout;

public final class GdtLogoLayoutParams extends FrameLayout.LayoutParams {
    private GdtLogoLayoutParams() {
        super(0, 0);
    }
}
