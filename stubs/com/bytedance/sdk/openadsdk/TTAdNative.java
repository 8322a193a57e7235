/*
 * Builds every ad locally instead of requesting it over the network as the SDK does, and each ad's
 * title is "CSJ ad " plus the code id.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Stand-in for the CSJ SDK: the loader. Loads are answered on the main looper; they fail unless
 * TTAdSdk was started with a non-empty app id and the slot has a code id.
 */
public final class TTAdNative {

    private static final int ERROR_NOT_STARTED = 40000;
    private static final int ERROR_NO_CODE_ID = 40001;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (refused(slot, listener::onError)) {
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        // Always yields exactly max(1, count) ads, so 0 gives 1 and 3 gives 3, where the SDK may
        // hand back fewer than asked.
        for (int i = 0; i < count(slot); i++) {
            ads.add(new TTNativeExpressAd(context, title(slot), slot.getExpressWidth(), slot.getExpressHeight()));
        }
        TTAdSdk.post(() -> listener.onNativeExpressAdLoad(ads));
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        if (refused(slot, listener::onError)) {
            return;
        }
        List<TTFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < count(slot); i++) {
            ads.add(new TTFeedAd(context, slot.getCodeId(), title(slot), TTAdSdk.feedImageMode));
        }
        TTAdSdk.post(() -> listener.onFeedAdLoad(ads));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (refused(slot, listener::onError)) {
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd();
        TTAdSdk.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            // Both cached callbacks follow the load at once, since nothing is downloaded.
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (refused(slot, listener::onError)) {
            return;
        }
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        TTAdSdk.post(() -> {
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    /** The stand-in answers at once, so the timeout never runs out. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        if (refused(slot, listener::onError)) {
            return;
        }
        TTSplashAd ad = new TTSplashAd(context, title(slot));
        TTAdSdk.post(() -> listener.onSplashAdLoad(ad));
    }

    private static boolean refused(AdSlot slot, BiConsumer<Integer, String> onError) {
        if (!TTAdSdk.isStarted()) {
            TTAdSdk.post(() -> onError.accept(ERROR_NOT_STARTED, "CSJ SDK not started with an app id"));
            return true;
        }
        if (slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
            TTAdSdk.post(() -> onError.accept(ERROR_NO_CODE_ID, "empty code id"));
            return true;
        }
        return false;
    }

    private static int count(AdSlot slot) {
        return Math.max(1, slot.getAdCount());
    }

    private static String title(AdSlot slot) {
        return "CSJ ad " + slot.getCodeId();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }
}
