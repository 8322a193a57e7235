package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT SDK: loads self-rendered native ads. A bound ad reports exposure once its
 * container is attached and a click when a registered view is tapped; a video ad plays in its
 * MediaView once attached (start, then complete).
 */
public class NativeUnifiedAD {

    /** Pattern type of the ads loaded next (1 big image, 2 video, 3 three images, 4 image + text); set by a host or test. */
    public static int adPatternType = 1;

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        AdError error = GDTAdSdk.loadError(posId);
        int patternType = adPatternType;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeUnifiedADData> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                list.add(new Data(posId, patternType));
            }
            listener.onADLoaded(list);
        });
    }

    /** Runs the action on the main looper once the view is attached to a window. */
    private static void whenAttached(View view, Runnable action) {
        if (view.isAttachedToWindow()) {
            new Handler(Looper.getMainLooper()).post(action);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                new Handler(Looper.getMainLooper()).post(action);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private static class Data implements NativeUnifiedADData {

        private final String posId;
        private final int patternType;
        private NativeADEventListener eventListener;
        private NativeADMediaListener mediaListener;

        Data(String posId, int patternType) {
            this.posId = posId;
            this.patternType = patternType;
        }

        @Override
        public boolean isValid() {
            // Every loaded ad stays valid here for as long as it is held, while in the GDT SDK an
            // ad's data turns invalid once the ad has expired.
            return true;
        }

        @Override
        public int getAdPatternType() {
            return patternType;
        }

        @Override
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams adLogoParams,
                List<View> clickViews, List<View> customClickViews) {
            registerClicks(clickViews);
            registerClicks(customClickViews);
            whenAttached(container, () -> {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            });
        }

        private void registerClicks(List<View> views) {
            if (views == null) {
                return;
            }
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(v -> {
                        if (eventListener != null) {
                            eventListener.onADClicked();
                        }
                    });
                }
            }
        }

        @Override
        public void bindImageViews(List<ImageView> views, int defaultImageRes) {
            // Image URLs are empty: nothing to load.
        }

        @Override
        public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
            mediaListener = listener;
            TextView title = new TextView(view.getContext());
            title.setText(getTitle());
            view.addView(title);
            whenAttached(view, this::play);
        }

        private void play() {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoCompleted();
            }
        }

        @Override
        public void bindCTAViews(List<View> views) {
            registerClicks(views);
        }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        @Override
        public void setNegativeFeedbackListener(NegativeFeedbackListener listener) {
            // The stand-in has no complaint UI, so this listener is never called.
        }

        @Override
        public void startVideo() {
            new Handler(Looper.getMainLooper()).post(this::play);
        }

        @Override
        public void pauseVideo() {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            });
        }

        @Override
        public void stopVideo() {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mediaListener != null) {
                    mediaListener.onVideoStop();
                }
            });
        }

        @Override
        public void setVideoMute(boolean mute) {
            // This stub only logs, while the GDT SDK mutes or unmutes the bound video.
            Log.i("GDTStandIn", "native video " + posId + (mute ? " muted" : " unmuted"));
        }

        @Override
        public int getVideoCurrentPosition() {
            // This stub always gives 0, even after play, while the GDT SDK gives the video's
            // current playback position.
            return 0;
        }

        @Override
        public String getButtonText() {
            return "View";
        }

        @Override
        public String getCTAText() {
            return "";
        }

        @Override
        public String getIconUrl() {
            return "";
        }

        @Override
        public String getTitle() {
            return "GDT native ad " + posId;
        }

        @Override
        public String getDesc() {
            return "GDT stand-in ad for slot " + posId;
        }

        @Override
        public boolean isAppAd() {
            return false;
        }

        @Override
        public int getAppStatus() {
            return 0;
        }
    }
}
