/*
 * Handles a user-info response: it reads userId, zfbId, nickName and avatar from the JSON body and
 * saves each through DataStore with the current activity, keeping userId on the message for
 * callers.
 */
package com.obnorex.merge.http.msg;

import android.text.TextUtils;

import com.obnorex.merge.data.DataStore;
import com.obnorex.merge.http.BaseHttpMessage;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoMessage extends BaseHttpMessage {

    public String userId;
    private String zfbId;

    /**
     * Returns the apiPath field, which this class does not declare.
     */
    public String getApiPath() {
        return apiPath;
    }

    @Override
    public void handleResponse(String biz) {
        LogInfo.info("30043 biz:"+biz);
        // A null or empty body stores nothing and leaves userId as it was; a malformed body is
        // printed and also stores nothing.
        if (!TextUtils.isEmpty(biz)) {
            try {
                JSONObject body = new JSONObject(biz);
                // optString yields an empty string for a missing key, so absent fields are passed
                // to DataStore as empty strings.
                userId = body.optString("userId");
                zfbId = body.optString("zfbId");
                String nickName = body.optString("nickName");
                String headimgUrl = body.optString("avatar");
                LogInfo.info("weChatUserId:"+userId);
                LogInfo.info("zfbId:"+zfbId);
                DataStore.getInstance().saveWeChatUserId(SdkInfo.getActivity(), userId);
                DataStore.getInstance().saveNickname(SdkInfo.getActivity(),nickName);
                DataStore.getInstance().saveHeadImgUrl(SdkInfo.getActivity(),headimgUrl);
                DataStore.getInstance().saveZfbId(SdkInfo.getActivity(),zfbId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
