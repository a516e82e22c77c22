/*
 * Opens links and dials numbers through Android intents for ad clicks. createDeepLinkResult parses
 * a deep link as an intent URI and removes its explicit component, selector and URI-grant flags.
 * It tries the given package first, then checks whether any other app handles the link. It returns
 * a ValueHolder whose timeoutMs is Choice.ONE when an activity start was issued and Choice.TWO
 * otherwise, with a numeric outcome in size and a JSON summary in tag. openUrl, openInPackage and
 * dial build simple ACTION_VIEW or ACTION_DIAL intents and return whether the start call went
 * through without an exception.
 */
package com.qihoo.ak.click;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.ak.constants.ValueHolder;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.PackageHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * deep link 跳转，传递参数有链接和包名两个对象，
 * 如果包名为空就由系统选择一个程序去打开这个链接
 * </pre>
 */
public final class DeepLinkHandler {

    /**
     * Outcome codes in size: 10 launched inside the given package, 11 launched with no package
     * given, 20 empty link, 21 package failed but other apps match, 22 no matching app, 23
     * exception. Every return path sets size, tag and timeoutMs.
     */
    public static ValueHolder createDeepLinkResult(String iurl, String defaultPackageName) {
        ValueHolder result = new ValueHolder();
        // The JSON starts with the deepLink and package inputs, so every tag carries them; a
        // failed put here is ignored and just leaves that key out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deepLink", iurl);
            jsonObject.put("package", defaultPackageName);
        } catch (JSONException ignore) {
        }

        Intent intent;
        try {
            if (!TextUtils.isEmpty(iurl)) {
                intent = Intent.parseUri(iurl, Intent.URI_INTENT_SCHEME);
                // Clearing the component and selector stops the parsed URI from naming an exact
                // activity, and the flag mask keeps any URI read, write, persistable or prefix
                // grants out of the launched intent.
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            } else {
                // A null or empty link returns code 20 at once; ClickHandler treats this code as a
                // silent outcome.
                result.size = 20;
                try {
                    jsonObject.put("msg", "link_empty");
                    result.tag = jsonObject.toString();
                } catch (JSONException e) {
                    result.tag = "JSONException";
                }
                result.timeoutMs = ValueHolder.Choice.TWO;
                return result;
            }

            // With a package, the intent is first restricted to it; if nothing there matches, the
            // package is cleared only to test whether other apps could handle the link, and
            // nothing is launched in that case.
            if (!TextUtils.isEmpty(defaultPackageName)) {
                intent.setPackage(defaultPackageName);
                if (tryLaunchPackage(intent)) {
                    String msg = describeTargets(intent);
                    result.size = 10;
                    jsonObject.put("msg", msg);
                    result.tag = jsonObject.toString();
                    result.timeoutMs = ValueHolder.Choice.ONE;
                    return result;
                } else {
                    intent.setPackage(null);
                    List<ResolveInfo> infoList = AppContext.getContext()
                            .getPackageManager()
                            .queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
                    if (infoList.size() > 0) {
                        String msg = describeTargets(intent);
                        // Code 21: other apps match the link, and msg lists them through
                        // describeTargets.
                        result.size = 21;
                        jsonObject.put("msg", msg);
                        result.tag = jsonObject.toString();
                        result.timeoutMs = ValueHolder.Choice.TWO;
                        return result;
                    } else {
                        // Code 22: msg tells whether the package is installed but disabled,
                        // installed, or absent.
                        result.size = 22;
                        if (PackageHelper.isPackageInstalled(defaultPackageName)) {
                            if (PackageHelper.isAppDisabled(defaultPackageName)) {
                                jsonObject.put("msg", "app had disabled");
                            } else {
                                jsonObject.put("msg", "app had installed");
                            }
                        } else {
                            jsonObject.put("msg", "no_app");
                        }
                        result.tag = jsonObject.toString();
                        result.timeoutMs = ValueHolder.Choice.TWO;
                        return result;
                    }
                }

            } else if (tryLaunchPackage(intent)) {
                String msg = describeTargets(intent);
                result.size = 11;
                jsonObject.put("msg", msg);
                result.tag = jsonObject.toString();
                result.timeoutMs = ValueHolder.Choice.ONE;
                return result;
            } else {
                result.size = 22;
                jsonObject.put("msg", "no_app");
                result.tag = jsonObject.toString();
                result.timeoutMs = ValueHolder.Choice.TWO;
                return result;
            }
        } catch (Throwable throwable) {
            // Any throwable, such as a URISyntaxException from parseUri, ends as code 23 with the
            // message URL-encoded as UTF-8 in msg; String.valueOf turns a null message into the
            // text "null".
            Logger2.e2(throwable);
            result.size = 23;
            try {
                try {
                    jsonObject.put("msg", URLEncoder.encode(String.valueOf(throwable.getMessage()), "UTF-8"));
                    result.tag = jsonObject.toString();
                } catch (UnsupportedEncodingException e) {
                    jsonObject.put("msg", "exception_encode_failed");
                    result.tag = jsonObject.toString();
                }
            } catch (JSONException e) {
                result.tag = "JSONException";
            }
            result.timeoutMs = ValueHolder.Choice.TWO;
            return result;
        }
    }

    /**
     * Joins each matching activity's package and version name with underscores and drops the
     * trailing one. For example, handlers a (1.0) and b (2.0) give "a_1.0_b_2.0". Returns "" when
     * nothing matches or on any error.
     */
    private static String describeTargets(Intent intent) {
        String describes = "";
        try {
            List<ResolveInfo> infoList = AppContext.getContext()
                    .getPackageManager()
                    .queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            if (infoList.size() > 0) {
                for (ResolveInfo info : infoList) {
                    String packageName = info.activityInfo.packageName;
                    String versionName = PackageHelper.getAppVersionName(packageName);
                    describes = describes.concat(packageName + "_" + versionName + "_");
                }
                describes = describes.substring(0, describes.length() - 1);
            }
        } catch (Throwable throwable) {
            //ignore
        }
        return describes;
    }

    /**
     * Returns true as soon as at least one activity matches and the start is handed to
     * PackageHelper.startActivitySafely; it does not learn whether that start actually succeeded.
     */
    private static boolean tryLaunchPackage(Intent intent) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        List<ResolveInfo> infoList = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        if (infoList.size() > 0) {
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.android.browser.application_id", AppContext.getContext().getPackageName());
            PackageHelper.startActivitySafely(intent);
            return true;
        } else {
            return false;
        }
    }


    /**
     * 用系统浏览器打开URL
     */
    public static boolean openUrl(String clickUrl) {
        // A null or empty URL returns false without trying any start.
        if (!TextUtils.isEmpty(clickUrl)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application
                // context, not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(intent);
                return true;
            } catch (ActivityNotFoundException activityNotFoundException) {
                // Fallback when no default handler exists: the stock browser component is named
                // explicitly; if that is missing too, the error is logged and false is returned.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    AppContext.getContext().startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException exception1) {
                    Logger2.devError(exception1);
                }
            }
        }
        return false;
    }

    /**
     * 调用外部指定程序打开URL
     */
    public static boolean openInPackage(String packageName, String url) {
        try {
            // Returns true only when the given package has an activity matching ACTION_VIEW for
            // the trimmed URL; the first such entry is started by explicit class name. Blank
            // input, no match, or any throwable gives false.
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url.trim());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                List<ResolveInfo> infoList = AppContext.getContext()
                        .getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
                if (infoList.size() > 0) {
                    for (ResolveInfo info : infoList) {
                        if (packageName.equals(info.activityInfo.packageName)) {
                            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContext.getContext().startActivity(intent);
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
            Logger2.devError(ignore);
        }
        return false;
    }

    /**
     * 拨打电话
     */
    public static boolean dial(String phone) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call;
            // a null phone becomes "tel:null". Any Exception gives false.
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
            return true;
        } catch (Exception ignore) {
        }
        return false;
    }
}
