package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;

/**
 * Stand-in for the CSJ SDK: an express (banner) ad. render() hands out a TextView with the title;
 * it reports shown once attached and a click when tapped. It offers no dislike button.
 */
public final class TTNativeExpressAd {

    private final Context context;
    private final String title;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private boolean destroyed;

    TTNativeExpressAd(Context context, String title, float width, float height) {
        this.context = context;
        this.title = title;
        this.width = width;
        this.height = height;
    }

    public void setSlideIntervalTime(int millis) {
        // one creative, nothing rotates
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        TTAdSdk.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            int type = getInteractionType();
            TextView view = new TextView(context);
            view.setText(title);
            view.setOnClickListener(v -> listener.onAdClicked(v, type));
            TTAdSdk.whenAttached(view, () -> listener.onAdShow(view, type));
            listener.onRenderSuccess(view, width, height);
        });
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // not a download ad
    }

    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(Collections.singletonList(new FilterWord(TTAdDislike.REASON)));
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        // no dislike button on the stand-in's view
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        // no dislike button on the stand-in's view
    }

    public void destroy() {
        destroyed = true;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
