/*
 * Feeds raw JSON answers to the response handlers and checks what they leave in the static SdkInfo
 * fields, in SdkManager2 and in the me_sdk_data preferences, read back through the stored field.
 * Every handler is created fresh per answer except TrackEventHandler, which is kept so its
 * sourceType can be read afterwards. tearDown clears the static fields and manager prices these
 * answers set.
 */
package com.obnorex.merge.httpv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obnorex.merge.Game;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.data.DataStore;
import com.obnorex.merge.http.msg.UserInfoMessage;
import com.obnorex.merge.httpv2.response.EventConditionHandler;
import com.obnorex.merge.httpv2.response.PromotionStrategyHandler;
import com.obnorex.merge.httpv2.response.RefreshHandler;
import com.obnorex.merge.httpv2.response.TrackEventHandler;
import com.obnorex.merge.httpv2.response.UserInfoHandler;
import com.obnorex.merge.httpv2.response.WechatUserHandler;
import com.obnorex.merge.manager.SdkManager2;
import com.obnorex.merge.util.SdkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game server's answers set and store what the library keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswersTest {

    private Activity activity;
    private SharedPreferences stored;

    @Before
    public void setUp() {
        activity = Game.start();
        stored = activity.getSharedPreferences("me_sdk_data", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        SdkInfo.userId = SdkInfo.qmhdId = SdkInfo.openId = null;
        SdkManager2.getInstance().ksIpuEcpm = 0;
        SdkManager2.getInstance().ryIpuEcpm = 0;
    }

    @Test
    public void userAnswersSetAndStoreThePlayer() {
        // User info sets both the static fields and their stored copies.
        new UserInfoHandler().handleResponse("{\"userId\":\"u1\",\"qmhdId\":\"q1\"}");
        assertEquals("u1 q1", SdkInfo.userId + " " + SdkInfo.qmhdId);
        assertEquals("u1 q1", stored.getString("userId", "") + " " + stored.getString("qmhdId", ""));

        new WechatUserHandler().handleResponse("{\"userId\":\"u2\",\"openid\":\"o1\",\"nickname\":\"Ann\",\"headimgurl\":\"h1\"}");
        // A second answer with an empty openid keeps the earlier o1, while userId, nickname and
        // head image follow the newer answer.
        new WechatUserHandler().handleResponse("{\"userId\":\"u3\",\"openid\":\"\",\"nickname\":\"Bea\",\"headimgurl\":\"h2\"}");
        assertEquals("u3 o1", SdkInfo.userId + " " + SdkInfo.openId);
        assertEquals("u3 o1 Bea h2", stored.getString("userId", "") + " " + stored.getString("openId", "")
                + " " + stored.getString("nickname", "") + " " + stored.getString("headImgUrl", ""));

        // This answer's userId is read back through SdkManager.getWeixinUserId, its nickName is
        // stored as nickname and its avatar as headImgUrl.
        new UserInfoMessage().handleResponse("{\"userId\":\"wx9\",\"zfbId\":\"z1\",\"nickName\":\"Cy\",\"avatar\":\"h3\"}");
        assertEquals("wx9", SdkManager.getWeixinUserId());
        assertEquals("Cy h3 z1", stored.getString("nickname", "") + " " + stored.getString("headImgUrl", "")
                + " " + stored.getString("zfbId", ""));

        // The log is cleared first, so the check sees only the refresh handler's message under the
        // MeSdk tag, which it logs even for an empty answer.
        ShadowLog.clear();
        new RefreshHandler().handleResponse("");
        assertTrue(ShadowLog.getLogsForTag("MeSdk").stream().anyMatch(log -> log.msg.equals("user state changed")));
    }

    @Test
    public void strategyTakesTheLastActiveIpuEcpmTruncated() {
        // Of the three ipuEcpm conditions, the handler keeps the last one with status 1, 30.7 from
        // promotion b; it skips the status-0 value 99 and the arpu key, and truncates the kept
        // value to 30.
        String strategy = "{\"strategy\":["
                + "{\"promotionName\":\"a\",\"strategyConditions\":[" + condition(1, "ipuEcpm", 12.9) + "]},"
                + "{\"promotionName\":\"b\",\"strategyConditions\":[" + condition(1, "ipuEcpm", 30.7) + ","
                + condition(0, "ipuEcpm", 99) + "," + condition(1, "arpu", 77) + "]}]}";
        new PromotionStrategyHandler().handleResponse(strategy);
        assertEquals(30, SdkManager2.getInstance().ryIpuEcpm);
        // The raw answer is stored unchanged for later reads.
        assertEquals(strategy, DataStore.getInstance().getStrategyBiz(activity));
    }

    @Test
    public void conditionAnswersWithoutEventsFallBackToTheirStoredPayload() {
        // 40.6 truncates to 40.
        new EventConditionHandler().handleResponse(events(40.6));
        assertEquals(40, SdkManager2.getInstance().ksIpuEcpm);
        TrackEventHandler track = new TrackEventHandler();
        // Splices sourceType into the events JSON by dropping the events string's opening brace.
        track.handleResponse("{\"sourceType\":2," + events(25).substring(1));
        assertEquals(25, SdkManager2.getInstance().ksIpuEcpm);
        assertEquals(2, track.sourceType);

        // An empty answer falls back to the condition handler's stored payload, restoring 40.
        new EventConditionHandler().handleResponse("");
        assertEquals(40, SdkManager2.getInstance().ksIpuEcpm);
        // A track answer with only sourceType restores 25 from its own stored payload while still
        // updating sourceType.
        track.handleResponse("{\"sourceType\":3}");
        assertEquals(25, SdkManager2.getInstance().ksIpuEcpm);
        assertEquals(3, track.sourceType);
    }

    /**
     * Builds one strategy condition; gtVal is the price the handler reads, and status 1 marks it
     * active.
     */
    private static String condition(int status, String key, double gtVal) {
        return "{\"status\":" + status + ",\"strategyKey\":\"" + key + "\",\"gtVal\":" + gtVal + "}";
    }

    private static String events(double ipuEcpm) {
        return "{\"events\":[{\"conditionGroups\":[{\"conditions\":["
                + "{\"conditionKey\":\"ipuEcpm\",\"gtVal\":" + ipuEcpm + "}]}]}]}";
    }
}
