package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Stand-in for the Baidu SDK: a banner view. It loads when created, shows its title, reports
 * shown once attached to a window and a click when tapped.
 */
public class AdView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdViewListener listener;
    private boolean destroyed;

    public AdView(Context context, String adId) {
        super(context);
        handler.post(() -> {
            int error = BDAdConfig.loadError(adId);
            if (error != 0) {
                listener.onAdFailed(error + ": " + BDAdConfig.errorMessage(error));
                return;
            }
            setText("Baidu banner ad " + adId);
            setOnClickListener(v -> listener.onAdClick(new JSONObject()));
            listener.onAdReady(this);
            onFirstAttach(this, () -> {
                if (!destroyed) {
                    listener.onAdShow(new JSONObject());
                }
            });
        });
    }

    /** Stops the banner: no load answer or show reaches the listener after this. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    /** Posts action to the main looper once view is attached to a window (at once if it already is). */
    static void onFirstAttach(View view, Runnable action) {
        Handler main = new Handler(Looper.getMainLooper());
        if (view.isAttachedToWindow()) {
            main.post(action);
            return;
        }
        view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                main.post(action);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
