package ads;

/**
 * 播放器事件的统一回调：事件码 + 原回调参数，返回原回调的返回值。
 */
public interface PlayerCallback {
    Object onEvent(int eventCode, Object[] args);
}
