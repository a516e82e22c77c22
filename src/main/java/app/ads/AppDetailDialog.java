/*
 * Shows an overlay dialog for the app described by a DownloadInfo. It has two pages: a popup with
 * the app's name, version, author and logo, and a details page that loads the app's info URL in an
 * embedded WebView. Clicking app_detail_qx switches from the popup to the details page, and the
 * back view or the back key switches back. The back key on the popup starts the dismiss animation.
 * The app_detail_dl view reports confirm to the optional listener and dismisses; on dismissal the
 * listener is told, then the WebView is detached and destroyed. Every view lookup goes through an
 * id-keyed cache that is filled on first use.
 */
package app.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.webkit.WebSettings;
import com.qihoo.webkit.WebView;
import com.qihoo.webkit.WebViewClient;
import com.qihoo360.newssdkad.view.RoundedImageView;

import java.util.HashMap;

final public class AppDetailDialog extends OverlayView {
    private DownloadInfo appInfo;
    /**
     * Maps view ids to views and is created on the first lookup; it uses raw types, so each caller
     * casts the result to its concrete view class.
     */
    private HashMap viewCache;

    public final DownloadInfo getAppInfo() {
        return this.appInfo;
    }

    public final void setAppInfo(DownloadInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * Relabels the app_detail_dl view, whose click handler from the constructor confirms and then
     * dismisses.
     */
    public final void setActionViewText(String text) {
        TextView tv = (TextView) this.findCachedView(R.id.app_detail_dl);
        tv.setText((CharSequence) text);
    }

    // Hides the details page and shows the app info popup again.
    private void backToPopup() {
        LinearLayout detailsView = (LinearLayout) this.findCachedView(R.id.app_info_details);
        // 8 is View.GONE and 0 is View.VISIBLE, so these two steps hide the details page and
        // reveal the popup.
        detailsView.setVisibility(8);
        FrameLayout popupView = (FrameLayout) this.findCachedView(R.id.app_info_popup);
        popupView.setVisibility(0);
        this.show();
    }

    /**
     * Always returns true, so the back key is consumed here even when neither page is visible and
     * nothing else happens.
     */
    @Override
    public boolean onBackPressed() {
        LinearLayout detailsView = (LinearLayout) this.findCachedView(R.id.app_info_details);
        if (detailsView.getVisibility() == 0) {
            this.backToPopup();
        } else {
            FrameLayout popupView = (FrameLayout) this.findCachedView(R.id.app_info_popup);
            if (popupView.getVisibility() == 0) {
                this.animateDismiss();
            }
        }

        return  true;
    }

    /**
     * Searches the layout only on a cache miss. A null result is stored too, but it reads back as
     * a miss, so an id absent from the layout is searched again on every call.
     */
    private final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * appInfo must be non-null because its fields are read at once; listener may be null, since
     * every use of it is guarded.
     */
    public AppDetailDialog(Context context, final DownloadInfo appInfo, final ConfirmDialog.DialogListener listener) {
        super(context);

        this.appInfo = appInfo;
        // Must come before every findCachedView call so that lookups search this layout's views.
        this.setContentView(R.layout.adsdk_ad_app_detail_layout);

        TextView detail_tl_tv = (TextView) this.findCachedView(R.id.app_detail_tl);
        detail_tl_tv.setText(this.appInfo.appName);

        TextView detail_vn_tv = (TextView) this.findCachedView(R.id.app_detail_vn);
        detail_vn_tv.setText("版本: " + this.appInfo.versionName);


        TextView detail_cy_tv = (TextView) this.findCachedView(R.id.app_detail_cy);
        detail_cy_tv.setText(appInfo.authorName);

        TextView detail_dl_tv = (TextView) this.findCachedView(R.id.app_detail_dl);
        detail_dl_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmation is reported before the dismiss animation starts.
                if (listener != null)
                    listener.onConfirm();
                animateDismiss();
            }
        });


        RoundedImageView detail_logo_tv = (RoundedImageView) this.findCachedView(R.id.app_detail_logo);
        AdImageLoader.display(this.appInfo.logoUrl, detail_logo_tv, null);


        ImageView detail_close_tv = (ImageView) this.findCachedView(R.id.ad_close);
        detail_close_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                animateDismiss();
            }
        });

        TextView detail_qx_tv = (TextView) this.findCachedView(R.id.app_detail_qx);
        detail_qx_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read through getAppInfo at click time, so a later setAppInfo changes
                // which page opens.
                showUrl(AppDetailDialog.this, AppDetailDialog.this.getAppInfo().appInfoUrl);
            }
        });

        this.setCanceledOnTouchOutside(true);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The listener hears about the dismissal before the WebView is torn down.
                if (listener != null) {
                    listener.onDismiss();
                }
                clearWebView(AppDetailDialog.this);
            }
        });

        WebView webView = (WebView) this.findCachedView(R.id.webview);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.enableDomStorage();
        settings.useWideViewPort();
        settings.loadWithOverviewMode();
        settings.disableBuiltInZoom();

        // Web contents debugging is turned on only on API level 19 or later, and only when the
        // app's FLAG_DEBUGGABLE bit is set.
        if(Build.VERSION.SDK_INT >= 19
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

    }


    /**
     * Despite its name, this only returns to the popup through backToPopup; the dialog stays open.
     */
    public static final void dismiss(AppDetailDialog dialog) {
        dialog.backToPopup();
    }


    /**
     * Each call loads url, installs a new WebViewClient and replaces the back view's click
     * listener, so repeated calls do not stack handlers.
     */
    public static final void showUrl(AppDetailDialog dialog, String url) {
        LinearLayout appInfoDetailsView = (LinearLayout) dialog.findCachedView(R.id.app_info_details);
        appInfoDetailsView.setVisibility(View.VISIBLE);
        FrameLayout appInfoPopupView = (FrameLayout) dialog.findCachedView(R.id.app_info_popup);
        appInfoPopupView.setVisibility(View.GONE);
        WebView webViewView = (WebView) dialog.findCachedView(R.id.webview);
        webViewView.loadUrl(url);
        webViewView.setWebViewClient(new WebViewClient() {
        });
        TextView backView = (TextView) dialog.findCachedView(R.id.back);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss(dialog);
            }
        });
    }


    /**
     * Removes the WebView from the details container when that container is found, then destroys
     * it. The cache still holds the destroyed instance, so a later showUrl would reach that same
     * object.
     */
    public static final void clearWebView(AppDetailDialog dialog) {
        LinearLayout appInfoDetailsView = (LinearLayout) dialog.findCachedView(R.id.app_info_details);
        if (appInfoDetailsView != null) {
            appInfoDetailsView.removeView((View) dialog.findCachedView(R.id.webview));
        }
        WebView webViewView = (WebView) dialog.findCachedView(R.id.webview);
        webViewView.removeAllViews();
        webViewView.destroy();
    }

}
