/*
 * Holds one download ad's data as mutable fields: title, description, icon and download URLs,
 * package and brand names, an integer action type and a dialog button listener. Each setter
 * overwrites its field and the matching getter returns it, with no checks.
 */
package adx;

import com.qihoo.ak.click.dialog.AbstractDownloadDialogUi;

public final class TorchHelper {

    protected String iconUrl;
    protected String packageName;
    protected String adTitle;
    protected String adDesc;
    protected String downloadUrl;
    /**
     * Any int is accepted here with no range check; it stays 0 until setActionType is called.
     */
    protected int actionType;
    protected String brandName;
    /**
     * Stored by reference and handed back unchanged by getClickListener, so callers share the same
     * listener object.
     */
    protected AbstractDownloadDialogUi.ButtonClickListener clickListener;

    /**
     * Nothing is initialised here, so every getter returns null (or 0 for the action type) until
     * its setter runs.
     */
    public TorchHelper() {
    }

    public final void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public final void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public final void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public final void setClickListener(AbstractDownloadDialogUi.ButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final String getAdTitle() {
        return this.adTitle;
    }

    public final int getActionType() {
        return this.actionType;
    }

    public final AbstractDownloadDialogUi.ButtonClickListener getClickListener() {
        return this.clickListener;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getAdDesc() {
        return this.adDesc;
    }

    public final String getBrandName() {
        return this.brandName;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }
}
