package com.qihoo.ak.video.media;

import android.content.Context;
import android.view.TextureView;

/**
 * 视频画面
 */
public final class PlayerTextureView extends TextureView {

    public PlayerTextureView(Context context) {
        super(context);
    }
}
