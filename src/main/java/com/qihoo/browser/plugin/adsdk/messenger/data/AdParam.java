package com.qihoo.browser.plugin.adsdk.messenger.data;

import java.io.Serializable;
import java.util.HashMap;

public final class AdParam implements Serializable {

    private final String sceneId;

    public HashMap<String, Serializable> extra = new HashMap<>();

    public String referer = "";

    public AdParam(String sceneId) {
        this.sceneId = sceneId;
    }

    public final String getSceneId() {
        return sceneId;
    }

    public final String getLifeCycleScene() {
        Serializable scene = extra != null ? extra.get(GopConst.EXTRA_LIFE_CYCLE_SCENE) : null;
        return scene != null ? String.valueOf(scene) : sceneId;
    }
}
