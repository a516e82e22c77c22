// Stand-in for the CSJ ad SDK's custom-UI hook (com.qihoo360.csj.TTCustomUIProxy), implemented by the plug-in
// (CsjSdkInitializer) and passed to the CSJ bridge's ProxyFactory.init. The stand-in SDK asks showDialog before it
// starts an app download when download confirmation is on (see TTNativeAdProxy); it writes no files, so it never
// asks getCustomUriForFile.
package com.qihoo360.csj;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public interface TTCustomUIProxy {
    /** Returns true when the app shows its own dialog and answers through dialogInfo.mDialogListener. */
    boolean showDialog(DialogInfo dialogInfo);

    Uri getCustomUriForFile(Context context, String authority, File file);

    interface DialogListener {
        void onDialogYes();

        void onDialogNo();

        void onDialogCancel();
    }

    class DialogInfo {
        public final String mTitle;
        public final boolean mCancelableOnTouchOutside;
        public final DialogListener mDialogListener;

        public DialogInfo(String title, boolean cancelableOnTouchOutside, DialogListener dialogListener) {
            this.mTitle = title;
            this.mCancelableOnTouchOutside = cancelableOnTouchOutside;
            this.mDialogListener = dialogListener;
        }
    }
}
