package com.smart.show.network.bd;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;
import com.smart.show.network.bd.config.BDInitManager;

import org.json.JSONObject;

/**
 * Message-slot source that never reports cached content. hasMessageCache is always false, and
 * showMessageAd only records its arguments and clears the container.
 */
public class BDNativeExpress implements CacheAdUtil {

    String adId, platformCode, adTypeCode, mAdSid;
    double sortPrice;
    long startTime;
    int topOrBottom;
    String mPositionName;
    MessageCallback messageCallback;
    FrameLayout mMessageContainer;
    private boolean mHasShowDownloadActive = false;


    @Override
    public void init(JSONObject obj) {
        String appId = obj.optString("platformAppId");
        BDInitManager.init(SdkInfo.getActivity(), appId);
    }
    @Override
    public void cacheMessageAd(JSONObject jsonObject) {
        LogInfo.info("na config" + jsonObject);
        adId = jsonObject.optString("adId");
        platformCode = jsonObject.optString("platformCode");
        adTypeCode = jsonObject.optString("adTypeCode");
        sortPrice = jsonObject.optDouble("sortPrice");
        mAdSid = platformCode + "_" + adTypeCode + "_" + adId;
        // Counted on every cache call, although no ad load is issued here.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }
    @Override
    public void showMessageAd(JSONObject jsonObject, FrameLayout messageContainer, MessageCallback messageCallback) {
        // Stored as given; no callback method is invoked in this class.
        this.messageCallback = messageCallback;
        mPositionName = jsonObject.optString("positionName");
        topOrBottom = jsonObject.optInt("topOrBottom");
        mMessageContainer = messageContainer;
        // Nothing is added after clearing, so a show leaves the container empty.
        mMessageContainer.removeAllViews();

    }

    @Override
    public void destroyMessageAd() {
    }

    @Override
    public boolean hasMessageCache() {
        return false;
    }

    /**
     * Only stored and returned here; the caller sets it.
     */
    boolean mTryCache = false;

    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean b) {
        mTryCache = b;
    }

    /**
     * Bidding is off: eCPM is always 0 and needBidding is false.
     */
    @Override
    public double getBidEcpm() {
        return 0;
    }

    @Override
    public void biddingSuccess(double v, double v1) {

    }

    @Override
    public void biddingFail(double v, double v1, String s) {

    }

    @Override
    public boolean needBidding() {
        return false;
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public void startBidding() {

    }

    @Override
    public void cacheRewardVideo(JSONObject jsonObject) {

    }

    @Override
    public void showRewardVideo(String s, RewardVideoCallback rewardVideoCallback) {

    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public double getRewardVideoEcpm() {
        return 0;
    }

    @Override
    public void showSplash(JSONObject jsonObject) {

    }

    @Override
    public double getFetchEcpm() {
        return 0;
    }

    @Override
    public boolean getTryShow() {
        return false;
    }

    @Override
    public void setTryShow(boolean b) {

    }

    @Override
    public void cacheBanner(JSONObject jsonObject) {

    }

    @Override
    public void showBanner(JSONObject jsonObject, ViewGroup viewGroup, FrameLayout messageContainer) {

    }

    @Override
    public void destroyBanner() {

    }

    @Override
    public boolean hasBannerCache() {
        return false;
    }

    @Override
    public void cacheInterstitialAd(JSONObject jsonObject) {

    }

    @Override
    public void showInterstitial(String s, InterstitialCallback interstitialCallback) {

    }

    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public double getInterstitialEcpm() {
        return 0;
    }

}
