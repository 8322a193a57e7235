package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT SDK: a banner view. A load fills it with a TextView showing the ad's title;
 * exposure is reported once the view is attached, a tap on it reports a click.
 */
public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Each load rebuilds the view with a fresh TextView; onADClosed and onADLeftApplication never
     * fire here, while the real banner reports them from its close button and when the user leaves
     * the app.
     */
    public void loadAD() {
        AdError error = GDTAdSdk.loadError(posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            removeAllViews();
            TextView title = new TextView(getContext());
            title.setText("GDT banner ad " + posId);
            title.setOnClickListener(v -> listener.onADClicked());
            addView(title);
            listener.onADReceive();
            if (isAttachedToWindow()) {
                listener.onADExposure();
            } else {
                addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        removeOnAttachStateChangeListener(this);
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (!destroyed) {
                                listener.onADExposure();
                            }
                        });
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
