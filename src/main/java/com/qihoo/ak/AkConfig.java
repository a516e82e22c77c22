/*
 * Holds the host app's SDK settings as an immutable snapshot that is filled through a fluent
 * Builder. The Builder starts from fixed defaults, and each setter overwrites one field. build()
 * then copies every Builder field into a new AkConfig through the private constructor, so later
 * Builder changes don't reach configs already built. AkSDK.init reads the getters once and copies
 * the values into shared singletons. setTorchCustomUI is the exception: it writes a global
 * provider immediately instead of storing it in the config.
 */
package com.qihoo.ak;

import android.text.TextUtils;

import com.qihoo.ak.click.dialog.AbstractDownloadDialogUi;
import com.qihoo.ak.click.inner.InnerUrlAdapter;
import com.qihoo.ak.constants.AkProvider;
import com.qihoo.ak.constants.ProviderAuthority;
import com.qihoo.ak.factory.leave.LeaveAppListener;
import com.qihoo.ak.factory.permission.IPermissionAdapter;
import com.qihoo.ak.factory.provider.FileProviderAdapter;

public final class AkConfig {
    //自选 M2id
    private String m2Id = "";
    private final boolean isDebug;
    private final boolean isTestAd;
    //是否检测规范弹框
    private final boolean isCheckSpec;
    private final int channelId;
    private final boolean isShowActivityWhenLocked;
    private final FileProviderAdapter fileProviderAdapter;
    private final InnerUrlAdapter innerUrlListener;
    private final IPermissionAdapter permissionAdapter;
    private final LeaveAppListener leaveAppListener;
    private final boolean isSupportWxMiniProgram; //是否支持小程序
    private final String wxAppId; //微信开放平台申请的APPId
    private final boolean isOpenNotify; //是否开启通知栏
    private final AbstractDownloadDialogUi downloadDialogUi; //下载前对话框样式UI
    /**
     * Copies every Builder field one to one with no validation, so null adapters, a null m2Id or a
     * null wxAppId pass through exactly as given.
     */
    private AkConfig(Builder builder) {
        isDebug = builder.isDebug;
        isTestAd = builder.isTestAd;
        m2Id = builder.m2Id;
        channelId = builder.channelId;
        isShowActivityWhenLocked = builder.isShowActivityWhenLocked;
        fileProviderAdapter = builder.fileProviderAdapter;
        innerUrlListener = builder.innerUrlListener;
        permissionAdapter = builder.permissionAdapter;
        leaveAppListener = builder.leaveAppListener;
        isSupportWxMiniProgram = builder.isSupportWxMiniProgram;
        wxAppId = builder.wxAppId;
        isOpenNotify = builder.isOpenNotify;
        isCheckSpec = builder.isCheckSpec;
        downloadDialogUi = builder.downloadDialogUi;
    }

    public final boolean isCheckSpec() {
        return isCheckSpec;
    }

    public final String getM2Id() {
        return m2Id;
    }

    public final boolean isOpenNotify() {
        return isOpenNotify;
    }

    public final boolean isShowActivityWhenLocked() {
        return isShowActivityWhenLocked;
    }

    public final boolean isDebug() {
        return isDebug;
    }

    public final boolean isTestAd() {
        return isTestAd;
    }

    public final int getChannelId() {
        return channelId;
    }

    public final FileProviderAdapter getFileProviderAdapter() {
        return fileProviderAdapter;
    }

    public final InnerUrlAdapter getInnerUrlListener() {
        return innerUrlListener;
    }

    public final IPermissionAdapter getPermissionAdapter() {
        return permissionAdapter;
    }

    public final LeaveAppListener getLeaveAppListener() {
        return leaveAppListener;
    }

    public final boolean isSupportWxMiniProgram() {
        return isSupportWxMiniProgram;
    }

    public final String getWxAppId() {
        return wxAppId;
    }

    public final AbstractDownloadDialogUi getDownloadDialogUi() {
        return downloadDialogUi;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * AkSDK.init also passes this flag to Logger2.setEnabled, so it decides whether the SDK
         * logs anything.
         */
        private boolean isDebug = false;
        private boolean isTestAd = false;
        //api渠道号
        private int channelId = 7;
        /**
         * Empty string by default; setM2Id may replace it with any value, null included.
         */
        private String m2Id = "";
        private boolean isShowActivityWhenLocked = false;
        private boolean isOpenNotify = true; //默认开启通知栏
        private boolean isCheckSpec = true; //默认检测规范弹框
        /**
         * These adapters and listeners stay null unless their setter is called, and the config
         * hands null on unchanged.
         */
        private FileProviderAdapter fileProviderAdapter;
        private InnerUrlAdapter innerUrlListener;
        private LeaveAppListener leaveAppListener;
        private IPermissionAdapter permissionAdapter;
        /**
         * Stays false until setSupportWxMiniProgram receives a non-empty id.
         */
        private boolean isSupportWxMiniProgram; //是否支持小程序
        private String wxAppId; //微信开放平台申请的APPId
        private AbstractDownloadDialogUi downloadDialogUi; //下载前对话框样式UI

        /**
         * 是否开启通知栏，默认开启。
         */
        public Builder setOpenNotify(boolean openNotify) {
            isOpenNotify = openNotify;
            return this;
        }

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        /**
         * 自选 M2id
         */
        public void setM2Id(String m2Id) {
            // Unlike most setters this returns nothing, so it must be called as its own statement
            // rather than inside a setter chain.
            this.m2Id = m2Id;
        }

        /**
         * 是否在锁屏时展示页面 true/false，默认为不开启
         */
        public Builder setShowActivityWhenLocked(boolean showActivityWhenLocked) {
            isShowActivityWhenLocked = showActivityWhenLocked;
            return this;
        }

        /**
         * 配置自定义界面提供者
         *
         * @param customProvider 全局使用的提供者
         */
        public Builder setTorchCustomUI(AkProvider customProvider) {
            // Writes the static ProviderAuthority.provider at once. The provider is therefore
            // global, takes effect even if build() is never called, and is replaced by any later
            // call from any Builder. AkConfig itself never holds it.
            ProviderAuthority.provider = customProvider;
            return this;
        }

        /**
         * 自定义FileProvider
         */
        public Builder setFileProviderAdapter(FileProviderAdapter fileProviderAdapter) {
            this.fileProviderAdapter = fileProviderAdapter;
            return this;
        }

        /**
         * 对于 app 内部地址的跳转
         */
        public Builder setInnerUrlListener(InnerUrlAdapter innerUrlListener) {
            this.innerUrlListener = innerUrlListener;
            return this;
        }

        /**
         * 设置离开App的监听器
         */
        public Builder setLeaveAppListener(LeaveAppListener leaveAppListener) {
            this.leaveAppListener = leaveAppListener;
            return this;
        }

        /**
         * 是否为测试广告，默认为 false
         */
        public Builder setTestAd(boolean testAd) {
            isTestAd = testAd;
            return this;
        }

        /**
         * 权限申请适配器
         */
        public Builder setPermissionAdapter(IPermissionAdapter permissionAdapter) {
            this.permissionAdapter = permissionAdapter;
            return this;
        }

        /**
         * 支持小程序广告的方法
         *
         * @param wxAppId 微信开放平台申请的APPId
         */
        public Builder setSupportWxMiniProgram(String wxAppId) {
            // TextUtils.isEmpty is true for both null and "", so either one turns support off.
            // Example: calling setSupportWxMiniProgram("wx1") and then setSupportWxMiniProgram("")
            // leaves the flag false but wxAppId still "wx1", because the else branch does not
            // clear the id.
            if (wxAppId != null && !TextUtils.isEmpty(wxAppId)) {
                this.isSupportWxMiniProgram = true;
                this.wxAppId = wxAppId;
            } else {
                this.isSupportWxMiniProgram = false;
            }
            return this;
        }

        /**
         * 自定义下载前弹窗
         *
         * @param dialogUi {@link AbstractDownloadDialogUi}
         */
        public Builder setDownloadDialogUi(AbstractDownloadDialogUi dialogUi) {
            this.downloadDialogUi = dialogUi;
            return this;
        }

        /**
         * 配置是否检测规范弹窗。
         *
         * @param isCheckSpec true 检测，false不检测，默认检测。
         */
        public Builder setSpecification(boolean isCheckSpec) {
            // This only seeds AdDialogFactory.isCheckSpec when AkSDK.init runs;
            // AkSDK.setSpecification can change the live value afterwards.
            this.isCheckSpec = isCheckSpec;
            return this;
        }

        /**
         * 自定义渠道号
         */
        public void setChannelId(int channelId) {
            // Like setM2Id, this returns nothing; without this call the channel stays at the
            // Builder default.
            this.channelId = channelId;
        }

        public AkConfig build() {
            // Each call creates a new AkConfig from the Builder's current state, so one Builder
            // can produce several independent configs.
            return new AkConfig(this);
        }
    }
}
