/*
 * Carries a plugin download request across process boundaries as a Parcelable. The constructor
 * chosen sets the type. The three-string form sets TYPE_DOWNLOAD_PLUGIN with a target plugin and
 * package name. The two-string form sets TYPE_DOWNLOAD_DATA with a data file name. The no-argument
 * form leaves type at 0 for the setters to fill. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, type first and extras last, or every field after a mismatch
 * is read into the wrong slot.
 */
package com.qihoo.browser.v5plugin.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class V5Params implements Parcelable {
    public static final int TYPE_DOWNLOAD_PLUGIN = 1; //下载插件
    public static final int TYPE_DOWNLOAD_DATA = 2; //下载数据

    /**
     * Holds TYPE_DOWNLOAD_PLUGIN or TYPE_DOWNLOAD_DATA when set by a constructor; the fields that
     * type does not use stay null.
     */
    private int type;
    private String fromPlugin; //调用插件的标识
    private String targetPlugin; //下载目标插件的标识
    private String targetPkgName; //下载目标插件的包名
    private String dataFileName; //下载数据的文件名
    private Map<String, String> extras; //扩展字段

    public V5Params(String fromPlugin, String targetPlugin, String targetPkgName) {
        this.type = TYPE_DOWNLOAD_PLUGIN;
        this.fromPlugin = fromPlugin;
        this.targetPlugin = targetPlugin;
        this.targetPkgName = targetPkgName;
    }

    /**
     * @param fromPlugin   执行请求的插件ID
     * @param dataFileName data文件名称
     */
    public V5Params(String fromPlugin, String dataFileName) {
        this.type = TYPE_DOWNLOAD_DATA;
        this.fromPlugin = fromPlugin;
        this.dataFileName = dataFileName;
    }

    public V5Params() {
    }

    protected V5Params(Parcel in) {
        type = in.readInt();
        fromPlugin = in.readString();
        targetPlugin = in.readString();
        targetPkgName = in.readString();
        dataFileName = in.readString();
        // Reads the map that writeToParcel wrote with writeMap; a null extras map on the writing
        // side comes back as null.
        extras = in.readHashMap(String.class.getClassLoader());
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFromPlugin() {
        return fromPlugin;
    }

    public void setFromPlugin(String fromPlugin) {
        this.fromPlugin = fromPlugin;
    }

    public String getTargetPlugin() {
        return targetPlugin;
    }

    public void setTargetPlugin(String targetPlugin) {
        this.targetPlugin = targetPlugin;
    }

    public String getTargetPkgName() {
        return targetPkgName;
    }

    public void setTargetPkgName(String targetPkgName) {
        this.targetPkgName = targetPkgName;
    }

    public String getDataFileName() {
        return dataFileName;
    }


    public void setDataFileName(String dataFileName) {
        this.dataFileName = dataFileName;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }


    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(fromPlugin);
        dest.writeString(targetPlugin);
        dest.writeString(targetPkgName);
        dest.writeString(dataFileName);
        dest.writeMap(extras);
    }


    /**
     * The framework uses this to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<V5Params> CREATOR = new Parcelable.Creator<V5Params>() {

        public V5Params createFromParcel(Parcel source) {
            return new V5Params(source);
        }


        public V5Params[] newArray(int size) {
            return new V5Params[size];
        }
    };
}
