/*
 * A list of suggested app entries read from a field named ad_app_icons. Each entry carries a name,
 * an icon, a download URL and a package name. AdAppInfo converts to and from org.json objects
 * under the same four key names. A null field is left out by toJson, because JSONObject.put with
 * null removes the key, and fromJson turns it back into an empty string.
 */
package com.qihoo360.newssdkad.model.cloud;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestAppList {

    /**
     * The serialized name is ad_app_icons, while getInfo and setInfo expose it under a different
     * name.
     */
    private List<AdAppInfo> ad_app_icons;

    public List<AdAppInfo> getInfo() {
        return ad_app_icons;
    }

    public void setInfo(List<AdAppInfo> info) {
        this.ad_app_icons = info;
    }


    public static class AdAppInfo {

        private String app_name;
        private String app_icon;
        private String download_url;
        private String app_pkg;

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getApp_pkg() {
            return app_pkg;
        }

        public void setApp_pkg(String app_pkg) {
            this.app_pkg = app_pkg;
        }


        /**
         * A JSONException is printed, and the partly filled object is still returned.
         */
        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("app_name", app_name);
                object.put("app_icon", app_icon);
                object.put("download_url", download_url);
                object.put("app_pkg", app_pkg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }

        /**
         * Returns null for null input. Each missing key becomes "" through optString, so the
         * result's fields are never null.
         */
        public static AdAppInfo fromJson(JSONObject obj) {
            if (obj == null) {
                return null;
            }
            AdAppInfo info = new AdAppInfo();
            info.app_name = obj.optString("app_name", "");
            info.app_icon = obj.optString("app_icon", "");
            info.app_pkg = obj.optString("app_pkg", "");
            info.download_url = obj.optString("download_url", "");
            return info;
        }
    }
}
