/*
 * Builds a white video ad card and ties an auto-playing player to the card's show, hide and
 * lifecycle callbacks. onDestroy inflates the layout, sets text, button and click handling, then
 * creates the player and attaches it. The player gets the video, the cover image, the base view's
 * video option and the shared click listener. Later callbacks pause or resume it, and the destroy
 * lifecycle stage releases it and clears the field. Every player callback is guarded by a null
 * check on that field.
 */
package com.qihoo.ak.view.express;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.ak.ad.base.view.BaseExpressAdView;
import com.qihoo.ak.lifecycle.ActivityLifecycleHub.LifecycleStage;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.utils.DownloadTextBinder;
import com.qihoo.ak.video.autoplay.AutoPlayVideoPlayer;
import com.qihoo.ak.video.media.PlayerCallback;

public final class ExpressVideoView extends BaseExpressAdView {

    private TextView titleView;
    private TextView sourceView;
    private Button downloadButton;
    /**
     * This field holds the delete button found by id in onDestroy.
     */
    private ImageView imageView;
    private FrameLayout videoContainer;
    private AutoPlayVideoPlayer videoPlayer;
    /**
     * Starts at -1 and has package visibility, so other classes in this package can read and set
     * it.
     */
    int lastReportedProgress = -1;
    /**
     * Handed to the player in onDestroy and detached again on release.
     */
    private PlayerCallback playerListener = new VideoPlayerListener(this);
    private OnClickListener clickListener = new VideoClickListener(this);

    public ExpressVideoView(Context context) {
        super(context);
    }

    @Override
    public final void onDestroy() {
        this.setBackgroundColor(-1);
        if (this.getChildCount() > 0) {
            // Clearing old children drops any earlier layout and its player container before
            // reinflating.
            this.removeAllViews();
        }

        View view = LayoutInflater.from(this.activity).inflate(this.getResourceId("ak_express_video", "layout"), this, true);
        ViewGroup viewGroup = (ViewGroup)view;
        this.titleView = (TextView)viewGroup.findViewById(this.getResourceId("torch_item_ad_title", "id"));
        this.sourceView = (TextView)viewGroup.findViewById(this.getResourceId("torch_item_ad_source", "id"));
        this.downloadButton = (Button)viewGroup.findViewById(this.getResourceId("torch_item_ad_download", "id"));
        this.imageView = (ImageView)viewGroup.findViewById(this.getResourceId("torch_item_delete_btn", "id"));
        this.videoContainer = (FrameLayout)view.findViewById(this.getResourceId("torch_item_ad_video", "id"));
        this.titleView.setText(this.adData.content.title);
        this.sourceView.setText(String.format("%s 广告", this.adData.content.extText));
        // The button shows only for action type 1 with button text; INVISIBLE keeps its space.
        if (AkAdUtils.getActionType(this.adData) == 1 && !TextUtils.isEmpty(this.adData.content.btnText)) {
            this.downloadButton.setVisibility(View.VISIBLE);
            this.downloadButton.setText(this.adData.content.btnText);
            DownloadTextBinder.setDownloadStatusText(this.adData, this.downloadButton);
        } else {
            this.downloadButton.setVisibility(View.INVISIBLE);
        }

        this.imageView.setOnClickListener(new VideoCloseListener(this));
        // With action type 1 only the button takes clicks; otherwise the whole card does.
        if (AkAdUtils.getActionType(this.adData) != 1) {
            this.setOnClickListener(this.clickListener);
        }

        if (this.downloadButton != null) {
            this.downloadButton.setOnClickListener(this.clickListener);
        }

        // The click listener is also passed to the player, so taps on the video report like taps
        // on the card.
        this.videoPlayer = new AutoPlayVideoPlayer(this.adData.content.video, this.adData.content.contentImg, this.videoOption, this.clickListener);
        this.videoPlayer.setPlayerCallback(this.playerListener);
        // -1 for width and height is MATCH_PARENT, so the player fills the container.
        this.videoContainer.addView(this.videoPlayer, -1, -1);
    }

    @Override
    public final void setAdText(String text) {
        if (this.downloadButton != null) {
            this.downloadButton.setText(text);
        }

    }

    @Override
    public final void onAdGone(View view) {
        super.onAdGone(view);
        if (this.videoPlayer != null) {
            // Playback pauses whenever the ad is reported gone.
            this.videoPlayer.pausePlayback();
        }

    }

    @Override
    public final void onAdShow(View view) {
        super.onAdShow(view);
        if (this.videoPlayer != null) {
            // Playback resumes when the ad is shown again.
            this.videoPlayer.resumePlayback();
        }

    }

    @Override
    public final void onLifecycleChanged(Activity activity, LifecycleStage stage) {
        super.onLifecycleChanged(activity, stage);
        // Only the destroy stage releases the player. The callback is detached and the field set
        // to null, so the guarded calls above become no-ops afterwards.
        if (stage == LifecycleStage.LIFECYCLE_DESTROY && this.videoPlayer != null) {
            this.videoPlayer.releaseDelayed();
            this.videoPlayer.release();
            this.videoPlayer.setPlayerCallback((PlayerCallback)null);
            this.videoPlayer = null;
        }

    }

    @Override
    public final void onInit() {
        super.onInit();
        if (this.videoPlayer != null) {
            // onInit pauses the player while onRelease resumes it; both skip a missing player.
            this.videoPlayer.pausePlayback();
        }

    }

    @Override
    public final void onRelease() {
        super.onRelease();
        if (this.videoPlayer != null) {
            this.videoPlayer.resumePlayback();
        }

    }
}
