/*
 * Shows a one-time mobile-data warning in a CommonDialog before video playback and reports the
 * user's choice through WifiTipCallback. When GopSdk is disabled it confirms at once without a
 * dialog. A static flag allows only one dialog at a time. Confirming also disables GopSdk, so
 * later calls confirm immediately.
 */
package app.ads;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 视频网络流量提醒逻辑
 */
public final class WifiDialogHelper {

    /**
     * True while a dialog is open; read in onDismiss to tell a dismissal the buttons have already
     * reported from one they have not.
     */
    private static boolean showing;

    public interface WifiTipCallback {
        void onConfirm();
        void onCancel();
    }

    public static void showWifiTip(View parentView, final WifiTipCallback callback) {
        if (!GopSdk.getEnabled()) {
            notifyConfirm(callback);
            return;
        }
        // A call made while a dialog is showing returns without invoking its callback.
        if (showing) {
            return;
        }
        showing = true;
        CommonDialog.Builder dialog = new CommonDialog.Builder(parentView.getContext());
        boolean nightModel = AdThemeManager.isNightThemeSelected();
        dialog.params.nightMode = nightModel;//夜间模式
        String title = parentView.getContext().getResources().getString(R.string.adsdk_video_wifinet_title);
        dialog.params.title = title;
        String message = parentView.getContext().getResources().getString(R.string.adsdk_video_wifinet_tip);
        dialog.params.message = message;
        final String okString = parentView.getContext().getResources().getString(R.string.adsdk_video_btn_ok);
        View.OnClickListener onclickOk = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyConfirm(callback);
                resetShowing();
                // Later calls then take the early path at the top and confirm without asking.
                GopSdk.setEnabled(false);
            }
        };
        dialog.params.rightText = okString;
        dialog.params.rightListener = onclickOk;
        final String cancelTips = parentView.getContext().getResources().getString(R.string.adsdk_video_btn_cancel);
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback!=null) {
                    callback.onCancel();
                }
                resetShowing();
            }
        };
        dialog.params.leftText = cancelTips;
        dialog.params.leftListener = cancelListener;
        final CommonDialog popupWindow = dialog.create();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The buttons reset showing before the window closes, since super.dismiss waits
                // for the hide animation, so this only reports cancel for dismissals such as the
                // back key.
                if(callback!=null && showing) {
                    callback.onCancel();
                }
                resetShowing();
            }
        });
        try {
            View contentView;
            View anchor = parentView.getRootView();
            // Prefers the window's content view as the parent; CommonDialog uses its root view
            // anyway.
            if(anchor != null && anchor.findViewById(android.R.id.content)!=null){
                contentView = anchor.findViewById(android.R.id.content);
            }else {
                contentView = anchor;
            }
            popupWindow.showAtLocation(contentView, Gravity.CENTER,0,0);
        } catch (Throwable e) {
            resetShowing();
            if(callback!=null) {
                callback.onCancel();
            }
            return;
        }
    }

    /**
     * 初始化标记
     */
    static boolean resetShowing() {
        // Always returns false.
        showing = false;
        return false;
    }

    private static void notifyConfirm(WifiTipCallback callback) {
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
