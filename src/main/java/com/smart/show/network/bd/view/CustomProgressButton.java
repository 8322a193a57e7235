package com.smart.show.network.bd.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.NativeResponse;

/**
 * Download button of a Baidu download ad: shows the ad's download state as text, with the same
 * labels as BDNative uses. Clicks fall through to the ad view, which the SDK handles.
 */
public class CustomProgressButton extends TextView {

    public CustomProgressButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    public void initWithResponse(NativeResponse response) {
        setText(label(response));
    }

    private static String label(NativeResponse response) {
        int status = response.getDownloadStatus();
        if (status >= 0 && status <= 100) {
            return "下载中：" + status + "%";
        }
        switch (status) {
            case 101:
                return "点击安装";
            case 102:
                return "继续下载";
            case 103:
                return "点击启动";
            case 104:
                return "重新下载";
            default:
                String text = response.getActButtonString();
                return TextUtils.isEmpty(text) ? "点击下载" : text;
        }
    }
}
