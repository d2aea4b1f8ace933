// Stand-in for the ad SDK's ad request (com.bytedance.sdk.openadsdk, not served here).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String mCodeId;
    private int mImgAcceptedWidth;
    /**
     * The builder stores the height, but this stub has no getter for it, unlike the SDK's AdSlot,
     * which has getImgAcceptedHeight.
     */
    private int mImgAcceptedHeight;
    private int mAdCount = 1;
    private TTAdLoadType mAdLoadType;

    public String getCodeId() {
        return mCodeId;
    }

    public int getImgAcceptedWidth() {
        return mImgAcceptedWidth;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mSlot.mImgAcceptedWidth = width;
            mSlot.mImgAcceptedHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mSlot.mAdCount = adCount;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            mSlot.mAdLoadType = adLoadType;
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
