// Stand-in for the CSJ ad SDK's ad request (com.qihoo360.csj.AdSlotProxy and its Builder): what the plug-in asks for
// (code id, image size, count, reward), read by the stand-in loader TTAdNativeProxy.
package com.qihoo360.csj;

public class AdSlotProxy {
    final String codeId;
    final int imageWidth;
    final int imageHeight;
    final int adCount;
    final String mediaExtra;
    final String rewardName;
    final int rewardAmount;

    AdSlotProxy(Builder builder) {
        codeId = builder.codeId;
        imageWidth = builder.imageWidth;
        imageHeight = builder.imageHeight;
        adCount = builder.adCount;
        mediaExtra = builder.mediaExtra;
        rewardName = builder.rewardName;
        rewardAmount = builder.rewardAmount;
    }

    public static class Builder {
        private String codeId;
        private int imageWidth;
        private int imageHeight;
        private int adCount = 1;
        private String mediaExtra;
        private String rewardName;
        private int rewardAmount;
        private boolean supportDeepLink;
        private int orientation;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public AdSlotProxy build() {
            return new AdSlotProxy(this);
        }
    }
}
