package com.qihoo.ak.landingpage;

import java.io.Serializable;

/**
 * 落地页参数：页面数据在 ObjectCache 中的 key、屏幕方向、页面类型（1 网页，2 激励视频）与窗口 flags
 */
public final class LandingBundle implements Serializable {
    private static final long serialVersionUID = 1L;

    public String key;
    // {@link com.qihoo.ak.constants.def.AkOrientation}，-1 不指定
    public int orientation = -1;
    public int type;
    public int windowFlags;
}
