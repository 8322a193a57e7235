/*
 * Plays the game's side around the library: start builds a Robolectric Activity, initialises
 * SdkManager on it and empties SdkManager2's position list, so it must come first. position builds
 * one config entry, apply groups entries by format into a config JSON, feeds it to
 * RemoteConfigHandler and drains the main looper, and run is the wait used after every action. The
 * callback factories turn each callback into a short string in a shared list.
 */
package com.obnorex.merge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnorex.merge.entity.AdEntity;
import com.obnorex.merge.httpv2.self.RemoteConfigHandler;
import com.obnorex.merge.manager.SdkManager2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The game's side for the tests: starts the library on a fresh Activity, hands it a remote config
 * and records what the callbacks hear.
 */
public final class Game {

    public static Activity start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.init(activity);
        // SdkManager2 is obtained through getInstance and keeps its list across Activities, so
        // positions from an earlier run are dropped here.
        SdkManager2.getInstance().adSourceList.clear();
        return activity;
    }

    /**
     * One position of the remote config. The adapter is named from com.smart.show.network on, e.g.
     * "csj.CSJRewardedVideo"; keys are the adapter's own config keys and values in pairs.
     */
    public static JSONObject position(String adTypeCode, String platformCode, String adapter, String adId,
                                      double sortPrice, Object... keys) throws JSONException {
        JSONObject content = new JSONObject();
        // Every position gets an app id derived from its platform code, e.g. "csj" gives
        // "csj-app", and the same Mintegral and Sigmob app keys.
        content.put("platformAppId", platformCode + "-app");
        content.put("mtgAppKey", "mtg-key");
        content.put("sgAppKey", "sg-key");
        // keys holds alternating key/value pairs; an odd count makes keys[i + 1] throw, and a key
        // that is not a String throws ClassCastException.
        for (int i = 0; i < keys.length; i += 2) {
            content.put((String) keys[i], keys[i + 1]);
        }
        // content goes in as a JSON string, not a nested object.
        return new JSONObject()
                .put("adTypeCode", adTypeCode)
                .put("platformCode", platformCode)
                .put("adId", adId)
                .put("sortPrice", sortPrice)
                .put("content", content.toString())
                .put("adapterClass", "com.smart.show.network." + adapter);
    }

    /**
     * Hands the positions to RemoteConfigHandler as the game server's config and lets the library
     * run; returns the entities in the order given.
     */
    public static List<AdEntity> apply(JSONObject... positions) throws Exception {
        JSONObject config = new JSONObject();
        for (JSONObject position : positions) {
            // Maps the format to its list key, e.g. "banner" to "baPositionList"; an unknown
            // format makes getString throw JSONException.
            String list = LIST_KEYS.getString(position.getString("adTypeCode"));
            // Positions of one format share one array, in the order passed.
            if (!config.has(list)) {
                config.put(list, new JSONArray());
            }
            config.getJSONArray(list).put(position);
        }
        new RemoteConfigHandler().handleResponse(config.toString());
        run();
        // Returns SdkManager2's own list rather than a copy.
        return SdkManager2.getInstance().adSourceList;
    }

    private static final JSONObject LIST_KEYS;

    static {
        try {
            // The keys and values are unquoted, which org.json's lenient parser accepts.
            LIST_KEYS = new JSONObject("{rewardedVideo:rvPositionList,fullScreenVideo:fsvPositionList,"
                    + "interstitial:inPositionList,native:naPositionList,splash:spPositionList,banner:baPositionList}");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until it stays quiet, leaving time for the bidding server's answers.
     */
    public static void run() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Ends only after eight passes in a row that leave the looper idle; a task posted
        // meanwhile, such as a bidding answer from a server thread, resets the count, so the
        // shortest wait is about 8 × 20 ms = 160 ms.
        for (int quiet = 0; quiet < 8; ) {
            looper.idle();
            // The pause gives background threads time to post their answers to the main looper.
            Thread.sleep(20);
            quiet = looper.isIdle() ? quiet + 1 : 0;
        }
    }

    /**
     * The text a view shows, its children's joined.
     */
    public static String text(View view) {
        // A TextView returns its text directly, even if empty.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are joined with spaces and the end trimmed, e.g. rows "a" and "b" give
                // "a b"; a view that is neither TextView nor ViewGroup gives "".
                text.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
            }
        }
        return text.toString().trim();
    }

    public static RewardVideoCallback rewardCallback(List<String> events) {
        // Show and reward entries carry the eCPM, so assertions can check the price the game
        // heard.
        return new RewardVideoCallback() {
            public void onAdShow(double ecpm) { events.add("show " + ecpm); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onVideoComplete() { events.add("complete"); }
            // Only the failure code is kept, not its message.
            public void onFail(int code, String msg) { events.add("fail " + code); }
            public void onReward(String positionName, String transId, double ecpm) { events.add("reward " + positionName + " " + ecpm); }
        };
    }

    public static InterstitialCallback interstitialCallback(List<String> events) {
        return new InterstitialCallback() {
            public void onAdShow(double ecpm) { events.add("show " + ecpm); }
            public void onAdClicked() { events.add("click"); }
            public void onAdClosed() { events.add("close"); }
        };
    }

    public static MessageCallback messageCallback(List<String> events) {
        // The fail entry keeps the message, while onAdShow takes no eCPM here.
        return new MessageCallback() {
            public void onFail(String msg) { events.add("fail " + msg); }
            public void onAdShow() { events.add("show"); }
            public void onAdClicked() { events.add("click"); }
            public void onAdClosed() { events.add("close"); }
        };
    }
}
