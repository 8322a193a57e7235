/*
 * Builds its view from the title and a skip label, where the SDK renders a downloaded creative
 * with its own skip control.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the CSJ SDK: a splash ad. Its view holds the title and a skip label; it reports shown
 * once attached, a click on the title, skip on the label, and time over 3 s after it was shown.
 */
public final class TTSplashAd {

    private static final long SHOW_MILLIS = 3000;

    private final FrameLayout splashView;
    private AdInteractionListener listener;
    private boolean ended;

    TTSplashAd(Context context, String title) {
        int type = TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, type);
            }
        });
        TextView skipView = new TextView(context);
        skipView.setText("Skip");
        skipView.setOnClickListener(v -> end(true));
        splashView = new FrameLayout(context);
        splashView.addView(titleView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashView.addView(skipView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        TTAdSdk.whenAttached(splashView, () -> {
            if (listener != null) {
                listener.onAdShow(splashView, type);
            }
            new Handler(Looper.getMainLooper()).postDelayed(() -> end(false), SHOW_MILLIS);
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    private void end(boolean skipped) {
        if (ended || listener == null) {
            return;
        }
        ended = true;
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
