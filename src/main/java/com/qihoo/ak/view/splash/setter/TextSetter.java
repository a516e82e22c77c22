package com.qihoo.ak.view.splash.setter;

/**
 * 文本信息设置器
 */
public interface TextSetter {
    /**
     * 设置主标题
     */
    TextSetter setTitle(String title);

    /**
     * 设置副标题
     */
    TextSetter setSubtitle(String adSize);
}
