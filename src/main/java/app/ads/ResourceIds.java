/*
 * Re-exports generated layout and view id constants from R under two nested groups, so other code
 * can name them through this class. NotificationIds holds R.layout values and ViewIds holds R.id
 * values; each field holds the same int as its R counterpart.
 */
package app.ads;

public final class ResourceIds {

    public static final class NotificationIds {
        /**
         * These are layout resource ids, the kind passed to an inflater or a RemoteViews
         * constructor, not ids of views inside a layout.
         */
        public final static int notification_action = R.layout.notification_action;
        public final static int notification_action_tombstone = R.layout.notification_action_tombstone;
        public final static int notification_template_icon_group = R.layout.notification_template_icon_group;
        public final static int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
        public final static int notification_template_part_time = R.layout.notification_template_part_time;
        public final static int notification_template_custom_big = R.layout.notification_template_custom_big;

        /**
         * The two toast layouts sit in this same group even though they are not notification
         * templates.
         */
        public final static int toast_click = R.layout.toast_click;
        public final static int toast_layout = R.layout.toast_layout;
    }

    public static final class ViewIds {
        /**
         * Each of these ids names a view, which is looked up inside an inflated layout rather than
         * inflated itself.
         */
        public final static int icon = R.id.icon;
        public final static int icon_group = R.id.icon_group;
        public final static int title = R.id.title;
        public final static int text2 = R.id.text2;
        public final static int time = R.id.time;
        public final static int notification_main_column = R.id.notification_main_column;
        public final static int notification_main_column_container = R.id.notification_main_column_container;
        public final static int right_icon = R.id.right_icon;
        public final static int right_side = R.id.right_side;
        public final static int chronometer = R.id.chronometer;
        public final static int actions = R.id.actions;
        /**
         * These ids live in the same R.id table as the view ids above.
         */
        public final static int async = R.id.async;
        public final static int forever = R.id.forever;
        public final static int text = R.id.text;
        public final static int normal = R.id.normal;
        public final static int italic = R.id.italic;
        public final static int action_container = R.id.action_container;
        public final static int action_divider = R.id.action_divider;
        public final static int action_image = R.id.action_image;
        public final static int action_text = R.id.action_text;
        public final static int notification_background = R.id.notification_background;
        public final static int line1 = R.id.line1;
        public final static int line3 = R.id.line3;
        public final static int info = R.id.info;
        public final static int blocking = R.id.blocking;
        public final static int message = R.id.message;
    }
}
