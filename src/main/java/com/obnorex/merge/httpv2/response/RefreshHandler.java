/*
 * Handles the 30002 response by logging the body and telling SdkManager2 that the user state
 * changed; nothing else in the body is used.
 */
package com.obnorex.merge.httpv2.response;

import com.obnorex.merge.http.BaseHttpMessage;
import com.obnorex.merge.manager.SdkManager2;
import com.obnorex.merge.util.LogInfo;

public final class RefreshHandler extends BaseHttpMessage {

    @Override
    public void handleResponse(String biz) {
        LogInfo.info("30002 biz:" + biz);
        SdkManager2.getInstance().onUserStateChanged();
    }
}
