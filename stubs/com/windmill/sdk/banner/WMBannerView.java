package com.windmill.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

/**
 * Stand-in for the WindMill SDK: a banner view holding a TextView with the ad's title. It reports
 * shown once attached after a load, and a click when tapped.
 */
public class WMBannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WMBannerAdListener listener;
    private boolean ready;
    private boolean shown;

    public WMBannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (ready && listener != null) {
                listener.onAdClicked(new AdInfo());
            }
        });
    }

    public void setAutoAnimation(boolean autoAnimation) {
        // The stand-in's banner does not animate.
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WMBannerAdRequest request) {
        String placementId = request.placementId;
        WindMillError result = WindMillAd.sharedAds().loadError(placementId);
        handler.post(() -> {
            if (result != null) {
                listener.onAdLoadError(result, placementId);
                return;
            }
            removeAllViews();
            TextView title = new TextView(getContext());
            title.setText("Sigmob banner " + placementId);
            addView(title);
            ready = true;
            listener.onAdLoadSuccess(placementId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Stops the banner: no load answer, show or click reaches the listener after this. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        ready = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ready && !shown) {
            shown = true;
            handler.post(() -> listener.onAdShown(new AdInfo()));
        }
    }
}
