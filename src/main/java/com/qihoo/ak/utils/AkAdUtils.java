/*
 * Derives facts from an AdInfo: a show-type code, a normalized action type, image URLs, a download
 * status, a hashed ad key and a download path. getDownloadStatus uses getActionType and
 * getDownloadPath, then asks DownloadStatusHelper for the current state. hasRequiredFields also
 * uses getActionType, to decide whether the app-detail fields are mandatory. Most of the AdInfo
 * methods read adInfo.content or adInfo.action without a null check, so callers must pass a
 * populated AdInfo. Only getAdKey and getDownloadPath accept null.
 */
package com.qihoo.ak.utils;

import android.text.TextUtils;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.ad.model.AdInfo.AdContent.AdUrlItem;
import com.qihoo.ak.constants.def.AkActionType;
import com.qihoo.ak.constants.def.AkDownloadStatus;
import com.qihoo.ak.constants.def.AkShowType;
import com.qihoo.ak.utils.download.DownloadStatusHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class AkAdUtils {

    @AkShowType
    public static int getShowType(AdInfo adInfo) {
        // The checks run in priority order: a non-empty video wins over image count, and three or
        // more images win over height. Example: no video, two images and height 400 give 10;
        // height exactly 300 gives 11.
        if(!TextUtils.isEmpty(adInfo.content.video)) {
            return 13;
        } else if(adInfo.content.imgs.size() >= 3) {
            return 12;
        } else if(adInfo.content.height > 300) {
            return 10;
        } else {
            return 11;
        }
    }

    @AkActionType
    public static int getActionType(AdInfo adInfo) {
        // Only the codes 0, 1 and 2 pass through unchanged; every other value collapses to -1.
        switch(adInfo.actionType) {
            case 0:
            case 1:
            case 2:
                return adInfo.actionType;
            default:
                return -1;
        }
    }

    public static List<String> getUrlList(AdInfo adInfo) {
        List<String> match = new ArrayList<>();
        for (AdUrlItem item : adInfo.content.imgs) {
            match.add(item.url);
        }
        return match;
    }

    @AkDownloadStatus
    public static int getDownloadStatus(AdInfo adInfo) {
		// action type 1 is a download ad
		if(getActionType(adInfo) == 1) {
			final String packageName = adInfo.action.appPkg;
			final String downloadUrl = adInfo.action.path;
			final String downloadPath = getDownloadPath(adInfo);
			// The helper is asked only when both the package name and the download URL are
			// non-empty; otherwise the result is -1, the same as for non-download ads.
			if(!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(downloadUrl)) {
				return DownloadStatusHelper.getStatus(downloadPath, packageName);
			} else {
				return -1;
			}
		} else {
			return -1;
		}
    }

    public static String getAdKey(AdInfo adInfo) {
        if(adInfo == null) {
            return "";
        }

        // The key is the MD5 hex of requestId, adId and the package name joined with no separator.
        // For example, the parts r1, a2 and pkg hash the string r1a2pkg.
        return Md5Utils.md5Hex(adInfo.requestId + adInfo.adId + adInfo.action.appPkg);
    }

    public static String getDownloadPath(AdInfo adInfo) {
        if(adInfo == null) {
            return "";
        }

        return buildPath(adInfo.action.fileName, adInfo.action.appPkg, DownloadDirs.getApkDir());
    }

    public static String buildPath(String local, String packageName, String subDir) {
        // subDir is appended after the file name, or after the package name when the file name is
        // empty. Example: local empty, packageName com.x and subDir /apk give com.x/apk.
        return (TextUtils.isEmpty(local) ? packageName + subDir : local + subDir);
    }

    public static List<String> parseStringArray(JSONArray jsonArray) {
        List<String> list = new ArrayList<>();

        // A null array yields an empty list rather than null.
        if(jsonArray == null) {
            return list;
        }

        for(int i = 0; i < jsonArray.length(); ++i) {
            list.add(jsonArray.optString(i));
        }
        return list;
    }

    public static boolean hasRequiredFields(AdInfo adInfo) {
	    // Ads whose action type is not 1 need no app-detail fields and always pass. Download ads
	    // pass only when all six text fields below are non-empty.
	    if (AkAdUtils.getActionType(adInfo) != 1) {
	        return true;
        }

	    boolean hasIcon = !TextUtils.isEmpty(adInfo.content.icon);
	    boolean hasAppName = !TextUtils.isEmpty(adInfo.action.appName);
	    boolean hasVersion = !TextUtils.isEmpty(adInfo.action.appVc);
	    boolean hasDeveloper = !TextUtils.isEmpty(adInfo.action.appPublisher);
	    boolean hasPrivacy = !TextUtils.isEmpty(adInfo.action.appPrivacyAgreement);
	    boolean hasPermission = !TextUtils.isEmpty(adInfo.action.appUserRights);
	    return hasIcon && hasAppName && hasVersion && hasDeveloper && hasPrivacy && hasPermission;
    }
}
