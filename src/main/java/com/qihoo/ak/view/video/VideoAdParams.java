/*
 * Holds the settings and listeners of one video ad as public fields read directly by other
 * classes. displayMode starts at -1; every other field stays null until assigned.
 */
package com.qihoo.ak.view.video;

import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.RewardEventListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.info.AkVideoOption;

public final class VideoAdParams {
    public AdInfo adData;
    public AkDownloadListener downloadListener;
    public int displayMode = -1;
    public RewardEventListener rewardListener;
    public AkVideoListener videoListener;
    public AkVideoOption videoOption;
}
