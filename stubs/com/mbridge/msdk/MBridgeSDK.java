package com.mbridge.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the Mintegral SDK: init starts the stand-in when the map holds a non-empty app id.
public class MBridgeSDK {

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> map, Context context) {
        MBStandIn.start(map.get("appId"));
    }
}
