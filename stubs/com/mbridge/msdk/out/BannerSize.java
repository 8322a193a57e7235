package com.mbridge.msdk.out;

// Stand-in for the Mintegral SDK: the size is not used, the banner view wraps its title.
public class BannerSize {

    public BannerSize(int type, int width, int height) {
    }
}
