/*
 * Handles the 30004 response: the user id, openid, nickname and avatar URL are copied into this
 * handler's fields, SdkInfo and DataStore. userId, nickname and headImgUrl are saved in every
 * case, so a missing key stores an empty string. openid is saved only when non-empty, so the
 * previous one is kept otherwise. A body that is empty or not JSON leaves everything unchanged.
 */
package com.obnorex.merge.httpv2.response;

import android.text.TextUtils;

import com.obnorex.merge.data.DataStore;
import com.obnorex.merge.http.BaseHttpMessage;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class WechatUserHandler extends BaseHttpMessage {

    /**
     * Filled by handleResponse and kept on the instance so they can be read after the call.
     */
    public String userId;
    public String nickname;
    public String headImgUrl;

    @Override
    public void handleResponse(String biz) {
        LogInfo.info("30004 biz:" + biz);
        if(!TextUtils.isEmpty(biz)) {
            try {
                JSONObject json = new JSONObject(biz);
                userId = json.optString("userId");
                SdkInfo.userId = userId;
                DataStore.getInstance().saveUserId(SdkInfo.getActivity(), userId);

                String appId = json.optString("appId");
                String projectId = json.optString("projectId");

                String openId = json.optString("openid");
                // This guard stops an empty openid from replacing a stored one.
                if(!TextUtils.isEmpty(openId)) {
                    SdkInfo.openId = openId;
                    DataStore.getInstance().saveOpenId(SdkInfo.getActivity(), openId);
                }

                nickname = json.optString("nickname");
                headImgUrl = json.optString("headimgurl");
                DataStore.getInstance().saveNickname(SdkInfo.getActivity(), nickname);
                DataStore.getInstance().saveHeadImgUrl(SdkInfo.getActivity(), headImgUrl);
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
