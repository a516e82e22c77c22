/*
 * Fixed integer resource IDs grouped by kind into nested holders: views, two status-bar values,
 * colors and notification layouts. Every field is a static final int literal, so each is a
 * compile-time constant copied into the code that reads it. A changed value reaches other classes
 * only when they are recompiled. Nothing here checks these values against the resources actually
 * packaged with the app.
 */
package app.ads;

/**
 * 资源 ID
 */
public final class ResourceIds2 {

    /**
     * View IDs, listed by name in alphabetical order. Each value in this group is distinct.
     */
    public static final class ViewIds {
        public static final int action0 = 2131230728;
        public static final int action_container = 2131230741;
        public static final int action_divider = 2131230743;
        public static final int action_image = 2131230744;
        public static final int action_text = 2131230752;
        public static final int actions = 2131230753;
        public static final int async = 2131230855;
        public static final int blocking = 2131230859;
        public static final int cancel_action = 2131230868;
        public static final int chronometer = 2131230896;
        public static final int end_padder = 2131230975;
        public static final int forever = 2131230978;
        public static final int icon = 2131231067;
        public static final int icon_group = 2131231068;
        public static final int info = 2131231100;
        public static final int italic = 2131231122;
        public static final int line1 = 2131231148;
        public static final int line3 = 2131231149;
        public static final int media_actions = 2131231155;
        public static final int normal = 2131231181;
        public static final int notification_background = 2131231182;
        public static final int notification_main_column = 2131231184;
        public static final int notification_main_column_container = 2131231185;
        public static final int right_icon = 2131231198;
        public static final int right_side = 2131231199;
        public static final int status_bar_latest_event_content = 2131231261;
        public static final int text = 2131231271;
        public static final int text2 = 2131231272;
        public static final int time = 2131231278;
        public static final int title = 2131231279;
    }

    /**
     * Holder for the two values whose names refer to the cancel-button image alpha and the
     * notification info maximum.
     */
    public static final class StatusBarIds {
        public static final int cancel_button_image_alpha = 2131296258;
        public static final int status_bar_notification_info_maxnum = 2131296260;
    }

    /**
     * Color IDs for the notification action filter, icon background, media background, and the
     * dark and light text and ripple colors named below.
     */
    public static final class ColorIds {
        public static final int notification_action_color_filter = 2131034404;
        public static final int notification_icon_bg_color = 2131034405;
        public static final int notification_material_background_media_default_color = 2131034406;
        public static final int primary_text_default_material_dark = 2131034413;
        public static final int ripple_material_light = 2131034424;
        public static final int secondary_text_default_material_dark = 2131034425;
        public static final int secondary_text_default_material_light = 2131034426;
    }

    /**
     * Notification layout IDs for actions, media actions and the big, narrow, custom and part
     * templates.
     */
    public static final class NotificationIds {
        public static final int notification_action = 2131361915;
        public static final int notification_action_tombstone = 2131361916;
        public static final int notification_media_action = 2131361917;
        public static final int notification_media_cancel_action = 2131361918;
        public static final int notification_template_big_media = 2131361919;
        public static final int notification_template_big_media_custom = 2131361920;
        public static final int notification_template_big_media_narrow = 2131361921;
        public static final int notification_template_big_media_narrow_custom = 2131361922;
        public static final int notification_template_custom_big = 2131361923;
        public static final int notification_template_icon_group = 2131361924;
        public static final int notification_template_lines_media = 2131361925;
        public static final int notification_template_media = 2131361926;
        public static final int notification_template_media_custom = 2131361927;
        public static final int notification_template_part_chronometer = 2131361928;
        public static final int notification_template_part_time = 2131361929;
    }

}
