// Stand-in for the CSJ/GroMore SDK's ad request description: holds what the app sets.
package com.bytedance.sdk.openadsdk;

/**
 * Keeps only code id, user id and ad count; unlike the real AdSlot, orientation and accepted sizes
 * are dropped.
 */
public final class AdSlot {
    private String codeId;
    private String userID;
    private int adCount;

    public String getCodeId() {
        return codeId;
    }

    public String getUserID() {
        return userID;
    }

    public int getAdCount() {
        return adCount;
    }

    public static final class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
