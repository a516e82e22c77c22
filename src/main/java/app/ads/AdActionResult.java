package app.ads;

/**
 * 广告操作结果（AdEventHandler.onResult）
 */
public final class AdActionResult {
}
