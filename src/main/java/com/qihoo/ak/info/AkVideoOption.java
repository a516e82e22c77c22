/*
 * Video playback settings held in final fields: sound, autoplay and label text. They come from a
 * Builder whose defaults are sound off, autoplay on and an empty label. The instance method build
 * returns a new Builder seeded with this option's values, so a copy can be changed and rebuilt
 * without touching the original.
 */
package com.qihoo.ak.info;

/**
 * 视频播放设置
 */
public final class AkVideoOption {

    // 声音开关
    private final boolean mSound;
    // 是否自动播放
    private final boolean mAutoPlay;
    // 自定义标签文本
    private final String mLabelText;

    // 当前构造函数设置private访问权限
    private AkVideoOption(Builder builder) {
        mSound = builder.sound;
        mAutoPlay = builder.autoPlay;
        mLabelText = builder.labelText;
    }

    /**
     * 声音开关，默认false
     */
    public final boolean isSound() {
        return mSound;
    }

    /**
     * 是否自动播放，默认true
     */
    public final boolean isAutoPlay() {
        return mAutoPlay;
    }

    /**
     * 自定义标签文本，默认为空
     */
    public final String getLabelText() {
        return mLabelText;
    }

    /**
     * 把当前的配置属性可以拷到新的Builder对象，然后再进行修改
     */
    public final Builder build() {
        return new Builder(this);
    }

    /**
     * 获取一个新的Builder对象
     */
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        // 声音开关
        private boolean sound = false;
        // 是否自动播放
        private boolean autoPlay = true;
        // 自定义标签文本
        private String labelText = "";

        private Builder() {
        }

        /**
         * Each value is copied into the builder, so setter calls made later on this builder leave
         * the source option unchanged.
         */
        private Builder(AkVideoOption option) {
            sound = option.mSound;
            autoPlay = option.mAutoPlay;
            labelText = option.mLabelText;
        }

        /**
         * 设置声音开关
         */
        public Builder setSound(boolean sound) {
            this.sound = sound;
            return this;
        }

        /**
         * 设置是否自动播放
         */
        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        /**
         * 设置自定义标签文本
         */
        public Builder setLabelText(String labelText) {
            // The value is stored without a check, so a null passed here is what getLabelText
            // later returns.
            this.labelText = labelText;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several options.
         */
        public AkVideoOption build() {
            return new AkVideoOption(this);
        }
    }
}
