/*
 * Builds the 31002 ad reward report: the caller sets the public fields, then buildJsonBody
 * combines them with the project and user ids from SdkInfo and a timestamp in seconds into
 * requestBody. Before writing the reward amounts, it compares the reported ecpm with
 * SdkManager2.currentEcpm and a saved device value with the current one, and caps both amounts at
 * 10 when either check fails.
 */
package com.obnorex.merge.httpv2.self;

import com.obnorex.merge.http.BaseHttpRequest;
import com.obnorex.merge.manager.SdkManager2;
import com.obnorex.merge.util.DeviceUtils;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;

public final class AdRewardRequest extends BaseHttpRequest {

    public String transId;
    public double ecpm;
    public int piggyGold;
    public int smallMoney;
    public String adId;
    public String platformCode;

    public AdRewardRequest() {
        protocolCode = 31002;
    }

    @Override
    public String buildJsonBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            //projectId 项目id
            //userId 用户id
            //timestamp 上报时间戳 秒
            jsonObject.put("projectId", SdkInfo.projectId);
            jsonObject.put("userId", SdkInfo.userId);
            jsonObject.put("qmhdId", SdkInfo.qmhdId);
            jsonObject.put("transId", transId);
            jsonObject.put("ecpm", ecpm);

            //ecpm 不一致或两个校验值不同时，piggyGold 与 smallMoney 最多为 10
            if(Math.abs(SdkManager2.getInstance().currentEcpm - ecpm) > 0.0001 || !DeviceUtils.getSavedValue(SdkInfo.getActivity()).equals(DeviceUtils.getCurrentValue())) {
                // The cap overwrites the fields themselves, so a later build sends the capped
                // values even if both checks then pass.
                if(piggyGold > 10) {
                    piggyGold = 10;
                }
                if(smallMoney > 10) {
                    smallMoney = 10;
                }
            }

            jsonObject.put("piggyGold", piggyGold);
            jsonObject.put("smallMoney", smallMoney);
            // Seconds since the epoch, cast to int.
            jsonObject.put("timestamp", (int) (System.currentTimeMillis() / 1000));
            jsonObject.put("adId", adId);
            jsonObject.put("platformCode", platformCode);
            requestBody = jsonObject;
        } catch(Exception e) {
            e.printStackTrace();
        }
        // If any put throws, requestBody is not assigned and keeps its previous value.
        return super.buildJsonBody();
    }
}
