/*
 * Handles the 30000 user info response: userId and qmhdId from the body are written to the static
 * SdkInfo fields and to DataStore. SdkManager2 is then told first that the user id was updated and
 * then that the user state changed. Missing keys come back from optString as empty strings and
 * overwrite earlier values.
 */
package com.obnorex.merge.httpv2.response;

import android.text.TextUtils;

import com.obnorex.merge.data.DataStore;
import com.obnorex.merge.http.BaseHttpMessage;
import com.obnorex.merge.manager.SdkManager2;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 30000 用户信息接口
 */
public final class UserInfoHandler extends BaseHttpMessage {

    @Override
    public void handleResponse(String biz) {
        LogInfo.info("30000 biz:" + biz);
        if(!TextUtils.isEmpty(biz)) {
            try {
                JSONObject json = new JSONObject(biz);
                String userId = json.optString("userId");
                String qmhdId = json.optString("qmhdId");
                SdkInfo.userId = userId;
                SdkInfo.qmhdId = qmhdId;
                DataStore.getInstance().saveUserId(SdkInfo.getActivity(), userId);
                DataStore.getInstance().saveQmhdId(SdkInfo.getActivity(), qmhdId);
                // Called only after the SdkInfo fields and storage are updated, so SdkManager2
                // sees the new ids if it reads them.
                SdkManager2.getInstance().onUserIdUpdated();

                SdkManager2.getInstance().onUserStateChanged();
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
