package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.TextView;

/** Stand-in for the Baidu SDK: a ready-made native ad view, showing the ad's title. */
public class FeedNativeView extends TextView {

    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(NativeResponse response) {
        setText(response.getTitle());
    }
}
