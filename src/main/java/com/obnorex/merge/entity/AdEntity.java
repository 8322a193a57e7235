/*
 * Wraps one configured ad source: it creates a network adapter by reflection and routes each
 * cache, query and show request to the adapter method that matches adTypeCode ("fullScreenVideo",
 * "interstitial", "rewardedVideo", "native", "banner" or "splash"). Init, cache and banner calls
 * parse adConfigJson afresh and add adId, platformCode and adTypeCode, plus sortPrice when caching
 * or showing banners, so the stored string itself is never changed. initAdapter must run first,
 * because while adapter is null every other method does nothing or returns a default. Banner
 * display keeps a wrapper layout and its parent between calls, and destroy removes both on the UI
 * thread.
 */
package com.obnorex.merge.entity;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.example.mesdk.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdEntity {

    /**
     * Selects which adapter methods each call reaches; an unrecognised value makes cache and show
     * calls do nothing and hasCache return false.
     */
    public String adTypeCode;
    public String platformCode;
    public String adId;
    public String adSourceName;
    public String bidId;
    /**
     * Fallback price returned by getBiddingEcpm when there is no adapter or it is not bidding;
     * also copied into cache and banner configs.
     */
    public double sortPrice;
    /**
     * Must parse as a JSON object; a parse failure is printed and that call ends without reaching
     * the adapter.
     */
    public String adConfigJson;
    public int priority;
    public int showLimit;
    public int cacheLimit;
    public int retryCount;
    /**
     * Must name a CacheAdUtil class with an accessible no-argument constructor, or initAdapter
     * cannot build the adapter.
     */
    public String adapterClassName;
    public CacheAdUtil adapter;
    /**
     * The wrapper inflated by showBanner and the group it was added to, kept so a later showBanner
     * on the same parent reuses the wrapper instead of inflating another.
     */
    FrameLayout bannerWrapLayout;
    ViewGroup bannerParent;

    public void initAdapter() {
        try {
            // Any reflection failure (class not found, no usable constructor, or a
            // ClassCastException for the wrong type) is only printed and leaves adapter as it was,
            // null on a first call.
            adapter = (CacheAdUtil) Class.forName(adapterClassName).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter == null) {
            return;
        }
        // adapter.init is posted to the main looper, so initAdapter returns before init has run; a
        // cacheAd made right after can reach the adapter before its init.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Built fresh for each call so the identity fields reach the adapter without
                    // touching adConfigJson.
                    JSONObject configJson = new JSONObject(adConfigJson);
                    configJson.put("adId", adId);
                    configJson.put("platformCode", platformCode);
                    configJson.put("adTypeCode", adTypeCode);
                    adapter.init(configJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void destroy() {

        if (adapter != null) {
            // Activity.runOnUiThread runs the task at once on the UI thread and posts it from any
            // other thread; the adapter's banner is destroyed before the wrapper is detached.
            SdkInfo.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.destroyBanner();
                }
            });
        }
        if (bannerParent != null && bannerWrapLayout != null) {
            SdkInfo.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerParent.removeView(bannerWrapLayout);
                    // Clearing the wrapper makes the next showBanner inflate a new one, even for
                    // the same parent; bannerParent is kept.
                    bannerWrapLayout = null;
                }
            });
        }
    }

    public void cacheAd() {
        LogInfo.info("cache:" + adTypeCode + " " + adId);
        // Each branch asks the adapter to load only when it reports no cache yet, so repeated
        // calls do not start duplicate loads; "splash" and unknown types do nothing here.
        if ("fullScreenVideo".equals(adTypeCode)) {
            if (adapter != null) {
                if (!adapter.hasInterstitialCache()) {
                    try {
                        JSONObject configJson = new JSONObject(adConfigJson);
                        configJson.put("adId", adId);
                        configJson.put("platformCode", platformCode);
                        configJson.put("adTypeCode", adTypeCode);
                        configJson.put("sortPrice", this.sortPrice);
                        // The try-cache flag is set only after the config parsed, so a bad config
                        // leaves it untouched; isTryCache reads it back and clearTryCache resets
                        // it.
                        adapter.setTryCache(true);
                        adapter.cacheInterstitialAd(configJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("interstitial".equals(adTypeCode)) {
            if (adapter != null) {
                if (!adapter.hasInterstitialCache()) {
                    try {
                        JSONObject configJson = new JSONObject(adConfigJson);
                        configJson.put("adId", adId);
                        configJson.put("platformCode", platformCode);
                        configJson.put("adTypeCode", adTypeCode);
                        configJson.put("sortPrice", this.sortPrice);
                        adapter.setTryCache(true);
                        adapter.cacheInterstitialAd(configJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("rewardedVideo".equals(adTypeCode)) {
            if (adapter != null) {
                if (!adapter.hasRewardVideoCache()) {
                    try {
                        JSONObject configJson = new JSONObject(adConfigJson);
                        configJson.put("adId", adId);
                        configJson.put("platformCode", platformCode);
                        configJson.put("adTypeCode", adTypeCode);
                        configJson.put("sortPrice", this.sortPrice);
                        adapter.setTryCache(true);
                        adapter.cacheRewardVideo(configJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("native".equals(adTypeCode)) {
            if (adapter != null) {
                if (!adapter.hasMessageCache()) {
                    try {
                        JSONObject configJson = new JSONObject(adConfigJson);
                        configJson.put("adId", adId);
                        configJson.put("platformCode", platformCode);
                        configJson.put("adTypeCode", adTypeCode);
                        configJson.put("sortPrice", this.sortPrice);
                        adapter.setTryCache(true);
                        adapter.cacheMessageAd(configJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if ("banner".equals(adTypeCode)) {
            if (adapter != null) {
                if (!adapter.hasBannerCache()) {
                    try {
                        JSONObject configJson = new JSONObject(adConfigJson);
                        configJson.put("adId", adId);
                        configJson.put("platformCode", platformCode);
                        configJson.put("adTypeCode", adTypeCode);
                        configJson.put("sortPrice", this.sortPrice);
                        adapter.setTryCache(true);
                        adapter.cacheBanner(configJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * "splash" reports true without consulting the adapter, even when it is null; every other type
     * needs an adapter, so for example a "banner" entry whose adapter failed to load returns
     * false.
     */
    public boolean hasCache() {
        if ("fullScreenVideo".equals(adTypeCode)) {
            if (adapter != null) {
                return adapter.hasInterstitialCache();
            }
        } else if ("interstitial".equals(adTypeCode)) {
            if (adapter != null) {
                return adapter.hasInterstitialCache();
            }
        } else if ("rewardedVideo".equals(adTypeCode)) {
            if (adapter != null) {
                return adapter.hasRewardVideoCache();
            }
        } else if ("banner".equals(adTypeCode)) {
            if (adapter != null) {
                return adapter.hasBannerCache();
            }
        } else if ("native".equals(adTypeCode)) {
            if (adapter != null) {
                return adapter.hasMessageCache();
            }
        } else if ("splash".equals(adTypeCode)) {
            return true;
        }
        return false;
    }

    /**
     * False when there is no adapter, otherwise whatever the adapter holds from setTryCache.
     */
    public boolean isTryCache() {
        if (adapter != null) {
            return adapter.getTryCache();
        }
        return false;
    }

    public void clearTryCache() {
        if (adapter != null) {
            adapter.setTryCache(false);
        }
    }

    /**
     * A null parent is ignored. The wrapper is reused only when it exists and the parent is
     * unchanged; otherwise the old one leaves its parent and a new one is inflated and added.
     */
    public void showBanner(ViewGroup parent, String posName) {
        if (parent == null) {
            return;
        }
        if ("banner".equals(adTypeCode)) {
            if (adapter != null) {
                // Example: a first call with parent A inflates wrapper W1 into A; a second call
                // with A clears and reuses W1; a third call with B takes W1 out of A and inflates
                // W2 into B.
                if (bannerWrapLayout == null || bannerParent != parent) {
                    if (bannerWrapLayout != null) {
                        bannerParent.removeView(bannerWrapLayout);
                    }
                    bannerParent = parent;
                    // Inflated with a null root, so the layout file's root params are not applied;
                    // the params built below are set instead.
                    bannerWrapLayout = (FrameLayout) LayoutInflater.from(SdkInfo.getActivity()).inflate(R.layout.ad_banner_wrap, null);
                    MarginLayoutParams params;
                    // A RelativeLayout parent pins the wrapper to its bottom edge; any other
                    // parent gets FrameLayout params with bottom, horizontally centred gravity;
                    // both are full width with height wrapping the content.
                    if (bannerParent instanceof RelativeLayout) {
                        params = new RelativeLayout.LayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
                        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    } else {
                        params = new FrameLayout.LayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.WRAP_CONTENT);
                        ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    }
                    bannerWrapLayout.setLayoutParams(params);
                    bannerParent.addView(bannerWrapLayout);
                    LogInfo.info("mWrapBannerLayout:" + bannerWrapLayout);
                    try {
                        JSONObject configJson = new JSONObject(adConfigJson);
                        configJson.put("adId", adId);
                        configJson.put("platformCode", platformCode);
                        configJson.put("adTypeCode", adTypeCode);
                        configJson.put("sortPrice", this.sortPrice);
                        // positionName goes only into show configs, not into cache configs.
                        configJson.put("positionName", posName);
                        adapter.showBanner(configJson, bannerParent, bannerWrapLayout);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    bannerParent = parent;
                    // Clearing the wrapper's children drops the previous banner view before the
                    // adapter places a new one into the same wrapper.
                    bannerWrapLayout.removeAllViews();
                    LogInfo.info("mWrapBannerLayout:" + bannerWrapLayout);
                    try {
                        JSONObject configJson = new JSONObject(adConfigJson);
                        configJson.put("adId", adId);
                        configJson.put("platformCode", platformCode);
                        configJson.put("adTypeCode", adTypeCode);
                        configJson.put("sortPrice", this.sortPrice);
                        configJson.put("positionName", posName);
                        adapter.showBanner(configJson, bannerParent, bannerWrapLayout);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * The config starts from an empty object rather than adConfigJson, so the adapter receives
     * only positionName, iconResId and the location value under the key topOrBottom.
     */
    public void showNativeAd(String positionName, FrameLayout frameLayout, MessageCallback callback, int iconId, int location) {
        if ("native".equals(adTypeCode)) {
            if (adapter != null) {
                try {
                    JSONObject configJson = new JSONObject();
                    configJson.put("positionName", positionName);
                    configJson.put("iconResId", iconId);
                    configJson.put("topOrBottom", location);
                    adapter.showMessageAd(configJson, frameLayout, callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as showNativeAd, but passes placementId instead of the icon.
     */
    public void showNativeAdAtPlacement(String positionName, FrameLayout frameLayout, MessageCallback callback, int topOrBottom, String placementId) {
        if ("native".equals(adTypeCode)) {
            if (adapter != null) {
                try {
                    JSONObject configJson = new JSONObject();
                    configJson.put("positionName", positionName);
                    configJson.put("topOrBottom", topOrBottom);
                    configJson.put("placementId", placementId);
                    adapter.showMessageAd(configJson, frameLayout, callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void showInterstitial(String positionName, InterstitialCallback callback) {
        LogInfo.info("showInterstitial " + positionName + "," + adTypeCode + "," + adapter);
        // Interstitial and fullScreenVideo entries share the adapter's interstitial show; for
        // other types or a null adapter nothing happens and the callback is not passed on.
        if ("interstitial".equals(adTypeCode) || "fullScreenVideo".equals(adTypeCode)) {
            if (adapter != null) {
                adapter.showInterstitial(positionName, callback);
            }
        }
    }

    public void showRewardVideo(String positionName, RewardVideoCallback callback) {
        // Other types or a null adapter leave the call with no effect and the callback unused.
        if ("rewardedVideo".equals(adTypeCode)) {
            if (adapter != null) {
                adapter.showRewardVideo(positionName, callback);
            }
        }
    }

    public double getAdEcpm() {
        // Only interstitial-style and rewardedVideo entries report a value; banner, native, splash
        // and a missing adapter give 0.
        if ("interstitial".equals(adTypeCode) || "fullScreenVideo".equals(adTypeCode)) {
            if (adapter != null) {
                return adapter.getInterstitialEcpm();
            }
        } else if ("rewardedVideo".equals(adTypeCode)) {
            if (adapter != null) {
                return adapter.getRewardVideoEcpm();
            }
        }
        return 0;
    }

    public boolean isBidding() {
        if (adapter != null) {
            return adapter.isBidding();
        }
        return false;
    }

    /**
     * Returns sortPrice unless an adapter exists and reports bidding; then the adapter's bid is
     * scaled down by 100.
     */
    public double getBiddingEcpm() {
        if (adapter != null) {
            if (adapter.isBidding()) {
                double bidEcpm = 0;
                if (adapter != null) {
                    bidEcpm = adapter.getBidEcpm();
                    LogInfo.info("get bidEcpm:" + bidEcpm + "," + bidId);
                    // Example: a bid of 250 from getBidEcpm becomes 2.5, while sortPrice is
                    // returned unscaled in the other branches.
                    bidEcpm = bidEcpm / 100;
                }
                return bidEcpm;
            } else {
                return this.sortPrice;
            }
        } else {
            return this.sortPrice;
        }
    }
    /**
     * 0 when no adapter was created.
     */
    public double getFetchEcpm(){
        if (adapter != null) {
            return adapter.getFetchEcpm();
        }
        return 0;
    }

    /**
     * Forwarded only when an adapter exists; otherwise the flag is dropped.
     */
    public void setTryShow(boolean isTryShow) {
        if (adapter != null) {
            adapter.setTryShow(isTryShow);
        }
    }
}
