/*
 * Handles the 20010 response, which carries a sourceType and may carry an events array of
 * conditions. When events is present, the body is stored and parsed; when it is absent, the
 * previously stored copy is parsed instead, so a response without events reuses the last known
 * conditions. The parsed ipuEcpm threshold goes into SdkManager2.ksIpuEcpm, the same field
 * EventConditionHandler sets, so the later of the two wins. An empty or unparsable body changes
 * nothing.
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

public final class TrackEventHandler extends BaseHttpMessage {

    /**
     * Taken from the latest non-empty body, and 0 when the key is missing or not a number.
     */
    public int sourceType;

    @Override
    public void handleResponse(String body) {
        LogInfo.info("20010 biz:" + body);
        if(!TextUtils.isEmpty(body)) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                // Set before the events check, so it updates on both branches.
                sourceType = jsonObject.optInt("sourceType");
                //有 events 则保存并解析，否则读取本地存储
                if(jsonObject.optJSONArray("events") != null) {
                    if(!TextUtils.isEmpty(body)) {
                        DataStore.getInstance().saveTrackConditionBiz(SdkInfo.getActivity(), body);

                        int ipuEcpm = parseTrackEcpm(body);
                        SdkManager2.getInstance().ksIpuEcpm = ipuEcpm;
                    }
                } else {
                    //取本地存储
                    String localBiz = DataStore.getInstance().getTrackConditionBiz(SdkInfo.getActivity());
                    // If the stored copy is empty, the parser returns 0, and that 0 still
                    // overwrites ksIpuEcpm.
                    int ipuEcpm = parseTrackEcpm(localBiz);
                    SdkManager2.getInstance().ksIpuEcpm = ipuEcpm;
                }
            } catch(JSONException e) {
                // Reached only when the body itself is not a JSON object; in that case neither
                // storage nor ksIpuEcpm is touched.
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks events, conditionGroups and conditions in that order and keeps gtVal of the last
     * condition keyed ipuEcpm, truncated to int, so 20.7 gives 20; empty input or no match gives
     * 0.
     */
    private static int parseTrackEcpm(String trackKsConditionBiz) {
        int ipuEcpm = 0;
        if(!TextUtils.isEmpty(trackKsConditionBiz)) {
            LogInfo.info("ks condition:" + trackKsConditionBiz);
            try {
                JSONObject jsonObject = new JSONObject(trackKsConditionBiz);
                JSONArray eventsArray = jsonObject.optJSONArray("events");
                if(eventsArray != null) {
                    for(int i = 0; i < eventsArray.length(); i++) {
                        JSONObject eventObject = eventsArray.getJSONObject(i);
                        JSONArray groupsArray = eventObject.optJSONArray("conditionGroups");
                        if(groupsArray != null && groupsArray.length() > 0) {
                            for(int j = 0; j < groupsArray.length(); j++) {
                                JSONObject groupObject = groupsArray.optJSONObject(j);
                                JSONArray conditionsArray = groupObject.optJSONArray("conditions");
                                if(conditionsArray != null && conditionsArray.length() > 0) {
                                    for(int k = 0; k < conditionsArray.length(); k++) {
                                        JSONObject conditionObject = conditionsArray.optJSONObject(k);
                                        String conditionKey = conditionObject.optString("conditionKey");
                                        if("ipuEcpm".equals(conditionKey)) {
                                            double gtVal = conditionObject.optDouble("gtVal");
                                            ipuEcpm = (int) gtVal;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch(JSONException e) {
                // A malformed stored copy is only logged, and the value found before the failure
                // is returned.
                e.printStackTrace();
            }
        }
        LogInfo.info("track ks ipuEcpm:" + ipuEcpm);
        return ipuEcpm;
    }
}
