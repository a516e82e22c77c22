package app.ads;

/**
 * QDAS 统计向接入方取设备标识的回调
 */
public interface AbListener {
    String getOaid();

    String getVerifyId();

    String getAndroidId();
}
