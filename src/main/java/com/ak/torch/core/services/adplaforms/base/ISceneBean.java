package com.ak.torch.core.services.adplaforms.base;

/**
 * 页面信息
 */
public interface ISceneBean {
    String getSceneId();

    String getParentSceneId();

    String getSceneName();

    long getStartTime();

    long getEndTime();

    int getLevel();

    int getType();
}
