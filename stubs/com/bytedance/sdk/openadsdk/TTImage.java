package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ SDK: an ad image; the stand-in's URLs are empty, so none is valid. */
public final class TTImage {

    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty();
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
