/*
 * Handles the 20008 response: it saves a non-empty body as the condition config, or falls back to
 * the stored copy when the body is empty, then pulls an ipuEcpm threshold out of it into
 * SdkManager2.ksIpuEcpm. The parser walks events, then conditionGroups, then conditions, and takes
 * gtVal from a condition whose conditionKey is ipuEcpm. TrackEventHandler writes the same
 * ksIpuEcpm field, so whichever handler runs last decides the value.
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

public final class EventConditionHandler extends BaseHttpMessage {

    String biz;

    @Override
    public void handleResponse(String biz) {
        // The field keeps the body exactly as received, because only the local parameter is
        // replaced by the stored copy below; an empty response therefore leaves the field empty.
        this.biz = biz;
        LogInfo.info("20008 biz:" + biz);
        if(!TextUtils.isEmpty(biz)) {
            DataStore.getInstance().saveConditionBiz(SdkInfo.getActivity(), biz);
        } else {
            //取本地
            biz = DataStore.getInstance().getConditionBiz(SdkInfo.getActivity());
        }

        // An empty response with nothing usable stored gives 0 here, and that 0 still overwrites
        // ksIpuEcpm.
        int ipuEcpm = parseConditionEcpm(biz);
        SdkManager2.getInstance().ksIpuEcpm = ipuEcpm;
    }

    /**
     * Returns 0 when the text is empty, has no events array or has no ipuEcpm condition; when
     * there are several ipuEcpm conditions, the last one visited wins.
     */
    private static int parseConditionEcpm(String biz) {
        int ipuEcpm = 0;
        if(!TextUtils.isEmpty(biz)) {
            try {
                JSONObject json = new JSONObject(biz);
                JSONArray eventsArray = json.optJSONArray("events");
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
                                            // The cast truncates toward zero, so gtVal 12.9 gives
                                            // 12; a missing or non-numeric gtVal makes optDouble
                                            // return NaN, which casts to 0.
                                            ipuEcpm = (int) gtVal;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch(JSONException e) {
                // Malformed JSON is only logged, and the value found before the failure, or 0, is
                // still returned.
                e.printStackTrace();
            }
        }
        LogInfo.info("ks ipuEcpm:" + ipuEcpm);
        return ipuEcpm;
    }
}
