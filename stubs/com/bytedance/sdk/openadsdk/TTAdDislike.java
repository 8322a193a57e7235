package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the CSJ SDK: the SDK's dislike dialog. The stand-in shows no dialog: showing it
 * reports shown, then the first reason as selected.
 */
public final class TTAdDislike {

    static final String REASON = "not interested";

    private DislikeInteractionCallback callback;

    TTAdDislike() {
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        TTAdSdk.post(() -> {
            if (callback != null) {
                callback.onShow();
                callback.onSelected(0, REASON, false);
            }
        });
    }

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
