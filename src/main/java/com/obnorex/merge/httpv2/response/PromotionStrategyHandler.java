/*
 * Handles the 20002 response: a non-empty body is stored as the strategy config and scanned for an
 * active ipuEcpm condition, whose threshold goes into SdkManager2.ryIpuEcpm. The scan walks the
 * strategy array and each entry's strategyConditions, logging every promotionName along the way.
 * An empty body returns at once and leaves both the stored config and ryIpuEcpm as they were.
 */
package com.obnorex.merge.httpv2.response;

import android.text.TextUtils;

import com.obnorex.merge.data.DataStore;
import com.obnorex.merge.http.BaseHttpMessage;
import com.obnorex.merge.manager.SdkManager2;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PromotionStrategyHandler extends BaseHttpMessage {

    @Override
    public void handleResponse(String biz) {
        LogInfo.info("20002 biz:" + biz);
        // Early exit: nothing is saved or parsed for an empty body.
        if(TextUtils.isEmpty(biz)) {
            return;
        }
        DataStore.getInstance().saveStrategyBiz(SdkInfo.getActivity(), biz);

        if(!TextUtils.isEmpty(biz)) {
            DataStore.getInstance().saveStrategyBiz(SdkInfo.getActivity(), biz);

            int ipuEcpm = parseIpuEcpm(biz);
            SdkManager2.getInstance().ryIpuEcpm = ipuEcpm;
        } else {
            //取本地存储
            String localBiz = DataStore.getInstance().getStrategyBiz(SdkInfo.getActivity());
            int ipuEcpm = parseIpuEcpm(localBiz);
            SdkManager2.getInstance().ryIpuEcpm = ipuEcpm;
        }
    }

    /**
     * Uses the same result rules as the other ipuEcpm parsers: 0 when nothing matches, the last
     * match wins, and gtVal is truncated to int.
     */
    private static int parseIpuEcpm(String biz) {
        int ipuEcpm = 0;
        if(!TextUtils.isEmpty(biz)) {
            try {
                JSONObject jsonObject = new JSONObject(biz);
                JSONArray strategyArray = jsonObject.optJSONArray("strategy");
                if(strategyArray != null) {
                    for(int i = 0; i < strategyArray.length(); i++) {
                        JSONObject strategyObject = strategyArray.getJSONObject(i);
                        String promotionName = strategyObject.optString("promotionName");
                        LogInfo.info("promotionName:" + promotionName);

                        JSONArray conditionsArray = strategyObject.optJSONArray("strategyConditions");
                        if(conditionsArray != null) {
                            for(int j = 0; j < conditionsArray.length(); j++) {
                                JSONObject conditionObject = conditionsArray.getJSONObject(j);

                                int status = conditionObject.optInt("status");
                                // Only conditions with status 1 count; a missing status reads as
                                // 0, so that condition is skipped even if its key is ipuEcpm.
                                if(status == 1) {
                                    String strategyKey = conditionObject.optString("strategyKey");
                                    if("ipuEcpm".equals(strategyKey)) {
                                        double gtVal = conditionObject.optDouble("gtVal");
                                        // For example, gtVal 8.5 gives 8, and a missing gtVal is
                                        // NaN, which becomes 0.
                                        ipuEcpm = (int) gtVal;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch(JSONException e) {
                // A non-object entry in either array makes getJSONObject throw and ends the scan,
                // but the value found up to that point is still returned.
                e.printStackTrace();
            }
        }
        LogInfo.info("ry ipuEcpm:" + ipuEcpm);
        return ipuEcpm;
    }
}
