/*
 * Wraps an Android MediaPlayer that draws into a TextureView and runs every player command (reset,
 * set URI, prepare, start, pause, resume, seek, stop, size fitting) as a message on the Looper
 * given to EventHandler, recording progress in the volatile playState code. Callers queue messages
 * on eventHandler, and player events come back through PlayerListenerAdapter, which updates
 * playState and startWhenPrepared on this same helper. EventHandler reaches the context, player
 * and helper only through weak references; the player reference is supplied by initRunnable. Work
 * on the view, such as layout changes, un-hiding the TextureView and error callbacks, is posted
 * through handler.
 */
package com.qihoo360.newsvideoplayer.impl.common;

import app.ads.Logger2;
import ads.PlayerCallback;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.Map;

/**系统MediaPlayer封装
 */
public final class MediaPlayerHelper implements TextureView.SurfaceTextureListener {
    /**
     * Handler used for view-side work: error callbacks, the delayed size check, layout parameter
     * changes and showVideoRunnable.
     */
    public Handler handler;
    /**
     * Receives the command messages; its player reference stays empty until initRunnable runs.
     */
    public EventHandler eventHandler;
    //--------------------进行中状态---------------------------
    public MediaPlayer mediaPlayer;
    public TextureView textureView;
    public Context appContext;
    public MediaPlayer.OnErrorListener errorListener;
    public PlayerCallback eventListener;
    /**
     * Cleared by innerSetURI after every SET_URI, whether or not the data source was accepted.
     */
    public volatile String pendingUrl;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    //布局大小
    private volatile int containerWidth;
    private volatile int containerHeight;
    /**
     * Playback position in ms captured by PAUSE and sought back to by RESUME.
     */
    private volatile int savedPosition;
    /**
     * 0 fills the container, 1 fits the whole video with margins; any other value keeps the
     * full-size layout without margins.
     */
    private volatile int scaleMode = 1;
    //优先状态
    /**来自外部的命令,播放或继续，记录下，在初始化完成后立即播放*/
    volatile boolean startWhenPrepared = false;
    private volatile boolean pendingRelease = false;
    //----------------------状态--------------------------------
    /**-1待初始化,0idle,1已设置数据源,2准备完成,3准备中,4播放中,5暂停,6停止,7结束,8错误*/
    public volatile int playState = -1;
    /** 将当前播放器交给事件处理器*/
    public Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            // A weak reference, so the handler does not keep the player alive; each run replaces
            // the previous reference, so it must run again after a new MediaPlayer is assigned.
            eventHandler.setMediaPlayer(new WeakReference<>(mediaPlayer));
            Logger2.logDebug("MediaPlayerHelper", "inited");
        }
    };
    /**
     * Restores full opacity; posted 890 ms after a prepared start as a fallback, or 5 ms after an
     * info event whose what is 3.
     */
    public Runnable showVideoRunnable = new Runnable() {
        @Override
        public void run() {
            if (textureView != null) {
                textureView.setAlpha(1f);
            }
        }
    };


    public MediaPlayerHelper(final TextureView textureView, Context appContext) {
        this.textureView = textureView;
        // Keeps the application context instead of the caller's, and a null context stays null;
        // setDataSource uses it.
        this.appContext = appContext == null ? null : appContext.getApplicationContext();
    }

    /**
     * Serializes player commands on its Looper; each message reads the helper's shared fields and
     * writes playState as steps succeed.
     */
    public static class EventHandler extends Handler {
        //状态变化
        private static final int RESET = 0;
        private static final int START_PLAY = 1;
        private static final int SET_URI = 2;
        private static final int STOP = 3;
        private static final int PAUSE = 4;
        private static final int RESUME = 5;
        private static final int SEEK = 6;
        //连续动作
        private static final int PREPARE = 7;
        private static final int CONFIG_SIZE = 8;


        /**
         * Kept between messages, so a later SET_URI with no URI or no header reuses the earlier
         * values.
         */
        private Uri currentUri;
        private Map<String, String> currentHeader;
        private WeakReference<Context> mCtxRef;
        private WeakReference<MediaPlayer> mediaPlayerRef;
        private WeakReference<MediaPlayerHelper> mediaPlayerHelperRef;

        public EventHandler(WeakReference<Context> context, Looper looper, MediaPlayerHelper mediaPlayerHelper) {
            super(looper);
            this.mCtxRef = context;
            this.mediaPlayerHelperRef = new WeakReference<>(mediaPlayerHelper);
        }

        void setMediaPlayer(WeakReference<MediaPlayer> mediaPlayer) {
            this.mediaPlayerRef = mediaPlayer;
        }

        /** 重置播放器状态*/
        private void innerReset(MediaPlayer mediaPlayer, MediaPlayerHelper helper) {
            Logger2.log("MediaPlayerHelper", "reseting ");
            try {
                // playState becomes 0 only when reset() does not throw; a failure is swallowed and
                // the previous state remains.
                mediaPlayer.reset();
                helper.playState = 0;
            } catch (Throwable t) {
            }
        }

        private void innerSetURI(MediaPlayer mediaPlayer, MediaPlayerHelper helper) {
            Logger2.log("MediaPlayerHelper", "setting uri", currentUri);
            // Resetting first returns the player to the idle state, the only state in which
            // MediaPlayer accepts setDataSource.
            innerReset(mediaPlayer, helper);
            if (currentUri != null) {
                try {
                    if (currentHeader != null) {
                        mediaPlayer.setDataSource(helper.appContext, currentUri, currentHeader);
                    } else {
                        mediaPlayer.setDataSource(helper.appContext, currentUri);
                    }
                    // Reached only on success; if setDataSource throws, the state stays at 0 from
                    // the reset.
                    helper.playState = 1;//已初始化
                } catch (Throwable e) {
                    Logger2.logError(e);
                }
            } else {
                Logger2.log("MediaPlayerHelper", "play uri not set!");
            }
            helper.pendingUrl = null;
        }

        private void innerPrepare(final MediaPlayer mediaPlayer, final MediaPlayerHelper helper) {
            try {
                // State 3 is set before prepareAsync, so if the call throws the state remains 3
                // and the error goes to errorListener on handler with extra Integer.MIN_VALUE.
                helper.playState = 3;
                mediaPlayer.prepareAsync();
            } catch (final Throwable e) {
                e.printStackTrace();
                helper.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (helper.errorListener != null)
                            helper.errorListener.onError(mediaPlayer, 200, Integer.MIN_VALUE);
                    }
                });
            }
        }

        private void innerStartPlay(MediaPlayer mediaPlayer, MediaPlayerHelper mediaPlayerHelper) {
            // The flag is set before preparing so that the prepared event in PlayerListenerAdapter
            // starts playback.
            mediaPlayerHelper.startWhenPrepared = true;
            innerPrepare(mediaPlayer, mediaPlayerHelper);
        }

        private void innerStopPlay(MediaPlayer mediaPlayer, MediaPlayerHelper mediaPlayerHelper) {
            try {
                Logger2.log("MediaPlayerHelper", "call stop in state", mediaPlayerHelper.playState);
                mediaPlayer.stop();
                mediaPlayerHelper.playState = 6;
            } catch (Throwable e) {
                Logger2.log("MediaPlayerHelper", "stop error");
                e.printStackTrace();
            }
        }

        private void innerPause(MediaPlayer mediaPlayer, MediaPlayerHelper mediaPlayerHelper) {
            try {
                // The position is read from the helper's mediaPlayer field, not the argument; if
                // reading fails, the earlier savedPosition is kept.
                MediaPlayer player = mediaPlayerHelper.mediaPlayer;
                if (player != null) {
                    try {
                        mediaPlayerHelper.savedPosition = player.getCurrentPosition();
                    } catch (Throwable t) {
                        //ignore
                    }
                }
                mediaPlayer.pause();
                mediaPlayerHelper.playState = 5;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        private void innerResume(MediaPlayer mediaPlayer, MediaPlayerHelper mediaPlayerHelper) {
            // Resuming means seeking to savedPosition and then starting, so playback restarts
            // exactly where PAUSE left it.
            innerSeek(mediaPlayer, mediaPlayerHelper.savedPosition);
        }

        private void innerSeek(MediaPlayer mediaPlayer, int msec) {
            try {
                // API 26 and above allow SEEK_CLOSEST for a frame-exact seek; older versions use
                // the single-argument seekTo.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mediaPlayer.seekTo(msec, MediaPlayer.SEEK_CLOSEST);
                } else {
                    mediaPlayer.seekTo(msec);
                }
                // start() follows every seek, so a SEEK message also resumes paused playback.
                mediaPlayer.start();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // If the context, the player or the helper has been collected, the message is dropped
            // without any action.
            Context context = mCtxRef.get();
            MediaPlayer mediaPlayer = mediaPlayerRef.get();

            WeakReference<MediaPlayerHelper> helperRef = this.mediaPlayerHelperRef;
            MediaPlayerHelper mediaPlayerHelper = helperRef != null ? helperRef.get() : null;

            if (context == null || mediaPlayer == null || mediaPlayerHelper == null)
                return;
            switch (msg.what) {
                case RESET:
                    innerReset(mediaPlayer, mediaPlayerHelper);
                    break;
                case SET_URI:
                    try {
                        // A missing or empty "uri" keeps the previous currentUri, and the header
                        // map is replaced only when msg.obj is non-null.
                        if (msg.getData() != null && !TextUtils.isEmpty(msg.getData().getString("uri"))) {
                            currentUri = Uri.parse(msg.getData().getString("uri"));
                            Logger2.log("MediaPlayerHelper", "got uri", currentUri);
                            if (msg.obj != null) {
                                currentHeader = (Map<String, String>) msg.obj;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when reading the message failed, so the player is reset and given
                    // whatever URI was last stored.
                    innerSetURI(mediaPlayer, mediaPlayerHelper);
                    break;
                case START_PLAY:
                    innerStartPlay(mediaPlayer, mediaPlayerHelper);
                    break;

                case STOP:
                    innerStopPlay(mediaPlayer, mediaPlayerHelper);
                    break;
                case PAUSE:
                    innerPause(mediaPlayer, mediaPlayerHelper);
                    break;
                case RESUME:
                    innerResume(mediaPlayer, mediaPlayerHelper);
                    break;
                case SEEK:
                    innerSeek(mediaPlayer, msg.arg1);
                    break;
                case PREPARE:
                    innerPrepare(mediaPlayer, mediaPlayerHelper);
                    break;
                case CONFIG_SIZE:
                    configSize(context, mediaPlayer, mediaPlayerHelper);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        /** 重新配置TextureView的尺寸以符合裁切比例*/
        private void configSize(Context context, final MediaPlayer mediaPlayer, final MediaPlayerHelper mediaPlayerHelper) {
            // Skips fitting until the container has been measured and the player has left the
            // uninitialized state -1.
            if (mediaPlayerHelper.containerWidth == 0 || mediaPlayerHelper.containerHeight == 0
                    || mediaPlayerHelper.playState == -1) {
                return;
            }
            Logger2.logDebug("MediaPlayerHelper", "config size", mediaPlayerHelper.containerWidth, mediaPlayerHelper.containerHeight);
            // -1 is MATCH_PARENT for both sides, so the view starts at container size and the
            // margins below shrink it.
            final ViewGroup.MarginLayoutParams surfaceLP = new FrameLayout.LayoutParams(-1, -1);
            double videoW = -1, videoH = -1;
            // --retry counts 4, 3, 2, 1, so there are at most four checks; each zero size sleeps
            // 200 ms, blocking this Looper for up to 800 ms, and if no size appears the layout is
            // left untouched.
            int retry = 5;
            while (--retry != 0) {
                try {
                    if (mediaPlayer.getVideoWidth() == 0 || mediaPlayer.getVideoHeight() == 0) {
                        //may not have loaded
                        SystemClock.sleep(200);
                    } else {
                        videoW = (double) mediaPlayer.getVideoWidth();
                        videoH = (double) mediaPlayer.getVideoHeight();
                        break;
                    }
                } catch (Throwable e) {
                    break;
                }
            }
            if (videoH != -1 && videoW != -1) {
                //set video size
                Logger2.logDebug("MediaPlayerHelper"
                        , "config size", "container:", mediaPlayerHelper.containerWidth, mediaPlayerHelper.containerHeight, "video:", videoW, videoH);
                switch (mediaPlayerHelper.scaleMode) {
                    // Zero margins stretch the video over the whole container, ignoring its aspect
                    // ratio.
                    case 0://填满容器
                        surfaceLP.setMargins(0, 0, 0, 0);
                        break;
                    case 1://完全显示，可能黑边
                        double containerRatio = (double) mediaPlayerHelper.containerWidth / mediaPlayerHelper.containerHeight;
                        double videoRatio = videoW / videoH;
                        Logger2.logDebug("MediaPlayerHelper", mediaPlayerHelper.containerWidth, mediaPlayerHelper.containerHeight, videoW, videoH, videoRatio, containerRatio);
                        int margin;
                        // A wider video gets top and bottom bars, e.g. container 1000x1000 and
                        // video 1920x1080: ratio 1.778 > 1.0, margin = (1000 - 1000/1.778)/2 =
                        // 218.
                        if (videoRatio > containerRatio) {
                            margin = (int) ((mediaPlayerHelper.containerHeight - mediaPlayerHelper.containerWidth / videoRatio) / 2);
                            surfaceLP.setMargins(0, margin, 0, margin);
                        } else {
                            // A taller video gets side bars, e.g. container 1920x1080 and video
                            // 1080x1920: ratio 0.5625 < 1.778, margin = (1920 - 1080*0.5625)/2 =
                            // 656.
                            margin = (int) ((mediaPlayerHelper.containerWidth - mediaPlayerHelper.containerHeight * videoRatio) / 2);
                            surfaceLP.setMargins(margin, 0, margin, 0);
                        }
                        break;
                    default:
                        break;
                }
                // The layout change is posted through handler rather than applied from this
                // handler's Looper.
                mediaPlayerHelper.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mediaPlayerHelper.textureView.setLayoutParams(surfaceLP);
                    }
                });
            }
        }
    }

    /** 延迟读取父容器尺寸，然后安排视频大小配置*/
    public final void scheduleSizeCheck() {
        // Dropping any queued CONFIG_SIZE makes repeated calls collapse into one fitting pass.
        eventHandler.removeMessages(EventHandler.CONFIG_SIZE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //父容器宽高
                if (textureView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) textureView.getParent();
                    int pW = parent.getWidth();
                    int pH = parent.getHeight();
                    // An unmeasured parent keeps the previously stored size instead of writing
                    // zeros.
                    if (pW > 0 && pH > 0) {
                        containerHeight = pH;
                        containerWidth = pW;
                    }
                    final Message needChangeSize = eventHandler.obtainMessage(EventHandler.CONFIG_SIZE);
                    // Sent even when the size was not updated, so configSize uses the last known
                    // size or returns on zeros.
                    eventHandler.sendMessageDelayed(needChangeSize, 1);
                }
            }
        }, 10);

    }

    public final void reportStateError(String action) {
        Logger2.log("MediaPlayerHelper", action, "状态错误,当前:", playState);
        // The extra argument carries the current playState, unlike the Integer.MIN_VALUE used for
        // a prepare failure.
        errorListener.onError(mediaPlayer, 200, playState);
    }

    public final int getCurrentPosition() {
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (Throwable e) {
            // Returns 0 when the player is missing or in a state where it cannot report a
            // position.
            return 0;
        }
    }

    public final boolean isPlaying() {
        boolean isPlaying = false;
        try {
            isPlaying = mediaPlayer.isPlaying();
        } catch (Throwable t) {
        }
        return isPlaying;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        try {
            // A texture kept from an earlier destroy callback is reattached to the view on API 16
            // and above; older versions wrap it in a new Surface for the player.
            if (this.surfaceTexture != null && surfaceTexture == this.surfaceTexture) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textureView.setSurfaceTexture(this.surfaceTexture);
                } else {
                    surface = new Surface(surfaceTexture);
                    mediaPlayer.setSurface(surface);
                }
            } else {
                this.surfaceTexture = surfaceTexture;
                surface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(surface);
            }
            // The view is made visible once the surface is handed over.
            textureView.setAlpha(1f);
        } catch (Throwable t) {
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Below API 16, returning true lets TextureView release the texture; from API 16, false
        // keeps it so onSurfaceTextureAvailable can reattach it.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
