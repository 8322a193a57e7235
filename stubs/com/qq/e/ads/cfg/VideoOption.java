package com.qq.e.ads.cfg;

/** Stand-in for the GDT SDK: video play options. The stand-in accepts them and plays the same way. */
public class VideoOption {

    public static class Builder {

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            return this;
        }

        /**
         * Every setting above is dropped, so the built option carries none of them.
         */
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
