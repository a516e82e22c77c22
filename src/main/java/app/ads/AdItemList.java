/*
 * Holds a list of image splash ads that setItems replaces as a whole.
 */
package app.ads;

import java.util.List;

public final class AdItemList {
    public List<ImageSplashAd> items;

    public final void setItems(List<ImageSplashAd> items) {
        this.items = items;
    }
}
