package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the CSJ SDK: a feed (native) ad in the image mode of TTAdSdk.feedImageMode. Image
 * URLs are empty; the video view is a TextView with the title; it is no download ad.
 */
public final class TTFeedAd implements TTNativeAd {

    private final Context context;
    private final String codeId;
    private final String title;
    private final int imageMode;
    private TTAdDislike dislike;
    private View adView;

    TTFeedAd(Context context, String codeId, String title, int imageMode) {
        this.context = context;
        this.codeId = codeId;
        this.title = title;
        this.imageMode = imageMode;
    }

    public int getImageMode() {
        return imageMode;
    }

    public List<TTImage> getImageList() {
        List<TTImage> images = new ArrayList<>();
        int count = imageMode == TTAdConstant.IMAGE_MODE_GROUP_IMG ? 3 : 1;
        for (int i = 0; i < count; i++) {
            images.add(new TTImage(""));
        }
        return images;
    }

    public TTImage getIcon() {
        return new TTImage("");
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return "CSJ feed ad for slot " + codeId;
    }

    public String getSource() {
        return "CSJ";
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setActivityForDownloadApp(Activity activity) {
        // not a download ad
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // not a download ad
    }

    public DownloadStatusController getDownloadStatusController() {
        return null;
    }

    /** One dislike per ad: every call returns the same one. */
    public TTAdDislike getDislikeDialog(Activity activity) {
        if (dislike == null) {
            dislike = new TTAdDislike();
        }
        return dislike;
    }

    /** Reports shown once the container is attached, and clicks on the click and creative views. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
        }
        TTAdSdk.whenAttached(container, () -> listener.onAdShow(this));
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        // the stand-in plays no video
    }

    public View getAdView() {
        if (adView == null) {
            TextView view = new TextView(context);
            view.setText(title);
            adView = view;
        }
        return adView;
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
