package com.qihoo.ak.video.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.Md5Utils;
import com.qihoo.ak.utils.WeakRefUtils;
import com.qihoo.ak.video.controller.RewardVideoPlayerController;

import java.lang.ref.WeakReference;

/**
 * 视频播放器：MediaPlayer 播放，TextureView 显示画面，控制器（{@link BaseVideoGestureView}）盖在画面上。
 * <p>
 * 状态变化经控制器的 {@link BaseVideoGestureView#onSeekTo(int)} 通知：-1 出错，0 空闲，1 准备中，2 已准备，3 播放中，
 * 4 暂停，5 播放中缓冲，6 暂停中缓冲，8 播放完成。
 * <p>
 * 播放事件经 {@link PlayerCallback} 通知，各方法对应的事件是：onPrepared 已准备，onPlayStarted(时长) 开始播放，
 * onPlayPaused(位置) 暂停，onPlayResumed(位置) 继续播放，onPlayCompleted(时长) 播放完成，onError 出错，
 * onProgressChanged(位置, 时长) 播放进度（由控制器的进度计时器发出）。
 */
public class AkVideoPlayerImpl extends FrameLayout implements BasePlayer, TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 8;

    PlayerTextureView textureView;
    PlayerCallback playerCallback;
    String videoId;
    protected boolean autoPlay;

    private final WeakReference<Context> contextRef;
    private final KeyHandler keyHandler = new ControllerKeyHandler(this);
    private BaseVideoGestureView controller;
    private MediaPlayer mediaPlayer;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private String url;
    private int state = STATE_IDLE;
    private boolean started;
    private boolean startWhenPrepared;
    private float volume = 1f;

    public AkVideoPlayerImpl(Context context) {
        super(context);
        this.contextRef = new WeakReference<>(context);
        setBackgroundColor(Color.BLACK);
    }

    // ================= setup =================

    public void setController(BaseVideoGestureView controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setPlayer(this);
        if (controller.getLayoutParams() != null) {
            // 控制器自己定了大小
            addView(controller);
        } else {
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setUrl(String url) {
        this.url = url;
        this.videoId = Md5Utils.md5Hex(url);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSound(boolean sound) {
        setMuted(!sound);
    }

    public void setMuted(boolean muted) {
        volume = muted ? 0f : 1f;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * 开关声音（控制器上的锁形按钮）
     */
    @Override
    public void setLocked(boolean locked) {
        setMuted(!locked);
    }

    public void setPlayerCallback(PlayerCallback callback) {
        this.playerCallback = callback;
    }

    @Override
    public PlayerCallback getPlayerCallback() {
        return playerCallback;
    }

    // ================= playback =================

    /**
     * 打开视频并准备，准备好后按 autoPlay 决定是否播放
     */
    public void preparePlayback() {
        if (state == STATE_IDLE) {
            openPlayer(autoPlay);
        }
    }

    /**
     * 打开视频，准备好后播放
     */
    public void startPlayback() {
        if (state == STATE_IDLE) {
            openPlayer(true);
        } else {
            play();
        }
    }

    /**
     * 按当前状态开始或继续播放
     */
    public void play() {
        switch (state) {
            case STATE_IDLE:
                startPlayback();
                break;
            case STATE_ERROR:
                releaseMediaPlayer();
                changeState(STATE_IDLE);
                startPlayback();
                break;
            case STATE_PREPARING:
                startWhenPrepared = true;
                break;
            case STATE_PREPARED:
            case STATE_COMPLETED:
                beginPlayback();
                break;
            case STATE_PAUSED:
            case STATE_BUFFERING_PAUSED:
                resume();
                break;
            default:
                break;
        }
    }

    public void startPlay() {
        play();
    }

    @Override
    public void start() {
        play();
    }

    /**
     * 从头重新播放
     */
    @Override
    public void restart() {
        if (mediaPlayer == null || state == STATE_IDLE || state == STATE_ERROR) {
            releaseMediaPlayer();
            changeState(STATE_IDLE);
            startPlayback();
            return;
        }
        if (state == STATE_PREPARING) {
            startWhenPrepared = true;
            return;
        }
        mediaPlayer.seekTo(0);
        if (state == STATE_PAUSED || state == STATE_BUFFERING_PAUSED) {
            resume();
        } else if (state == STATE_PREPARED || state == STATE_COMPLETED) {
            beginPlayback();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer == null || (state != STATE_PLAYING && state != STATE_BUFFERING_PLAYING)) {
            return;
        }
        try {
            mediaPlayer.pause();
        } catch (Throwable e) {
            Logger2.e2(e);
            return;
        }
        changeState(state == STATE_PLAYING ? STATE_PAUSED : STATE_BUFFERING_PAUSED);
        AppContext.runOnMainThread(new PausedNotifier(this));
    }

    public void pausePlayback() {
        pause();
    }

    public void resume() {
        if (mediaPlayer == null || (state != STATE_PAUSED && state != STATE_BUFFERING_PAUSED)) {
            return;
        }
        try {
            mediaPlayer.start();
        } catch (Throwable e) {
            Logger2.e2(e);
            return;
        }
        changeState(state == STATE_PAUSED ? STATE_PLAYING : STATE_BUFFERING_PLAYING);
        AppContext.runOnMainThread(new ResumedNotifier(this));
    }

    public void resumeVideo() {
        resume();
    }

    public void stop() {
        stopPlayback();
    }

    /**
     * 停止播放并释放 MediaPlayer，回到空闲状态
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Throwable ignore) {
            }
        }
        releaseMediaPlayer();
        changeState(STATE_IDLE);
    }

    public void release() {
        releaseVideoPlayer();
    }

    /**
     * 记下播放位置（播完则清零），释放 MediaPlayer 与画面
     */
    public void releaseVideoPlayer() {
        if (state == STATE_PLAYING || state == STATE_PAUSED
                || state == STATE_BUFFERING_PLAYING || state == STATE_BUFFERING_PAUSED) {
            WeakRefUtils.invoke(contextRef, new PositionSaver(this));
        } else if (state == STATE_COMPLETED) {
            WeakRefUtils.invoke(contextRef, new PositionClearer(this));
        }
        releaseMediaPlayer();
        if (textureView != null) {
            removeView(textureView);
            textureView = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        changeState(STATE_IDLE);
    }

    @Override
    public void seekTo(int position) {
        if (mediaPlayer != null && hasMedia()) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * 所在的广告视图出现：自动播放时开始或继续播放
     */
    public void onRootViewShown() {
        if (autoPlay) {
            play();
        }
    }

    /**
     * 所在的广告视图隐藏：暂停
     */
    public void onRootViewHidden() {
        pause();
    }

    public KeyHandler getKeyHandler() {
        return keyHandler;
    }

    // ================= state =================

    @Override
    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    @Override
    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    @Override
    public boolean isPrepared() {
        return state == STATE_PREPARED;
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isBufferingPlaying() {
        return state == STATE_BUFFERING_PLAYING;
    }

    public boolean isBufferingPaused() {
        return state == STATE_BUFFERING_PAUSED;
    }

    @Override
    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    @Override
    public boolean isError() {
        return state == STATE_ERROR;
    }

    /**
     * 是否已开始过播放
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * 是否铺满所在窗口（作为 Activity 的内容视图）
     */
    @Override
    public boolean isFullScreen() {
        ViewParent parent = getParent();
        return parent instanceof View && ((View) parent).getId() == android.R.id.content;
    }

    // ================= queries =================

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer == null || !hasMedia()) {
            return 0;
        }
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (Throwable e) {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (mediaPlayer == null || !hasMedia()) {
            return 0;
        }
        try {
            return mediaPlayer.getDuration();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * 媒体音量
     */
    @Override
    public int getVolume() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
    }

    // ================= internals =================

    private boolean hasMedia() {
        return state != STATE_IDLE && state != STATE_PREPARING && state != STATE_ERROR;
    }

    private void openPlayer(boolean startWhenReady) {
        if (TextUtils.isEmpty(url)) {
            onPlayerError("video url is empty");
            return;
        }
        startWhenPrepared = startWhenReady;
        if (textureView == null) {
            WeakRefUtils.invoke(contextRef, new TextureViewCreator(this));
            if (textureView != null) {
                addView(textureView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setDataSource(url);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
            changeState(STATE_PREPARING);
        } catch (Throwable e) {
            Logger2.e2(e);
            releaseMediaPlayer();
            onPlayerError("open video failed: " + e);
        }
    }

    /**
     * 从已准备或已完成开始一次播放
     */
    private void beginPlayback() {
        try {
            mediaPlayer.start();
        } catch (Throwable e) {
            Logger2.e2(e);
            onPlayerError("start failed: " + e);
            return;
        }
        started = true;
        startWhenPrepared = false;
        changeState(STATE_PLAYING);
        if (playerCallback != null) {
            playerCallback.onPlayStarted(getDuration());
        }
    }

    private void releaseMediaPlayer() {
        startWhenPrepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Throwable ignore) {
            }
            mediaPlayer = null;
        }
    }

    private void changeState(int newState) {
        state = newState;
        if (controller != null) {
            controller.onSeekTo(newState);
        }
    }

    private void onPlayerError(String message) {
        changeState(STATE_ERROR);
        Logger2.w("video error: " + message);
        if (playerCallback != null) {
            playerCallback.onError(message);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        changeState(STATE_PREPARED);
        AppContext.runOnMainThread(new PreparedNotifier(this, mp));
        WeakRefUtils.invoke(contextRef, new PositionRestorer(this, mp));
        if (startWhenPrepared) {
            beginPlayback();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        changeState(STATE_COMPLETED);
        WeakRefUtils.invoke(contextRef, new PositionClearer(this));
        AppContext.runOnMainThread(new CompletedNotifier(this, mp));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onPlayerError("what=" + what + ", extra=" + extra);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (state == STATE_PLAYING) {
                changeState(STATE_BUFFERING_PLAYING);
            } else if (state == STATE_PAUSED) {
                changeState(STATE_BUFFERING_PAUSED);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (state == STATE_BUFFERING_PLAYING) {
                changeState(STATE_PLAYING);
            } else if (state == STATE_BUFFERING_PAUSED) {
                changeState(STATE_PAUSED);
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (surfaceTexture == null) {
            surfaceTexture = texture;
            surface = new Surface(texture);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } else if (textureView != null) {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // 保留画面，重新挂上窗口时继续使用
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /**
     * 按键处理
     */
    public interface KeyHandler {
        boolean handleKeyEvent(KeyEvent event);
    }

    /**
     * 把按键交给激励视频控制器（返回键关闭）
     */
    static final class ControllerKeyHandler implements KeyHandler {
        private final AkVideoPlayerImpl player;

        ControllerKeyHandler(AkVideoPlayerImpl player) {
            this.player = player;
        }

        @Override
        public final boolean handleKeyEvent(KeyEvent event) {
            if (player.controller instanceof RewardVideoPlayerController) {
                return ((RewardVideoPlayerController) player.controller).onKey(event);
            }
            return false;
        }
    }
}
