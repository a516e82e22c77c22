/*
 * Builds and drives the reward video overlay. show lays out the cover image, ad banner, close
 * icon, sound toggle and ad label on this layout, then queues the first listener callback. Player
 * state changes arrive through onSeekTo, which reports each one to the listener as a code plus
 * position, starts or stops the progress timer, and switches the UI through UiRefreshTask or
 * StartStatusTask. updateProgress turns the playback position into countdown text. The package's
 * listener and task classes read and write its package-visible fields directly.
 */
package com.qihoo.ak.video.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.executor.TaskExecutor;
import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.video.listener.PlayerListener;
import com.qihoo.ak.video.media.BaseVideoGestureView;
import com.qihoo.ak.video.view.AdBannerView;
import com.qihoo.ak.video.view.AdLabel;
import com.qihoo.ak.video.view.CloseIconView;
import com.qihoo.ak.video.view.SoundToggleView;
import com.qihoo.ak.video.view.TapClickListener;
import com.qihoo.ak.video.view.ToastView;

public final class RewardVideoPlayerController extends BaseVideoGestureView {

    /**
     * Set to this view by show; helper tasks add children through it.
     */
    RelativeLayout rootLayout;

    //绑定信息
    Activity activity;
    private AdInfo adData;
    private int orientation;
    PlayerListener listener;

    //广告横幅
    private AdBannerView adBanner;
    private AdLabel adLabel;

    //状态图
    ImageView coverImage;

    //播放结束后显示的图标按钮
    CloseIconView closeButton;

    //倒计时
    ToastView countdownView;
    /**
     * Position seen by the previous updateProgress call; it is reset to 0 when the countdown
     * reaches zero.
     */
    private int lastProgress;

    //音量控制
    SoundToggleView soundToggle;

    //广告横幅点击检测
    GestureDetector gestureDetector;
    /**
     * Last touch-down point on the banner, sent with click reports by PrepareTask.
     */
    Point downPoint;
    Point upPoint;

    // 播放已结束（完成或出错），关闭时不再上报取消
    boolean finished = false;

    // 完成回调是否已通知
    private boolean shown = false;

    // 声音开关
    boolean muted = false;

    // 记录上个播放器状态
    private int lastState = 0;

    public RewardVideoPlayerController(Context context) {
        super(context);
    }

    /**
     * 绑定广告数据并创建界面
     */
    public final void show(Activity activity, AdInfo adData, int orientation, PlayerListener listener) {
        // Fields are set first because the views built below read them; the listener may be null,
        // and every listener call in this package checks hasCallback first.
        this.activity = activity;
        this.adData = adData;
        this.orientation = orientation;
        this.listener = listener;
        this.rootLayout = this;

        rootLayout.setBackgroundColor(Color.TRANSPARENT);

        // 根据用户设置的横竖频来决定窗口大小
        rootLayout.setLayoutParams(this.orientation == 0
                ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        //播放结束后显示的封面图
        coverImage = new ImageView(this.activity);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.load(this.adData.content.contentImg, coverImage);
        // Hidden until UiRefreshTask shows it at the end; as the first child, it is drawn under
        // every view added later.
        coverImage.setVisibility(View.GONE);
        rootLayout.addView(coverImage);

        //广告描述信息区域 包括广告描述 icon title button
        adBanner =
                new AdBannerView(this.activity, this.adData, this.orientation, this.adData.content.icon, this.adData.content.title, this.adData.content.desc, this.adData.content.btnText);
        // This hashCode id lets the sound toggle and the ad label be placed ABOVE the banner, so
        // it must be set before those rules are added.
        adBanner.setId(adBanner.hashCode());
        rootLayout.addView(adBanner);

        gestureDetector = new GestureDetector(AppContext.getContext(), new TapClickListener(adBanner));
        adBanner.setOnTouchListener(new PlayerTouchListener(this));
        //广告点击区域绑定
        adBanner.setOnClickListener(new PrepareClickListener(this));

        //创建左上角图标按钮
        closeButton = new CloseIconView(this.activity);

        // Its click replays the video through CloseClickListener.
        closeButton.setOnClickListener(new CloseClickListener(this));
        rootLayout.addView(closeButton);

        //倒计时
        countdownView = new ToastView(this.activity);
        //countdownView绑定关闭监听
        countdownView.setOnClickListener(new FinishClickListener(this));
        //设置不可点击状态
        countdownView.setClickable(false);

        // countdownView is not added to the layout here; StartStatusTask attaches it when play
        // starts.
        soundToggle = new SoundToggleView(this.activity);
        // The cast holds because SoundToggleView sets RelativeLayout params in its own
        // constructor; the rule is added to those params, so its right alignment and margins are
        // kept.
        final RelativeLayout.LayoutParams soundToggleLayoutParams = (RelativeLayout.LayoutParams) soundToggle.getLayoutParams();
        soundToggleLayoutParams.addRule(RelativeLayout.ABOVE, adBanner.getId());
        soundToggle.setId(soundToggle.hashCode());
        soundToggle.setLayoutParams(soundToggleLayoutParams);
        //按当前声音状态初始化
        soundToggle.updateSoundState(muted);
        //绑定点击事件
        soundToggle.setOnClickListener(new SoundClickListener(this));
        rootLayout.addView(soundToggle);

        // Built after the sound toggle because AdLabel measures it to cap its own width.
        adLabel = new AdLabel(this.activity, soundToggle);
        final RelativeLayout.LayoutParams adLabelLayoutParams = (RelativeLayout.LayoutParams) adLabel.getLayoutParams();
        adLabelLayoutParams.addRule(RelativeLayout.ABOVE, adBanner.getId());
        adLabelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adLabel.setLayoutParams(adLabelLayoutParams);
        // The trimmed extText follows a dash, e.g. " VIP " gives 广告-VIP; an empty or blank extText
        // leaves just 广告.
        adLabel.setText("广告" + (TextUtils.isEmpty((this.adData.content.extText).trim()) ? "" : "-" + (this.adData.content.extText).trim()));
        rootLayout.addView(adLabel);
        // 广告展示
        TaskExecutor.execute(new CallbackTask(this, "ad_show"));
    }

    /**
     * Reports code 84 with the position only if playback has not finished, then calls onPause; the
     * activity is finished even when there is no listener.
     */
    final void close() {
        if (hasCallback()) {
            if (!finished) {
                listener.onSizeChanged(84, player.getCurrentPosition());
            }
            listener.onPause();
        }
        activity.finish();
    }

    final boolean hasCallback() {
        return listener != null;
    }

    /**
     * Posts the UI switch to the main thread: true shows the end-of-play UI, false restores the
     * playback UI.
     */
    void refreshUi(boolean refresh) {
        Logger2.w("RewardVideoPlayerController  uiRefresh isStop : " + refresh);
        AppContext.runOnMainThread(new UiRefreshTask(this, refresh));
    }

    @Override
    public final void onGestureStart() {
    }

    @Override
    public final void updateProgress() {
        int currentProgress = player.getCurrentPosition();
        int duration = player.getDuration();
        Logger2.w("RewardVideoPlayerController  refreshCountDown currentProgress:" + currentProgress + " duration :" + duration);
        Logger2.w("RewardVideoPlayerController  progress : " + lastProgress);
        // Returns early while the position is unchanged, e.g. when paused, so the text and the
        // click state are not posted again.
        if (lastProgress == currentProgress) {
            return;
        }

        // 剩余秒数，显示在倒计时上
        int countDown = (duration - currentProgress) / 1000;
        Logger2.w("RewardVideoPlayerController  refreshCountDown countDown: " + countDown);
        countdownView.showText(countDown + "秒");
        AppContext.runOnMainThread(new DisableClickTask(this));

        // 播放到头时停止进度刷新
        if (currentProgress > duration || countDown <= 0) {
            cancelUpdateProgressTimer();
            lastProgress = 0;
        } else {
            lastProgress = currentProgress;
        }
    }

    @Override
    public final void onSeekTo(int currentState) {
        // Each handled state reports its own code with the current position; any other state only
        // updates lastState.
        switch (currentState) {
            case -1:
                finished = true;
                if (hasCallback()) {
                    listener.onSizeChanged(84, player.getCurrentPosition());
                }
                refreshUi(true);
                break;
            case 2:
                if (hasCallback()) {
                    listener.onSizeChanged(80, player.getCurrentPosition());
                }
                break;
            case 3:
                // 从状态 2 或 8 进入播放时显示倒计时
                if (lastState == 2 || lastState == 8) {
                    // This branch reports 81 and breaks before the timer start below, so the timer
                    // only starts when 3 follows some state other than 2, 8 or 3.
                    Logger2.w("RewardVideoPlayerController change2StartStatue");
                    AppContext.runOnMainThread(new StartStatusTask(this));
                    if (hasCallback()) {
                        listener.onSizeChanged(81, player.getCurrentPosition());
                    }
                    break;
                }
                // A repeated 3 does nothing.
                if (lastState != 3) {
                    startUpdateProgressTimer();
                    if (hasCallback()) {
                        listener.onSizeChanged(83, player.getCurrentPosition());
                    }
                }
                break;
            case 4:
                cancelUpdateProgressTimer();
                if (hasCallback()) {
                    listener.onSizeChanged(82, player.getCurrentPosition());
                }
                break;
            case 8:
                // The cover image is sized to the video and centred before UiRefreshTask shows it.
                LayoutParams params = new LayoutParams(getPlayer().getVideoWidth(), getPlayer().getVideoHeight());
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                coverImage.setLayoutParams(params);
                if (hasCallback()) {
                    // shown makes onStop fire at most once; in this state finished is only set
                    // when a listener exists.
                    if (!shown) {
                        listener.onStop();
                    }
                    shown = true;
                    finished = true;
                    listener.onSizeChanged(85, player.getCurrentPosition());
                }
                refreshUi(true);
                break;
        }
        // Recorded after every call, unlisted states included, for the transition checks in case
        // 3.
        lastState = currentState;
    }

    /**
     * Consumes every back-key release but closes only once the countdown is clickable, that is
     * after the end-of-play UI; other key events return false.
     */
    public final boolean onKey(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            if ((countdownView != null) && countdownView.isClickable()) {
                close();
            }
            return true;
        }
        return false;
    }

}
