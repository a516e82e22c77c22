/*
 * Holds the set of views a self-rendered ad is drawn into. The nested Builder collects them
 * through chained bind methods, and build copies each field into a new UnifiedBuilder, so later
 * calls on the Builder do not change an instance already built. Getters return the views as
 * stored, and any of them may be null; the is...Empty methods test for that absence.
 * UnifiedAdBinder reads the root view, the media view and each child view through these getters.
 */
package com.qihoo.ak.view.unified;

import android.view.View;

import com.qihoo.ak.view.AkMediaView;
import com.qihoo.ak.view.AkRootView;

import java.util.List;

/**
 * 信息流原生广告样式构造器
 * 用于构造一个信息流原生广告的展示样式用于自渲染相关操作
 */
public class UnifiedBuilder {

    private AkRootView akRootView;// 外层必须使用的AKRootView，包裹整个信息流容器，自渲染广告必须
    private AkMediaView mediaView;// 视频播放容器，自渲染视频广告必须
    private View titleView;// 自渲染广告标题控件，自渲染广告可能用到
    private View descView;// 自渲染广告描述控件，自渲染广告可能用到
    private View sourceView;// 广告来源控件，自渲染广告可能用到
    private View callToActionView;// 广告点击/下载按钮，自渲染广告可能用到
    private View iconView;// 广告ICON，自渲染广告可能用到
    private View contentImgView;// 图文广告图片容器，自渲染广告可能用到
    private View smallImgView;// 小图控件，自渲染广告可能用到
    private List<View> multipleImgView;// 多图模版的多个图片显示容器，自渲染广告可能用到

    // 返回广告关联的根视图
    public AkRootView getAkRootView() {
        return akRootView;
    }

    // 判断广告关联的根视图是否为空
    public boolean isRootViewEmpty() {
        return akRootView == null;
    }

    // 返回广告关联的视频容器
    public AkMediaView getMediaView() {
        return mediaView;
    }

    // 判断广告关联的视频容器是否为空
    public boolean isMediaViewEmpty() {
        return mediaView == null;
    }

    // 返回广告关联的标题控件
    public View getTitleView() {
        return titleView;
    }

    // 判断广告关联的标题控件是否为空
    public boolean isTitleViewEmpty() {
        return titleView == null;
    }

    // 返回广告关联的描述控件
    public View getDescView() {
        return descView;
    }

    // 返回广告关联的小图控件
    public View getSmallImgView() {
        return smallImgView;
    }

    // 判断广告关联的小图控件或描述控件是否为空
    public boolean isSmallImgViewEmpty() {
        // True when either view is missing: a small image with no description view still counts as
        // empty, and so does a description with no small image.
        return smallImgView == null || descView == null;
    }

    // 返回广告关联的大图控件
    public View getContentImgView() {
        return contentImgView;
    }

    // 判断广告关联的大图控件是否为空
    public boolean isContentImgViewEmpty() {
        return contentImgView == null;
    }

    // 返回广告关联的多图控件
    public List<View> getMultipleImgView() {
        // Returns the same list object passed to bindMultipleImgViews, so later changes the caller
        // makes to that list are seen here.
        return multipleImgView;
    }

    // 判断广告关联的多图控件是否为空
    public boolean isMultipleImgViewEmpty() {
        // A null list and a list of size 0 both count as empty.
        return multipleImgView == null || multipleImgView.size() == 0;
    }

    // 返回广告关联的icon控件
    public View getIconView() {
        return iconView;
    }

    // 判断广告关联的icon控件是否为空
    public boolean isIconViewEmpty() {
        return iconView == null;
    }

    // 返回广告来源控件
    public View getSourceView() {
        return sourceView;
    }

    // 判断广告来源控件是否为空
    public boolean isSourceViewEmpty() {
        return sourceView == null;
    }

    // 返回广告关联的cta控件
    public View getCallToActionView() {
        return callToActionView;
    }

    // 判断广告关联的cta控件是否为空
    public boolean isCallToActionViewEmpty() {
        return callToActionView == null;
    }

    // 构造器
    public static Builder builder() {
        // The only way to get a Builder, since its constructor is private.
        return new Builder();
    }

    /**
     * Private, so instances come only from Builder.build; each reference is copied once here.
     */
    private UnifiedBuilder(Builder builder) {
        akRootView = builder.akRootView;
        mediaView = builder.mediaView;
        titleView = builder.titleView;
        descView = builder.descView;
        sourceView = builder.sourceView;
        callToActionView = builder.callToActionView;
        iconView = builder.iconView;
        contentImgView = builder.contentImgView;
        smallImgView = builder.smallImgView;
        multipleImgView = builder.multipleImgView;
    }


    /**
     * Every bind method overwrites the stored view, so a second call for the same slot keeps only
     * the last value; slots never bound stay null.
     */
    public static class Builder {

        private AkRootView akRootView;
        private AkMediaView mediaView;
        private View titleView;
        private View descView;
        private View sourceView;
        private View callToActionView;
        private View iconView;
        private View contentImgView;
        private View smallImgView;
        private List<View> multipleImgView;

        private Builder() {
        }

        /**
         * The root view is the one slot bind always needs; without it UnifiedAdBinder.bind reports
         * a bind failure and returns.
         */
        public Builder bindRootView(AkRootView akRootView) {
            this.akRootView = akRootView;
            return this;
        }

        public Builder bindTitleView(View titleView) {
            this.titleView = titleView;
            return this;
        }

        public Builder bindSmallView(View smallImgView) {
            this.smallImgView = smallImgView;
            return this;
        }

        public Builder bindDescView(View descView) {
            this.descView = descView;
            return this;
        }

        /**
         * Needed only for show type 13; bind fails for such ads when this is unset.
         */
        public Builder bindMediaView(AkMediaView akMediaView) {
            this.mediaView = akMediaView;
            return this;
        }

        public Builder bindContentImgView(View contentImgView) {
            this.contentImgView = contentImgView;
            return this;
        }

        public Builder bindMultipleImgViews(List<View> multipleImgView) {
            this.multipleImgView = multipleImgView;
            return this;
        }

        public Builder bindIconView(View iconView) {
            this.iconView = iconView;
            return this;
        }

        public Builder bindAdSourceView(View sourceView) {
            this.sourceView = sourceView;
            return this;
        }

        public Builder bindCallToActionView(View callToActionView) {
            this.callToActionView = callToActionView;
            return this;
        }

        public UnifiedBuilder build() {
            // Each call makes a separate snapshot, so one Builder can produce several
            // UnifiedBuilders with the views bound so far.
            return new UnifiedBuilder(this);
        }
    }

}
