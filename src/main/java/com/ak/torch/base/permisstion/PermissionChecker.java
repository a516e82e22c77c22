/*
 * Decides whether a permission is held by combining the package-manager check with the app-op
 * check. checkPermission first asks the Context, then maps the permission to an app op and notes
 * it for the calling package. selfPermissionGranted picks a path based on the device API level and
 * on the app's target SDK, which targetSdkVersion reads and caches.
 */
package com.ak.torch.base.permisstion;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;

public final class PermissionChecker {

	public static final int PERMISSION_GRANTED = 0;

	public static final int PERMISSION_DENIED = -1;

	public static final int PERMISSION_DENIED_APP_OP = -2;

	/**
	 * Zero means the value has not been read yet. A failed lookup leaves it at zero, so the lookup
	 * is tried again on the next call.
	 */
	private static int targetSdkVersion;

	private PermissionChecker() {
	}

	public static int checkPermission(Context context, String permission, int pid, int uid, String callingPackage) {
		if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
			return PERMISSION_DENIED;
		}

		String op = AppOpsManagerCompat.permissionToOp(permission);
		// The permission has no app op, which includes every release below API 23, so the Context
		// check alone decides the result.
		if (op == null) {
			return PERMISSION_GRANTED;
		}
		if (callingPackage == null) {
			// With no caller given, the first package sharing the uid is used. A uid with no
			// packages is treated as denied.
			String[] packages = context.getPackageManager().getPackagesForUid(uid);
			if (packages == null || packages.length <= 0) {
				return PERMISSION_DENIED;
			}
			callingPackage = packages[0];
		}
		if (AppOpsManagerCompat.noteProxyOp(context, op, callingPackage) != AppOpsManagerCompat.MODE_ALLOWED) {
			return PERMISSION_DENIED_APP_OP;
		}
		return PERMISSION_GRANTED;
	}

	private static int checkSelfPermission(Context context, String permission) {
		return checkPermission(context, permission, Process.myPid(), Process.myUid(), context.getPackageName());
	}

	public static int targetSdkVersion() {
		if (targetSdkVersion != 0) {
			return targetSdkVersion;
		}
		try {
			targetSdkVersion = ApplicationHelper.getAppContext().getPackageManager().getPackageInfo(ApplicationHelper.getAppContext().getPackageName(), 0).applicationInfo.targetSdkVersion;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return targetSdkVersion;
	}

	public static boolean selfPermissionGranted(String permission) {
		// result starts as true, so below API 23 any package-manager answer other than
		// PERMISSION_DENIED counts as granted.
		boolean result = true;
		try {
			if (Build.VERSION.SDK_INT >= 23) {
				if (targetSdkVersion() >= 23) {// targetSdkVersion >= Android M, we can use Context#checkSelfPermission
					result = ApplicationHelper.getAppContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
				} else {// targetSdkVersion < Android M, we have to use PermissionChecker
					result = checkSelfPermission(ApplicationHelper.getAppContext(), permission) == PERMISSION_GRANTED;
				}
			} else {
				int result2 = ApplicationHelper.getAppContext().getPackageManager().checkPermission(permission, ApplicationHelper.getAppContext().getPackageName());
				if (result2 == PackageManager.PERMISSION_DENIED) {
					return false;
				}
			}
		} catch (Throwable e) {
			// Any exception or error counts as not granted.
			AkLogUtils.debug(e);
			return false;
		}
		return result;
	}

}
