package com.qihoo.ak.video.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ActivityHelper {
    static final String PLAY_POSITION_PREFS = "FRC_VIDEO_PALYER_PLAY_POSITION";

    /**
     * 取 Context 背后的 Activity，没有时返回 null
     */
    public static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 保存视频的播放位置（毫秒）
     */
    public static void savePlayPosition(Context context, String videoId, int position) {
        if (context == null || videoId == null) {
            return;
        }
        context.getSharedPreferences(PLAY_POSITION_PREFS, Context.MODE_PRIVATE).edit().putInt(videoId, position).apply();
    }
}
