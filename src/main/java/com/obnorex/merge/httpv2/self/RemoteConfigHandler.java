/*
 * Handles the remote configuration response: it logs the body in chunks, reads a set of switches
 * and limits into SdkManager2, then rebuilds the burial point list and adds ad source entries, six
 * per-format arrays each. The order matters: burialList is cleared and refilled before
 * onBurialListParsed, the position lists are added before onAdSourceListParsed, and
 * onRemoteConfigParsed comes last. A JSONException from a malformed array item stops the run at
 * that point, so later lists and callbacks are skipped while earlier changes stay.
 */
package com.obnorex.merge.httpv2.self;

import android.text.TextUtils;

import com.obnorex.merge.entity.AdEntity;
import com.obnorex.merge.entity.BurialPoint;
import com.obnorex.merge.http.BaseHttpMessage;
import com.obnorex.merge.manager.SdkManager2;
import com.obnorex.merge.util.LogInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigHandler extends BaseHttpMessage {

    @Override
    public void handleResponse(String biz) {
        LogInfo.info("printdown2 length:" + biz.length());
        // The body is logged in 3800-character slices; 8000 characters gives two full slices,
        // 0-3800 and 3800-7600, then a last print of 7600-8000, while an exact multiple such as
        // 7600 ends with an empty last print.
        int blockNum = biz.length() / 3800;
        LogInfo.info("sp count:" + blockNum);
        for(int k = 0;k < blockNum;k++) {
            LogInfo.info(k + " print:" + biz.substring(k * 3800, (k + 1) * 3800));
        }
        LogInfo.info("last print:" + biz.substring(blockNum * 3800));
        if(!TextUtils.isEmpty(biz)) {
            try {
                JSONObject json = new JSONObject(biz);
                // optInt falls back to the given default when a key is missing or not numeric: 1
                // for the real-name values and gameClose, 4 for riskControlChannel, and -1 for
                // advertControlCount.
                SdkManager2.getInstance().naturalRealNameSwitch = json.optInt("naturalRealNameSwitch", 1);
                SdkManager2.getInstance().naturalRealNameFail = json.optInt("naturalRealNameFail", 1);
                SdkManager2.getInstance().notNaturalRealNameSwitch = json.optInt("notNaturalRealNameSwitch", 1);
                SdkManager2.getInstance().notNaturalRealNameFail = json.optInt("notNaturalRealNameFail", 1);
                SdkManager2.getInstance().riskControlChannel = json.optInt("riskControlChannel", 4);
                SdkManager2.getInstance().advertControlCount = json.optInt("advertControlCount", -1);
                SdkManager2.getInstance().setGameClose(json.optInt("gameClose", 1));

                // Cleared once here, so the six burial arrays below together replace the previous
                // list rather than adding to it.
                SdkManager2.getInstance().burialList.clear();

                // One call per ad format prefix; a missing array is skipped.
                parseBurialList(json, "rvBurialList");
                parseBurialList(json, "fsvBurialList");
                parseBurialList(json, "inBurialList");
                parseBurialList(json, "naBurialList");
                parseBurialList(json, "spBurialList");
                parseBurialList(json, "baBurialList");

                SdkManager2.getInstance().onBurialListParsed();

                parsePositionList(json, "rvPositionList");
                parsePositionList(json, "fsvPositionList");
                parsePositionList(json, "inPositionList");
                parsePositionList(json, "naPositionList");
                parsePositionList(json, "spPositionList");
                parsePositionList(json, "baPositionList");

                SdkManager2.getInstance().onAdSourceListParsed();

                SdkManager2.getInstance().onRemoteConfigParsed();
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 埋点配置列表
     *
     * @param jsonObject json
     * @param field      key
     * @throws JSONException
     */
    private static void parseBurialList(JSONObject jsonObject, String field) throws JSONException {
        JSONArray jsonArray = jsonObject.optJSONArray(field);
        if(jsonArray != null) {
            for(int i = 0;i < jsonArray.length();i++) {
                // getJSONObject throws for an item that is not an object, and that aborts the rest
                // of handleResponse's parse.
                JSONObject item = jsonArray.getJSONObject(i);
                BurialPoint burialPoint = new BurialPoint();
                burialPoint.adTypeCode = item.optString("adTypeCode");
                burialPoint.burialKey = item.optString("burialKey");
                burialPoint.burialName = item.optString("burialName");
                burialPoint.controlParam = item.optString("controlParam");
                // Every item is added, duplicates included, and missing string keys become empty
                // strings.
                SdkManager2.getInstance().burialList.add(burialPoint);
            }
        }
    }

    /**
     * 广告位列表
     *
     * @param jsonObject json
     * @param field      key
     * @throws JSONException
     */
    private static void parsePositionList(JSONObject jsonObject, String field) throws JSONException {
        JSONArray jsonArray = jsonObject.optJSONArray(field);
        // Logs null when the array is absent.
        LogInfo.info("set ad source2:" + jsonArray);
        if(jsonArray != null) {
            for(int i = 0;i < jsonArray.length();i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                AdEntity adEntity = new AdEntity();
                adEntity.adTypeCode = item.optString("adTypeCode");
                adEntity.platformCode = item.optString("platformCode");
                adEntity.adId = item.optString("adId");
                adEntity.adSourceName = item.optString("adSourceName");
                // A missing sortPrice gives NaN from optDouble.
                adEntity.sortPrice = item.optDouble("sortPrice");
                adEntity.adConfigJson = item.optString("content");
                // Each field takes the JSON key read here, not a key of the same name: priority
                // comes from earsAds, retryCount from showLimitHour, cacheLimit from showLimitDay,
                // and showLimit from showIntervalSec.
                adEntity.priority = item.optInt("earsAds");
                adEntity.retryCount = item.optInt("showLimitHour");
                adEntity.cacheLimit = item.optInt("showLimitDay");
                adEntity.showLimit = item.optInt("showIntervalSec");
                adEntity.adapterClassName = item.optString("adapterClass");
                // Runs only after every field, adapterClassName included, is filled, and before
                // the entity joins the shared adSourceList.
                adEntity.initAdapter();
                SdkManager2.getInstance().adSourceList.add(adEntity);
            }
            LogInfo.info("c1");
        }
    }
}
