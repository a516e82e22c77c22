/*
 * Shows a download confirmation screen for an app and reports the user's choice. onCreate looks up
 * every view first, then fills icon, name, version and publisher from the object returned by
 * TorchSdkManager.getHelper(). The permission and privacy links swap the dialog body for a page
 * loaded into the web view, and the back view swaps it back. Cancel and download each call the
 * helper's click listener and then close the activity. Every listener reads the view fields that
 * onCreate assigns before attaching them.
 */
package com.qihoo360.newssdkad.activity;

import app.ads.R;
import app.ads.AdImageLoader;
import app.ads.TorchSdkManager;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.webkit.WebView;
import com.qihoo.webkit.WebViewClient;
import com.qihoo360.newssdkad.view.RoundedImageView;
import com.qihoo360.replugin.loader.a.PluginActivity;

public class DownloadActivity extends PluginActivity {
    public RoundedImageView appLogo;
    public TextView appName;
    public TextView appVersion;
    public TextView appPublisher;
    public TextView userPermission;
    public TextView privacyAgreement;
    public TextView downloadButton;
    public TextView cancelButton;

    public WebView webView;
    public TextView backButton;

    /**
     * Resource ids of the confirm and cancel views; onCreate finds both views through these
     * constants.
     */
    public static final int sureButtonId = R.id.download_dialog_sure;
    public static final int cancelButtonId = R.id.download_dialog_cancel;
    /**
     * Only one of these two layouts is visible at a time: the permission and privacy handlers show
     * appInfoLayout and hide dialogBodyLayout, and the back handler reverses both.
     */
    private LinearLayout appInfoLayout;
    private LinearLayout dialogBodyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adsdk_dowload_container);
        appInfoLayout = (LinearLayout) findViewById(R.id.app_info_details);
        dialogBodyLayout = (LinearLayout) findViewById(R.id.download_dialog_body);
        appLogo = (RoundedImageView) findViewById(R.id.download_dialog_logo);
        appName = (TextView) findViewById(R.id.download_dialog_name);
        appVersion = (TextView) findViewById(R.id.download_dialog_version);
        appPublisher = (TextView) findViewById(R.id.download_dialog_publisher);
        userPermission = (TextView) findViewById(R.id.download_dialog_user_permission);
        privacyAgreement = (TextView) findViewById(R.id.download_dialog_privacy_agreement);
        webView = (WebView) findViewById(R.id.webview);
        backButton = (TextView) findViewById(R.id.back);

        // The web view is configured here, before any listener exists that could load a page into
        // it.
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().enableDomStorage();
        webView.getSettings().useWideViewPort();
        webView.getSettings().loadWithOverviewMode();
        webView.getSettings().disableBuiltInZoom();
        // Remote debugging is turned on only when both checks pass: the device runs KitKat or
        // newer, and the app carries the debuggable flag. A build without FLAG_DEBUGGABLE leaves
        // the web view's debugging off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            webView.setWebContentsDebuggingEnabled(true);
        }


        downloadButton = (TextView) findViewById(sureButtonId);
        cancelButton = (TextView) findViewById(cancelButtonId);

        // The header is filled once at creation, so helper values that change later do not reach a
        // screen that is already open.
        AdImageLoader.display(TorchSdkManager.getHelper().getIconUrl(), appLogo, null);

        appName.setText(TorchSdkManager.getHelper().getAppName());
        appVersion.setText(" 版本号： " + TorchSdkManager.getHelper().getVersionName());
        appPublisher.setText(" 开发者： " + TorchSdkManager.getHelper().getPublisher());

        userPermission.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                appInfoLayout.setVisibility(View.VISIBLE);
                dialogBodyLayout.setVisibility(View.GONE);
                // Each click loads a fresh URL from the helper and installs a new client that
                // overrides nothing. Repeated clicks replace the client each time.
                webView.loadUrl(TorchSdkManager.getHelper().getPermissionUrl());
                webView.setWebViewClient(new WebViewClient() {
                });
            }
        });

        privacyAgreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                appInfoLayout.setVisibility(View.VISIBLE);
                dialogBodyLayout.setVisibility(View.GONE);
                webView.loadUrl(TorchSdkManager.getHelper().getPrivacyUrl());
                webView.setWebViewClient(new WebViewClient() {
                });
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // The listener is notified before finish(). If getClickListener() returned null,
                // the call would throw and the activity would stay open.
                TorchSdkManager.getHelper().getClickListener().onCancel();
                finish();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Same order as cancel: report the choice first, then close.
                TorchSdkManager.getHelper().getClickListener().onDownloadClick();
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Back only swaps visibility, so the web view keeps the page it last loaded.
                appInfoLayout.setVisibility(View.GONE);
                dialogBodyLayout.setVisibility(View.VISIBLE);
            }
        });
    }


}
