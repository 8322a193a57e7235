package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mbridge.msdk.MBStandIn;

// Stand-in for the Mintegral SDK: a banner showing its title; a loaded banner reports its load and
// impression once attached, and a click on it reports a click.
public class MBBannerView extends FrameLayout {

    private final TextView title;
    private MBridgeIds ids = new MBridgeIds("");
    private String unitId;
    private BannerAdListener listener;
    private boolean loaded;
    private boolean reported;

    public MBBannerView(Context context) {
        super(context);
        title = new TextView(context);
        addView(title);
        setOnClickListener(v -> {
            if (reported && listener != null) {
                listener.onClick(ids);
            }
        });
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                MBStandIn.post(MBBannerView.this::report);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId);
        this.unitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Mintegral SDK, no ad is fetched: with a started SDK and a unit id the load always
     * succeeds and shows a text title, and size, close button and refresh time are ignored.
     */
    public void load() {
        String error = MBStandIn.requestError(unitId);
        if (error != null) {
            MBStandIn.post(() -> {
                if (listener != null) {
                    listener.onLoadFailed(ids, error);
                }
            });
            return;
        }
        title.setText("Mintegral banner ad " + unitId);
        loaded = true;
        reported = false;
        MBStandIn.post(this::report);
    }

    private void report() {
        if (!loaded || reported || !isAttachedToWindow() || listener == null) {
            return;
        }
        reported = true;
        listener.onLoadSuccessed(ids);
        listener.onLogImpression(ids);
    }
}
