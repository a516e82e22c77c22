package app.ads;

import com.qihoo.ak.click.dialog.AbstractDownloadDialogUi;

/**
 * Torch 下载确认弹窗的信息：应用名、版本、开发者、图标、权限与隐私协议地址，下载状态与按钮回调。
 * 由 TorchDownloadDialogUi 填入，DownloadActivity / ConfirmDialog 展示。
 */
public final class AdDownloadInfo {
    private String appName;
    private String versionName;
    private String publisher;
    private String iconUrl;
    private String permissionUrl;
    private String privacyUrl;
    private int actionType;
    private AbstractDownloadDialogUi.ButtonClickListener clickListener;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public void setPermissionUrl(String permissionUrl) {
        this.permissionUrl = permissionUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public AbstractDownloadDialogUi.ButtonClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(AbstractDownloadDialogUi.ButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
