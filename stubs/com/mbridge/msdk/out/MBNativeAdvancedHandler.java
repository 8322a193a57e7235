package com.mbridge.msdk.out;

import android.content.Context;

// Stand-in for the Mintegral SDK: the project only creates it.
public class MBNativeAdvancedHandler {

    public MBNativeAdvancedHandler(Context context, String placementId, String unitId) {
    }
}
