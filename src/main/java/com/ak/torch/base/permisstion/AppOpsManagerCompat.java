/*
 * Wraps AppOpsManager calls that exist only from API 23. On older releases, permissionToOp returns
 * null and noteProxyOp reports MODE_IGNORED.
 */
package com.ak.torch.base.permisstion;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

final class AppOpsManagerCompat {

	/**
	 * These values match AppOpsManager's own mode constants, so results can be compared directly.
	 */
	public static final int MODE_ALLOWED = 0;
	public static final int MODE_IGNORED = 1;

	private AppOpsManagerCompat() {
	}

	public static String permissionToOp(String permission) {
		if (Build.VERSION.SDK_INT >= 23) {
			return AppOpsManager.permissionToOp(permission);
		}
		return null;
	}

	public static int noteProxyOp(Context context, String op, String callingPackage) {
		if (Build.VERSION.SDK_INT >= 23) {
			return context.getSystemService(AppOpsManager.class).noteProxyOp(op, callingPackage);
		} else {
			return MODE_IGNORED;
		}
	}

}
