// Stand-in for the Baidu ad SDK's custom file-URI hook (com.qihoo360.baidu.CustomConfigProxy), implemented by the
// plug-in (BaiduSdkInitializer) and passed to the Baidu bridge's ProxyFactory.init. The stand-in SDK writes no
// files, so it never asks it.
package com.qihoo360.baidu;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public interface CustomConfigProxy {
    Uri getCustomUriForFile(Context context, String authority, File file);
}
