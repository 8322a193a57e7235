/*
 * Builds the body of a generic event report: identity and device fields from SdkInfo, the event
 * type, and an optional parameter object and condition group id, then stores it in requestBody for
 * the base class to serialise.
 */
package com.obnorex.merge.httpv2.request;

import android.text.TextUtils;

import com.obnorex.merge.http.BaseHttpRequest;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;

/**
 * 通用事件上报
 */
public final class EventReportRequest extends BaseHttpRequest {

    public String conditionGroupId;
    public int commonEventType;
    public JSONObject eventParamJson;

    public EventReportRequest() {
        super();
        // Fixes the protocol code for this request type.
        protocolCode = 60000;
    }

    @Override
    public String buildJsonBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("projectId", SdkInfo.projectId);
            body.put("userId", SdkInfo.userId);
            body.put("qmhdId", SdkInfo.qmhdId);
            body.put("androidId", SdkInfo.androidId);
            body.put("channel", SdkInfo.channel);
            // Empty or null imei and oaid are replaced by fixed values, so both keys are always
            // present.
            body.put("imei", TextUtils.isEmpty(SdkInfo.imei) ? "123456" : SdkInfo.imei);
            body.put("oaid", TextUtils.isEmpty(SdkInfo.oaid) ? "123456789" : SdkInfo.oaid);
            // Sent even when left at its default of 0.
            body.put("commonEventType", commonEventType);
            if (eventParamJson != null) {
                // Nested as a JSON object, not as a string.
                body.put("eventParamJson", eventParamJson);
            }
            if (!TextUtils.isEmpty(conditionGroupId)) {
                body.put("conditionGroupId", conditionGroupId);
            }
            requestBody = body;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.buildJsonBody();
    }

}
