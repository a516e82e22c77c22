/*
 * Full-size overlay, inflated from the volume gesture layout, whose progress bar mirrors the value
 * passed to updateVolume. The value is logged and set as is; the ProgressBar keeps it within its
 * own 0 to max range.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public final class GestureVolumeView extends BaseGestureVolumeView {

    private final ProgressBar volumeBar;

    public GestureVolumeView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(VideoResIds.LayoutIds.news_video_player_ges_volume, this);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp);

        volumeBar = (ProgressBar) findViewById(VideoResIds.ViewIds.volume_ges_progressbar);
    }

    @Override
    public void updateVolume(int volume) {
        Logger2.print("CommonGestureVolumeView", "volume", volume);
        volumeBar.setProgress(volume);
    }
}
