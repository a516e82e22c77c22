/*
 * Full-size overlay, inflated from a layout, that shows seek-gesture feedback: a progress bar, a
 * direction icon, "current/" text and the duration text. updateProgress treats progress as a
 * percent of duration and compares it with the value from the previous call to choose the icon
 * state.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class GestureProgressView extends BaseGestureProgressView {

    private ProgressBar progressBar;
    private ImageView directionLogo;
    private TextView durationText;
    private TextView currentTimeText;

    /**
     * Starts at -1, so the first call with any progress of 0 or more counts as moving forward.
     */
    private int lastProgress = -1;

    public GestureProgressView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(VideoResIds.LayoutIds.news_video_player_ges_progress, this);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp);

        progressBar = (ProgressBar) findViewById(VideoResIds.ViewIds.v_ges_progressbar);
        durationText = (TextView) findViewById(VideoResIds.ViewIds.v_ges_duration);
        currentTimeText = (TextView) findViewById(VideoResIds.ViewIds.v_ges_current_time);

        directionLogo = (ImageView) findViewById(VideoResIds.ViewIds.v_ges_direction_logo);
    }

    @Override
    public void updateProgress(int progress, int duration) {
        // The icon is deselected when progress rises and selected when it falls; equal progress
        // leaves it unchanged.
        if (lastProgress != progress) {
            if (progress > lastProgress) {// 向前
                directionLogo.setSelected(false);
            } else if (progress < lastProgress) {// 向后
                directionLogo.setSelected(true);
            }
        }

        progressBar.setProgress(progress);
        // Example: duration 200000 and progress 30 format 200000 * 30 / 100 = 60000 as the current
        // time.
        String currentTimeInfo = TimeFormatter.format(duration * progress / 100) + "/";
        currentTimeText.setText(currentTimeInfo);

        durationText.setText(TimeFormatter.format(duration));

        lastProgress = progress;
    }
}
