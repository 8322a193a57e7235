package com.kwad.sdk.api;

// Stand-in for the Kuaishou SDK: how a full-screen video plays; the stand-in plays none, so nothing is kept.
public class KsVideoPlayConfig {
    public static class Builder {
        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
