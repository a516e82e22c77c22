package com.qihoo.ak.click.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.cache.AdCache;
import com.qihoo.ak.click.download.AppDownloadManager;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.report.AdDownloadHelper;

/**
 * 默认的下载前确认弹窗（接入方没有设置 {@link AbstractDownloadDialogUi} 时使用）
 */
public class DownloadDialogActivity extends Activity {
    private static final String EXTRA_AD_KEY = "ad_key";
    private AdInfo ad;

    public static void lunch(Context context, String adKey) {
        Intent intent = new Intent(context, DownloadDialogActivity.class);
        intent.putExtra(EXTRA_AD_KEY, adKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        ad = AdCache.load(getIntent().getStringExtra(EXTRA_AD_KEY));
        if (ad == null) {
            Logger2.w("download dialog: ad missing");
            finish();
            return;
        }
        AdInfo.ActionInfo action = ad.action;
        StringBuilder message = new StringBuilder();
        appendLine(message, "版本", action.appVc);
        appendLine(message, "开发者", action.appPublisher);
        appendLine(message, "应用权限", action.appUserRights);
        appendLine(message, "隐私协议", action.appPrivacyAgreement);
        DialogListener listener = new DialogListener(this);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(TextUtils.isEmpty(action.appName) ? "下载应用" : "下载 " + action.appName)
                .setMessage(message.toString())
                .setPositiveButton("下载", listener)
                .setNegativeButton("取消", listener)
                .create();
        dialog.setOnDismissListener(listener);
        dialog.show();
    }

    private static void appendLine(StringBuilder sb, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            sb.append(label).append("：").append(value).append('\n');
        }
    }

    static final class DialogListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
        private final DownloadDialogActivity activity;

        DialogListener(DownloadDialogActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                AppDownloadManager.getInstance().createDownloadTask(activity.ad);
                AdDownloadHelper.onDownloadClick(activity.ad);
            }
            dialog.dismiss();
        }

        @Override
        public final void onDismiss(DialogInterface dialog) {
            activity.finish();
        }
    }
}
