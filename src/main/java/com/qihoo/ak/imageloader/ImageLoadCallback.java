package com.qihoo.ak.imageloader;

import java.util.ArrayList;

/**
 * 批量图片下载回调，成功时给出各图片的本地路径
 */
public interface ImageLoadCallback {

    void onSuccess(ArrayList<String> paths);

    void onFailure();
}
