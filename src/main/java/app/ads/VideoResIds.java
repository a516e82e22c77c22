/*
 * Holds int ids grouped as views, layouts and drawables. ViewIds are passed to findViewById and
 * LayoutIds to LayoutInflater.inflate in the gesture views. The values are literals rather than
 * references to a generated R class, so they stay correct only while they equal the ids assigned
 * to those resources. They are compile-time constants, so Java copies them into each class that
 * reads them, and changing one needs those classes to be recompiled.
 */
package app.ads;

public final class VideoResIds {

    /**
     * GestureProgressView looks up the four v_ges ids and GestureVolumeView looks up
     * volume_ges_progressbar; an id with no matching view in the inflated layout makes
     * findViewById return null, and the later updates then fail.
     */
    public static final class ViewIds {
        public static final int news_video_player_back_btn = 2131231164 ;
        public static final int news_video_player_bottom_bar_bg = 2131231165 ;
        public static final int news_video_player_center_ctrl_btn = 2131231166 ;
        public static final int news_video_player_controls = 2131231167 ;
        public static final int news_video_player_custom_view = 2131231168 ;
        public static final int news_video_player_duration_txt = 2131231169 ;
        public static final int news_video_player_fs_btn = 2131231170 ;
        public static final int news_video_player_lite_progress = 2131231171 ;
        public static final int news_video_player_loading = 2131231172 ;
        public static final int news_video_player_more_btn = 2131231173 ;
        public static final int news_video_player_seek = 2131231174 ;
        public static final int news_video_player_time_txt = 2131231175 ;
        public static final int news_video_player_title_txt = 2131231176 ;
        public static final int news_video_player_title_txt_prev = 2131231177 ;
        public static final int news_video_player_top_bar_bg = 2131231178 ;
        public static final int news_video_player_wrapper = 2131231179 ;
        public static final int v_ges_current_time = 2131231557 ;
        public static final int v_ges_direction_logo = 2131231558 ;
        public static final int v_ges_duration = 2131231559 ;
        public static final int v_ges_progressbar = 2131231560 ;
        public static final int volume_ges_progressbar = 2131231580 ;
    }

    /**
     * Each gesture layout is inflated with its view as root, so the layout's children are attached
     * directly to that view.
     */
    public static final class LayoutIds {
        public static final int news_video_player_ges_progress = 2131361912 ;
        public static final int news_video_player_ges_volume = 2131361913 ;
        public static final int news_video_player_main = 2131361914 ;
    }

    /**
     * Drawable ids, kept to the same rules as the other groups: literal values that must equal the
     * real resource ids.
     */
    public static final class DrawableIds {
        public static final int video_player_ges_progress_view_bg = 2131165619 ;
        public static final int video_player_ic_fastdirection_selector = 2131165620 ;
        public static final int video_player_ic_switchscreen = 2131165621 ;
        public static final int video_player_progresslayerlist = 2131165622 ;
        public static final int video_player_progresslayerlist_mini = 2131165623 ;
        public static final int video_player_top_bg = 2131165624 ;
        public static final int video_player_volume_progress_layerlist_mini = 2131165625 ;
        public static final int videoplayer_back = 2131165626 ;
        public static final int videoplayer_bg_corner_8 = 2131165627 ;
        public static final int videoplayer_bottom_bg = 2131165628 ;
        public static final int videoplayer_control = 2131165629 ;
        public static final int videoplayer_control_night = 2131165630 ;
        public static final int videoplayer_control_on = 2131165631 ;
        public static final int videoplayer_control_selector = 2131165632 ;
        public static final int videoplayer_exit_fullscreen_day = 2131165633 ;
        public static final int videoplayer_fullscreen_day_skin = 2131165634 ;
        public static final int videoplayer_fullscreen_night = 2131165635 ;
        public static final int videoplayer_more_skin = 2131165636 ;
        public static final int videoplayer_pause_day_skin = 2131165637 ;
        public static final int videoplayer_pause_night = 2131165638 ;
        public static final int videoplayer_play_day_skin = 2131165639 ;
        public static final int videoplayer_play_night = 2131165640 ;
    }
}
