/*
 * Plays a video through an Android MediaPlayer drawn into a TextureView, with an ImageView on top
 * that shows a snapshot of the last frame while paused. Public calls such as start, pause, seek
 * and stop send numbered messages, checked against the helper's playState, to a handler on a
 * dedicated background thread, so player work runs off the UI thread. Player events come back
 * through interface proxies and a PlayerListenerAdapter into the listener fields here, which turn
 * them into playerCallback calls. The error and completion listeners share errorTime, and the
 * prepared listener fills duration, which doStart clears. release ends the worker thread and the
 * player, so it must be the last call.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo360.newsvideoplayer.impl.common.MediaPlayerHelper;
import com.qihoo360.newsvideoplayer.impl.common.PlayerListenerAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class CommonVideoView extends BaseVideoView {

    /**********************内部变量**************************************************************************************************/
    private MediaPlayerHelper playerHelper;

    private TextureView textureView;
    private ImageView coverView;
    /**
     * Snapshot taken on pause; this view owns it and frees it through recycleFrame.
     */
    private Bitmap lastFrame;

    /**
     * Zero means no recent error; otherwise the wall-clock time of the last error, read by the
     * completion listener.
     */
    private long errorTime = 0;
    private int duration = -1;
    private int bufferPercent = 0;

    /**
     * Caches the duration once the player is prepared; if getDuration throws, duration keeps the
     * -1 that doStart set.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                duration = mp.getDuration();
            } catch (Throwable ignored) {
            }
            if (null != playerCallback) {
                playerCallback.onPrepared();
            }
        }
    };

    /**
     * Stamps errorTime for the completion listener, then maps the extra code to a callback code:
     * IO to 1, MALFORMED to 2, UNSUPPORTED to 3, TIMED_OUT to 4, SYSTEM to 100,
     * NOT_VALID_FOR_PROGRESSIVE_PLAYBACK to 200, anything else to 0. The callback's answer is
     * returned; with no callback it returns true.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger2.print("CommonVideoViewImpl", what, extra);
            errorTime = System.currentTimeMillis();
            if (null != playerCallback) {
                switch (extra) {
                    case MediaPlayer.MEDIA_ERROR_IO: { // If failed to read data (IO Error).
                        return playerCallback.onError(1);
                    }
                    case MediaPlayer.MEDIA_ERROR_MALFORMED: {// If failed to decode the media (Malformation error).
                        return playerCallback.onError(2);
                    }
                    case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK: {
                        return playerCallback.onError(200);
                    }
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: {
                        return playerCallback.onError(3);
                    }
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT: {
                        return playerCallback.onError(4);
                    }
                    case MediaPlayer.MEDIA_ERROR_SYSTEM: {
                        return playerCallback.onError(100);
                    }
                    default: {
                        return playerCallback.onError(0);
                    }
                }
            }
            return true;
        }
    };

    // 出错后3秒内的完成回调不当作播放完成
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (null != playerCallback) {
                // Example: an error at 10000 ms and a completion at 12500 ms differ by 2500, which
                // is under 3000, so only a log line is written; errorTime is then cleared so a
                // later completion is reported.
                if (errorTime != 0 && ((System.currentTimeMillis() - errorTime) < 3000)) {
                    Logger2.log("CommonVideoViewImpl", "error occurs!");
                } else {
                    playerCallback.onComplete();
                }
                errorTime = 0;
            }
        }
    };

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // The unbraced if guards only the switch; just three info codes are forwarded, and
            // every other case returns true.
            if (null != playerCallback)
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                        return playerCallback.onBufferingStart();
                    }
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                        return (playerCallback.onBufferingEnd());
                    }
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                        return (playerCallback.onRenderStart());
                    }
                    default:
                        break;
                }
            return true;
        }
    };

    private MediaPlayer.OnSeekCompleteListener seekListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (null != playerCallback) {
                playerCallback.onSeekComplete();
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (playerCallback != null) {
                playerCallback.onBufferingUpdate(percent);
            }
        }
    };

    /**********************public methods**************************************************************************************************/

    public CommonVideoView(Context context) {
        super(context);

        // These full-size params are applied to the texture view before it is added.
        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        setBackgroundColor(0xff000000);

        if (null == textureView) {
            textureView = new TextureView(getContext());
        }

        // The helper owns the MediaPlayer; each of its six listeners is a ListenerProxy of that
        // interface routed to the helper's eventListener with ids 1001 to 1006. The last argument
        // is Boolean.FALSE only for onInfo and onError, the two methods that return boolean, and
        // null for the void ones.
        playerHelper = new MediaPlayerHelper(textureView, context);
        MediaPlayerHelper helper = playerHelper;
        helper.mediaPlayer = new MediaPlayer();
        helper.errorListener = errorListener;
        helper.eventListener = new PlayerListenerAdapter(helper, preparedListener, bufferingListener, infoListener,
                completionListener, errorListener, seekListener);
        helper.mediaPlayer.setOnPreparedListener((MediaPlayer.OnPreparedListener) new ListenerProxy<>(MediaPlayer.OnPreparedListener.class,
                helper.eventListener, 1001, new String[]{"onPrepared"}, null).proxy);
        helper.mediaPlayer.setOnBufferingUpdateListener((MediaPlayer.OnBufferingUpdateListener) new ListenerProxy<>(MediaPlayer.OnBufferingUpdateListener.class,
                helper.eventListener, 1002, new String[]{"onBufferingUpdate"}, null).proxy);
        helper.mediaPlayer.setOnInfoListener((MediaPlayer.OnInfoListener) new ListenerProxy<>(MediaPlayer.OnInfoListener.class,
                helper.eventListener, 1003, new String[]{"onInfo"}, Boolean.FALSE).proxy);
        helper.mediaPlayer.setOnCompletionListener((MediaPlayer.OnCompletionListener) new ListenerProxy<>(MediaPlayer.OnCompletionListener.class,
                helper.eventListener, 1004, new String[]{"onCompletion"}, null).proxy);
        helper.mediaPlayer.setOnErrorListener((MediaPlayer.OnErrorListener) new ListenerProxy<>(MediaPlayer.OnErrorListener.class,
                helper.eventListener, 1005, new String[]{"onError"}, Boolean.FALSE).proxy);
        helper.mediaPlayer.setOnSeekCompleteListener((MediaPlayer.OnSeekCompleteListener) new ListenerProxy<>(MediaPlayer.OnSeekCompleteListener.class,
                helper.eventListener, 1006, new String[]{"onSeekComplete"}, null).proxy);
        // 播放器操作在单独的线程中执行
        HandlerThread thread = new HandlerThread("mp_hs");
        // The thread is started before getLooper so the looper exists; initRunnable is posted
        // first, so it is queued ahead of any command sent later without delay.
        thread.start();
        helper.eventHandler = new MediaPlayerHelper.EventHandler(new WeakReference<>(helper.appContext), thread.getLooper(), helper);
        helper.eventHandler.post(helper.initRunnable);
        // This second handler runs on the main looper, for work that must touch views.
        helper.handler = new Handler(Looper.getMainLooper());
        // The helper receives the surface texture callbacks, which is how the player gets its
        // output surface.
        helper.textureView.setSurfaceTextureListener(helper);

        textureView.setLayoutParams(vlp);
        addView(textureView);

        coverView = new ImageView(context);
        // Added after the texture view so the snapshot is drawn above the video.
        addView(coverView);
    }

    @Override
    public void setSource(Uri uri, Map<String, String> headers) {
        super.setSource(uri, headers);
        MediaPlayerHelper helper = playerHelper;
        // pendingUrl is set right away on the caller's thread, while message 2 carries the headers
        // in obj and the uri string under the key "uri" to the worker thread.
        helper.pendingUrl = uri.toString();
        Message message = helper.eventHandler.obtainMessage(2);
        message.obj = headers;
        Bundle bundle = new Bundle();
        bundle.putString("uri", uri.toString());
        message.setData(bundle);
        message.sendToTarget();
    }

    @Override
    protected void doStart() {
        // duration goes back to -1 until the next prepared callback.
        bufferPercent = 0;
        duration = -1;
        MediaPlayerHelper helper = playerHelper;
        // The video is made nearly transparent and any queued showVideoRunnable is cancelled.
        if (null != helper.textureView) {
            helper.handler.removeCallbacks(helper.showVideoRunnable);
            helper.textureView.setAlpha(0.01F);
        }
        Logger2.print("MediaPlayerHelper", "start... state:", helper.playState);
        // Outside states 1 and 6, message 2 is sent with no uri bundle, followed by message 1
        // after 20 ms; in states 1 or 6 only message 1 is sent, after 10 ms.
        if (helper.playState != 1 && helper.playState != 6) {
            helper.eventHandler.sendMessage(helper.eventHandler.obtainMessage(2));
            helper.eventHandler.sendMessageDelayed(helper.eventHandler.obtainMessage(1), 20L);
        } else {
            helper.eventHandler.sendMessageDelayed(helper.eventHandler.obtainMessage(1), 10L);
        }
        coverView.setVisibility(View.GONE);

        recycleFrame();
    }

    @Override
    protected void doStop() {
        // Message 3 is sent only outside states 0, 1 and 8; in those states
        // reportStateError("stop") is called instead.
        recycleFrame();
        MediaPlayerHelper helper = playerHelper;
        Logger2.log("MediaPlayerHelper", "stop");
        if (helper.playState != 0 && helper.playState != 1 && helper.playState != 8) {
            helper.eventHandler.sendMessage(helper.eventHandler.obtainMessage(3));
            return;
        }
        helper.reportStateError("stop");
    }

    @Override
    protected void doPause() {
        // The snapshot is taken before pausing so the cover shows the last image; any failure here
        // is swallowed, so the pause request still goes out.
        try {
            recycleFrame();
            lastFrame = textureView.getBitmap();
            coverView.setImageBitmap(lastFrame);
            coverView.setVisibility(View.VISIBLE);
        } catch (Throwable ignored) {
        }
        MediaPlayerHelper helper = playerHelper;
        Logger2.log("MediaPlayerHelper", "pause");
        // Message 4 is sent only in states 4, 5 or 7.
        if (helper.playState != 4 && helper.playState != 5 && helper.playState != 7) {
            helper.reportStateError("pause");
            return;
        }
        helper.eventHandler.sendMessage(helper.eventHandler.obtainMessage(4));
    }

    @Override
    protected void doResume() {
        MediaPlayerHelper helper = playerHelper;
        Logger2.log("MediaPlayerHelper", "resume");
        // Message 5 is sent with no state check, and the cover is hidden so the live video shows.
        helper.eventHandler.sendMessage(helper.eventHandler.obtainMessage(5));
        coverView.setVisibility(View.GONE);
    }

    @Override
    public boolean doSeekTo(int msec) {
        MediaPlayerHelper helper = playerHelper;
        // Message 6 carries the target position in arg1 and is sent only outside states 0, 1, 6
        // and 8; true is returned either way.
        if (helper.playState != 0 && helper.playState != 1 && helper.playState != 8 && helper.playState != 6) {
            Message message = helper.eventHandler.obtainMessage(6);
            message.arg1 = msec;
            message.sendToTarget();
        } else {
            helper.reportStateError("stop");
        }
        coverView.setVisibility(View.GONE);
        recycleFrame();
        return true;
    }

    @Override
    public boolean isPrepared() {
        return playerHelper.isPlaying();
    }

    @Override
    public void reset() {
        playerHelper.scheduleSizeCheck();
    }

    @Override
    public void setVolume(float volume) {
        MediaPlayerHelper helper = playerHelper;
        // Both stereo channels get the same volume; a null helper or player, or any error, leaves
        // the volume as it was.
        if (null != helper && null != helper.mediaPlayer) {
            try {
                helper.mediaPlayer.setVolume(volume, volume);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public float getVolume() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // Any exception from the helper is reported as position 0.
        try {
            return playerHelper.getCurrentPosition();
        } catch (Exception ignored) {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        // -1 before the player is prepared, after doStart, or when getDuration threw.
        return duration;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * 当调用release后，不再可用，相当于生命周期销毁，方便资源释放即可
     */
    @Override
    public void release() {
        super.release();

        MediaPlayerHelper helper = playerHelper;
        // Pending main-thread callbacks and worker messages are dropped first so no queued command
        // runs against a released player; then the worker looper quits and the player is released.
        // If any step throws, the trace is printed and the later steps are skipped.
        try {
            helper.handler.removeCallbacksAndMessages(null);
            helper.eventHandler.removeCallbacksAndMessages(null);
            helper.eventHandler.getLooper().quit();
            helper.mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**********************private methods**************************************************************************************************/
    private void recycleFrame() {
        try {
            // The image is detached before the bitmap is recycled so the view never draws a
            // recycled bitmap; the isRecycled check keeps a second call from recycling it twice.
            coverView.setImageBitmap(null);
            if (null != lastFrame && !lastFrame.isRecycled()) {
                lastFrame.recycle();
            }
        } catch (Throwable ignored) {
        }
    }
}
