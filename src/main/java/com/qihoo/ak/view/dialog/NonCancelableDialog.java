/*
 * The empty onBackPressed override swallows back presses, so the back key never dismisses this
 * dialog.
 */
package com.qihoo.ak.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 不可取消的dialog，不能输入back
 */
public final class NonCancelableDialog extends Dialog {

    public NonCancelableDialog(Context context) {
        super(context);
    }

    @Override
    public final void onBackPressed() {
    }
}
