/*
 * Holds only a sound switch for splash video in a final field, built through a Builder whose sound
 * setting starts as false.
 */
package com.qihoo.ak.info;

public class SplashVideoOption {

    private final boolean mSound; //声音开关

    private SplashVideoOption(Builder builder) {
        mSound = builder.sound;
    }

    public boolean isSound() {
        return mSound;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean sound;

        private Builder() {
        }

        /**
         * Copies the option's sound value into a new builder, which then changes independently of
         * the option.
         */
        private Builder(SplashVideoOption option) {
            sound = option.mSound;
        }

        public Builder setSound(boolean isSound) {
            sound = isSound;
            return this;
        }

        /**
         * Each call captures the current sound value in a new instance.
         */
        public SplashVideoOption build() {
            return new SplashVideoOption(this);
        }
    }

}
