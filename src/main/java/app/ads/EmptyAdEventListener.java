/*
 * No-op AdEventListener3; subclasses may override only onAdClick2 and onAdReward, since the other
 * callbacks are final.
 */
package app.ads;

public class EmptyAdEventListener implements AdEventListener3 {
    @Override
    public final void onAdFailed(int errorCode, String msg) {
    }

    @Override
    public void onAdClick2() {
    }

    @Override
    public final void onAdShow2() {
    }

    @Override
    public final void onAdClose() {
    }

    @Override
    public void onAdReward() {
    }

    @Override
    public final void onFocus(boolean focused) {
    }

    @Override
    public final boolean isClosed() {
        // Fixed false, so callers never see this listener as closed.
        return false;
    }
}
