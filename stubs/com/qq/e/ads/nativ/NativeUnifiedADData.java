package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.listeners.NegativeFeedbackListener;

import java.util.List;

/** Stand-in for the GDT SDK: one loaded native ad. */
public interface NativeUnifiedADData {

    boolean isValid();

    int getAdPatternType();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams adLogoParams,
            List<View> clickViews, List<View> customClickViews);

    void bindImageViews(List<ImageView> views, int defaultImageRes);

    void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener);

    void bindCTAViews(List<View> views);

    void setNativeAdEventListener(NativeADEventListener listener);

    void setNegativeFeedbackListener(NegativeFeedbackListener listener);

    void startVideo();

    void pauseVideo();

    void stopVideo();

    void setVideoMute(boolean mute);

    int getVideoCurrentPosition();

    String getButtonText();

    String getCTAText();

    String getIconUrl();

    String getTitle();

    String getDesc();

    boolean isAppAd();

    int getAppStatus();
}
