package com.smart.show.network.gdt.bidding;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obnorex.merge.util.LogInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HTTP shared by the server-to-server bidding utilities (GDT, KS, Sigmob): requests run on a
 * background thread, answers are posted to the main looper.
 */
public final class BiddingHttp {

    private static final int TIMEOUT_MS = 5000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "bidding-http");
        thread.setDaemon(true);
        return thread;
    });

    public interface Callback {
        // The raw answer body (empty for a no-bid 204).
        void onSuccess(String response);

        void onFail(String errorMsg);
    }

    private BiddingHttp() {
    }

    /**
     * POSTs the request as JSON. Any 2xx answer goes to onSuccess; an IO error or another status
     * goes to onFail. Without a URL it fails without any network call.
     */
    public static void post(String url, Object request, Callback callback) {
        if (TextUtils.isEmpty(url)) {
            toMain(() -> callback.onFail("no bidding server url set"));
            return;
        }
        String json = new Gson().toJson(request);
        EXECUTOR.execute(() -> {
            try {
                String body = send(url, json);
                toMain(() -> callback.onSuccess(body));
            } catch (IOException e) {
                LogInfo.error("bidding request " + url + " failed: " + e);
                toMain(() -> callback.onFail(e.toString()));
            }
        });
    }

    /** Sends a win or loss notice with a GET; the answer is ignored. */
    public static void get(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EXECUTOR.execute(() -> {
            try {
                send(url, null);
            } catch (IOException e) {
                LogInfo.error("bidding notice " + url + " failed: " + e);
            }
        });
    }

    private static String send(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (json != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static void toMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
