/*
 * Callbacks for video playback events, mute changes and showing or hiding the control panel.
 */
package com.qihoo360.huawei.listeners;

public interface VideoListener {
    void onVideoPause();

    void onVideoStart();

    void onVideoStop();

    void onVideoComplete();

    void onVideoMute(boolean isMuted);

    void onControlPanelShow(boolean isClicked, int type);

    void onControlPanelHide(boolean isClicked, int type);
}
