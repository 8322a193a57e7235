package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for the Baidu SDK: the native ad's action button, showing the ad's button text. */
public class BDRefinedActButton extends TextView {

    public BDRefinedActButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setAdData(NativeResponse response) {
        setText(response.getActButtonString());
    }
}
