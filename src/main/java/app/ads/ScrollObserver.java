package app.ads;

/**
 * 宿主列表滚动时的回调（由 {@link GopSdk#dispatchScroll()} 分发）。
 */
public interface ScrollObserver {
    void onScrollChanged();
}
