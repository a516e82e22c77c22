package app.ads;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;

import java.util.List;

/**
 * Presents the ignore-feedback reason list, collects the selected reasons,
 * and delegates the actual ignore dispatch to a callback supplied by the caller.
 */
public final class ReasonPopupHelper {

    public static final ReasonPopupHelper instance = new ReasonPopupHelper();

    private ReasonPopupHelper() {}

    /**
     * Shows the ignore-reason popup at [anchor].
     *
     * @param context        context for the popup window.
     * @param root           the view that fades out after the reasons are confirmed.
     * @param anchor         view used as the popup anchor.
     * @param layoutResId    value mapped through AdThemeManager for the popup.
     * @param reasonLabels   display labels for each selectable reason.
     * @param reasonValues   keys for each reason.
     * @param callback       invoked after the animation with the list of selected reasons.
     */
    public static void showReasonPopup(
            Context context,
            final View root,
            View anchor,
            int layoutResId,
            String[] reasonLabels,
            String[] reasonValues,
            final ReasonsCallback callback) {

        IgnoreReasons feedback = new IgnoreReasons();
        feedback.labels = reasonLabels;
        feedback.reasonKeys  = reasonValues;

        int themeRes = AdThemeManager.getThemeResource(layoutResId);
        final IgnoreFeedbackPopup popup = new IgnoreFeedbackPopup(context, feedback, themeRes);

        try {
            popup.showAtLocation(anchor, 0, 0, 0);
        } catch (Throwable ignored) {}

        popup.setCompleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                List<String> selected = popup.getSelectedReasons();
                fadeOutAndNotify(root, new ReasonsCallback() {
                    @Override
                    public void onReasonsSelected(List<String> reasons) {
                        callback.onReasonsSelected(reasons);
                    }
                }, selected);
            }
        });
    }

    public static void fadeOutAndNotify(View view, ReasonsCallback callback, List<String> reasons) {
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(200);
        fadeOut.setAnimationListener(new FadeOutListener(view, callback, reasons));
        view.startAnimation(fadeOut);
    }
}
