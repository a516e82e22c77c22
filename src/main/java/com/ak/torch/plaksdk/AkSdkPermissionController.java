/*
 * Holds one process-wide permission adapter that AkSdkInitService reads only while it builds the
 * SDK config, so set it before initialization runs.
 */
package com.ak.torch.plaksdk;

import com.qihoo.ak.factory.permission.IPermissionAdapter;

public class AkSdkPermissionController {

    private static IPermissionAdapter mCustomController;

    /**
     * 设置初始化360 SDK时使用的自定义权限适配器
     */
    public static void setCustomController(IPermissionAdapter controller) {
        mCustomController = controller;
    }

    protected static IPermissionAdapter getCustomController(){
        return mCustomController;
    }
}
