package com.ak.torch.base.bean;

/**
 * 信息流视频播放设置
 */
public class TorchVideoOption {
    private final boolean autoPlay;
    private final boolean sound;
    private final String label;

    private TorchVideoOption(Builder builder) {
        this.autoPlay = builder.autoPlay;
        this.sound = builder.sound;
        this.label = builder.label;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean getSound() {
        return sound;
    }

    public String getLabel() {
        return label;
    }

    public static class Builder {
        private boolean autoPlay = true;
        private boolean sound = false;
        private String label = "";

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setSound(boolean sound) {
            this.sound = sound;
            return this;
        }

        public Builder setLabelText(String label) {
            this.label = label;
            return this;
        }

        public TorchVideoOption build() {
            return new TorchVideoOption(this);
        }
    }
}
