package com.obnorex.merge.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the game server: its protocol code and the body that a subclass builds.
 */
public abstract class BaseHttpRequest {

    public int protocolCode;
    public JSONObject requestBody;

    /**
     * The JSON text sent for this request.
     */
    public String buildJsonBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("protocolCode", protocolCode);
            json.put("body", requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
