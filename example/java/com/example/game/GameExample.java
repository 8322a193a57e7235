/*
 * Runs the game side under Robolectric. It builds an Activity whose layout holds a native
 * container, starts the library and points three server-side bidding utilities at a local
 * BiddingServer with set prices. It then applies the remote config from a JSON file, walks every
 * position in SdkManager2 and shows each one by its format code. run() is called after each step:
 * it drains the main looper, where the library queues its init and caching, and prints new library
 * log lines. The logsSeen counter is shared across calls so that each log line prints once. text()
 * collects a view tree's visible text for printing.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.entity.AdEntity;
import com.obnorex.merge.httpv2.self.RemoteConfigHandler;
import com.obnorex.merge.manager.SdkManager2;
import com.smart.show.network.csj.activity.CSJSplashActivity;
import com.smart.show.network.gdt.bidding.GDTS2SBiddingUtils;
import com.smart.show.network.ks.serverBid.KSBiddingUtils;
import com.smart.show.network.sigmob.bidding.SigmobS2SBiddingUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import adserver.BiddingServer;

/**
 * The game's part, run under Robolectric: start the library, apply the remote config, show every
 * position and print what the game hears.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    private int logsSeen;

    @Test
    public void play() throws Exception {
        // setup() drives the Activity through create, start and resume, so it can take a content
        // view and start other Activities.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout gameLayout = new FrameLayout(activity);
        FrameLayout nativeContainer = new FrameLayout(activity);
        // The native container is the layout's first child, so the banner check below starts at
        // child index 1.
        gameLayout.addView(nativeContainer);
        activity.setContentView(gameLayout);
        // Must come before the config is applied, because SdkInfo.getActivity() returns only what
        // init handed in and is null until then.
        SdkManager.init(activity);

        // The URLs are set before the config is applied because caching after the config can start
        // a bidding round at once. If the three bidders fetched exactly these prices,
        // AgentBridge.fetchBidResponse would pick KS at 1800 with 1500 as the second price.
        BiddingServer server = BiddingServer.start();
        GDTS2SBiddingUtils.serverUrl = server.url("/gdt");
        KSBiddingUtils.serverUrl = server.url("/ks");
        SigmobS2SBiddingUtils.serverUrl = server.url("/sigmob");
        server.gdtPrice = 1500;
        server.ksPrice = 1800;
        server.sigmobPrice = 1200;
        RewardVideoAd.ecpmLevel = "1600";
        BidManager.price = "2.0";

        // Caching after the position list is parsed is posted to the main looper
        // (SdkManager2.onAdSourceListParsed), so nothing loads until the run() that follows idles
        // it.
        new RemoteConfigHandler().handleResponse(new String(Files.readAllBytes(Paths.get("example/remote_config.json")), "UTF-8"));
        run();
        System.out.println("== positions: " + SdkManager2.getInstance().adSourceList.size());

        // Holds the banner shown last, so that the next banner position first destroys it and
        // frees the slot.
        AdEntity banner = null;
        for (AdEntity entity : SdkManager2.getInstance().adSourceList) {
            String name = entity.adSourceName + " " + entity.adId;
            System.out.println("== " + name + (entity.isBidding() ? ", bidding at " + entity.getBiddingEcpm() : ""));
            if ("rewardedVideo".equals(entity.adTypeCode)) {
                if (entity.hasCache()) {
                    // A rewarded video is shown only when its position reports a cache; otherwise
                    // the position just prints that it has none.
                    entity.showRewardVideo("level_end", rewardCallback(name));
                } else {
                    System.out.println(name + ": nothing cached");
                }
            } else if ("interstitial".equals(entity.adTypeCode) || "fullScreenVideo".equals(entity.adTypeCode)) {
                // Interstitial and full-screen video share this path and are shown without a cache
                // check.
                entity.showInterstitial("pause", interstitialCallback(name));
            } else if ("banner".equals(entity.adTypeCode)) {
                // Draining the looper after the destroy lets its queued work run before the next
                // banner is shown in the same layout.
                if (banner != null) {
                    banner.destroy();
                    run();
                }
                banner = entity;
                // Marking the position as tried makes AgentBridge.showBanner, if this banner
                // fails, fall to another banner position instead of this one.
                entity.setTryShow(true);
                entity.showBanner(gameLayout, "home");
            } else if ("native".equals(entity.adTypeCode)) {
                entity.showNativeAd("home", nativeContainer, messageCallback(name), 0, 1);
            } else if ("splash".equals(entity.adTypeCode)) {
                showSplash(activity, entity);
            }
            // Draining after each show makes its callbacks and log lines print under this
            // position's name.
            run();
            if ("banner".equals(entity.adTypeCode)) {
                // Index 0 is the native container, so children from index 1 on are what the banner
                // added.
                for (int i = 1; i < gameLayout.getChildCount(); i++) {
                    if (!text(gameLayout.getChildAt(i)).isEmpty()) {
                        System.out.println(name + ": banner at the bottom shows \"" + text(gameLayout.getChildAt(i)) + "\"");
                    }
                }
            } else if ("native".equals(entity.adTypeCode) && nativeContainer.getChildCount() > 0) {
                View ad = nativeContainer.getChildAt(0);
                // The mask keeps only the vertical bits: BOTTOM|CENTER_HORIZONTAL gives "at the
                // bottom", while TOP gives "at the top".
                boolean bottom = (((FrameLayout.LayoutParams) ad.getLayoutParams()).gravity & Gravity.BOTTOM) == Gravity.BOTTOM;
                System.out.println(name + ": native ad " + (bottom ? "at the bottom" : "at the top") + " shows \"" + text(ad) + "\"");
            }
        }
        System.out.println("== bidding notices received by the bidding server: " + server.notices);
        server.stop();
    }

    /**
     * The CSJ splash through its adapter and the Activity it starts.
     */
    private void showSplash(Activity activity, AdEntity entity) throws Exception {
        // The adapter's showSplash reads the position's own config JSON plus its id, platform and
        // format, with "launch" as the position name.
        JSONObject config = new JSONObject(entity.adConfigJson);
        config.put("positionName", "launch");
        config.put("adId", entity.adId);
        config.put("platformCode", entity.platformCode);
        config.put("adTypeCode", entity.adTypeCode);
        entity.adapter.showSplash(config);
        // Robolectric records the started intent instead of launching it, so it is fetched here
        // and its Activity is driven with the same extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity splash = Robolectric.buildActivity(CSJSplashActivity.class, intent).setup().get();
        run();
        System.out.println("splash shows \"" + text(splash.findViewById(android.R.id.content)) + "\"");
        // Moves the main looper's clock forward five seconds, past the 3000 ms that the splash
        // load is given, so work delayed up to then runs before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("splash finished: " + splash.isFinishing());
    }

    /**
     * Lets the main looper run, with time for the bidding server's answers, and prints what the
     * library logged of failures, fallbacks and bids.
     */
    private void run() throws InterruptedException {
        // Twenty rounds of 25 ms give the bidding server's answers about 500 ms of wall time, and
        // the idle between sleeps runs any work queued meanwhile.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // ShadowLog keeps every entry since the start, and logsSeen carries over between calls, so
        // each entry is printed once.
        for (; logsSeen < logs.size(); logsSeen++) {
            String msg = logs.get(logsSeen).msg;
            // (?is) makes the match case-insensitive and lets the dot span newlines. For example,
            // "bidding won by ks at 1800.0, second 1500.0" matches "won by"; lines containing
            // "print:" are skipped.
            if (msg.matches("(?is).*(fail|fall|noad|error|start bidding|fetch ecpm|won by|notice|no untried).*") && !msg.contains("print:")) {
                System.out.println("  log: " + msg);
            }
        }
    }

    /**
     * A TextView gives its own text, and a ViewGroup gives its children's non-empty texts, depth
     * first, joined by " | "; any other view gives "". For example, TextViews "A", "" and "B" give
     * "A | B".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = text(((ViewGroup) view).getChildAt(i));
                if (!child.isEmpty()) {
                    text.append(text.length() > 0 ? " | " : "").append(child);
                }
            }
        }
        return text.toString();
    }

    /**
     * Each callback prints its event prefixed by the position's name, so the output shows which
     * position it came from.
     */
    private static RewardVideoCallback rewardCallback(String name) {
        return new RewardVideoCallback() {
            public void onAdShow(double ecpm) { System.out.println(name + ": shown at " + ecpm); }
            public void onAdClick() { System.out.println(name + ": clicked"); }
            public void onAdClose() { System.out.println(name + ": closed"); }
            public void onVideoComplete() { System.out.println(name + ": video complete"); }
            public void onFail(int code, String msg) { System.out.println(name + ": failed " + code + " " + msg); }
            public void onReward(String positionName, String transId, double ecpm) { System.out.println(name + ": reward at " + positionName + ", " + ecpm); }
        };
    }

    private static InterstitialCallback interstitialCallback(String name) {
        return new InterstitialCallback() {
            public void onAdShow(double ecpm) { System.out.println(name + ": shown at " + ecpm); }
            public void onAdClicked() { System.out.println(name + ": clicked"); }
            public void onAdClosed() { System.out.println(name + ": closed"); }
        };
    }

    private static MessageCallback messageCallback(String name) {
        return new MessageCallback() {
            public void onFail(String msg) { System.out.println(name + ": failed " + msg); }
            public void onAdShow() { System.out.println(name + ": shown"); }
            public void onAdClicked() { System.out.println(name + ": clicked"); }
            public void onAdClosed() { System.out.println(name + ": closed"); }
        };
    }
}
