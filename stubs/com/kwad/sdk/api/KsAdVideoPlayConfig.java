package com.kwad.sdk.api;

// Stand-in for the Kuaishou SDK: how a native ad's video plays; the stand-in plays none, so nothing is kept.
public class KsAdVideoPlayConfig {
    public static class Builder {
        public Builder dataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public Builder videoAutoPlayType(int type) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
