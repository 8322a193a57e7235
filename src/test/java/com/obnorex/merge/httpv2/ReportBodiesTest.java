/*
 * Checks the JSON each report request builds. body() parses buildJsonBody, checks the protocol
 * code and returns the inner body. ids() joins several string fields with spaces so one assertion
 * covers them. The SdkInfo identity fields are static: setUp sets them, and tearDown nulls them
 * along with the device ids and resets the shared currentEcpm.
 */
package com.obnorex.merge.httpv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;

import com.obnorex.merge.Game;
import com.obnorex.merge.http.BaseHttpRequest;
import com.obnorex.merge.httpv2.request.AdRevenueRequest;
import com.obnorex.merge.httpv2.request.EventReportRequest;
import com.obnorex.merge.httpv2.request.GameDataRequest;
import com.obnorex.merge.httpv2.self.AdRewardRequest;
import com.obnorex.merge.manager.SdkManager2;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bodies of the reports sent to the game server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportBodiesTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Game.start();
        // projectId is expected in the revenue and game-data bodies twice, under projectId and
        // under appid.
        SdkInfo.projectId = "p1";
        SdkInfo.userId = "u1";
        SdkInfo.qmhdId = "q1";
        SdkInfo.trackingKey = "t1";
        SdkInfo.channel = "c1";
    }

    @After
    public void tearDown() {
        SdkInfo.projectId = SdkInfo.userId = SdkInfo.qmhdId = SdkInfo.trackingKey = SdkInfo.channel = null;
        SdkInfo.androidId = SdkInfo.imei = SdkInfo.oaid = null;
        SdkManager2.getInstance().currentEcpm = 0;
    }

    @Test
    public void revenueAndGameDataLeaveOutMetricsThatAreNotPositive() throws Exception {
        AdRevenueRequest revenue = new AdRevenueRequest();
        revenue.videoEcpm = 35.5;
        revenue.adsClick = 3;
        revenue.plaqueEcpm = -1;
        revenue.payNum = 0;
        // Body length 8 is the six ids plus videoEcpm and adsClick; plaqueEcpm at -1 and payNum at
        // 0 are left out.
        JSONObject body = body(revenue, 30022);
        assertEquals("p1 p1 u1 q1 t1 c1", ids(body, "projectId", "appid", "userId", "qmhdId", "trackingKey", "channel"));
        assertEquals(35.5, body.getDouble("videoEcpm"), 0);
        assertEquals(3, body.getInt("adsClick"));
        assertEquals(8, body.length());

        GameDataRequest gameData = new GameDataRequest();
        gameData.videoShowNum = 4;
        gameData.gameTime = 120;
        gameData.plaqueEcpm = -2;
        gameData.ltv = 0;
        // Game data carries no channel: five ids plus videoShowNum and gameTime make 7, with the
        // negative plaqueEcpm and the zero ltv dropped.
        body = body(gameData, 30020);
        assertEquals("p1 p1 u1 q1 t1", ids(body, "projectId", "appid", "userId", "qmhdId", "trackingKey"));
        assertEquals(4, body.getInt("videoShowNum"));
        assertEquals(120, body.getInt("gameTime"));
        assertEquals(7, body.length());
    }

    @Test
    public void eventReportFillsDeviceIdsAndSendsOptionalFieldsOnlyWhenSet() throws Exception {
        SdkInfo.androidId = "a1";
        EventReportRequest event = new EventReportRequest();
        event.commonEventType = 5;
        // An empty conditionGroupId counts as unset and is left out, like the null eventParamJson.
        event.conditionGroupId = "";
        JSONObject body = body(event, 60000);
        // With imei and oaid still null, the body carries the fixed values 123456 and 123456789
        // for them instead of leaving them out.
        assertEquals("p1 u1 q1 a1 c1 123456 123456789", ids(body, "projectId", "userId", "qmhdId", "androidId", "channel", "imei", "oaid"));
        assertEquals(5, body.getInt("commonEventType"));
        assertFalse(body.has("eventParamJson") || body.has("conditionGroupId"));

        // Once set, the device ids replace those values, and both optional fields appear once they
        // hold values.
        SdkInfo.imei = "imei-1";
        SdkInfo.oaid = "oaid-1";
        event.eventParamJson = new JSONObject().put("level", 3);
        event.conditionGroupId = "g7";
        body = body(event, 60000);
        assertEquals("imei-1 oaid-1 g7", ids(body, "imei", "oaid", "conditionGroupId"));
        assertEquals(3, body.getJSONObject("eventParamJson").getInt("level"));
    }

    @Test
    public void rewardIsCappedAtTenWhenTheEcpmOrTheDeviceCheckDiffers() throws Exception {
        // With the manager at 30, a request at ecpm 30 keeps its full 50 and 30, while 29 caps
        // both amounts at 10.
        SdkManager2.getInstance().currentEcpm = 30;
        assertEquals("50 30", rewards(30));
        assertEquals("10 10", rewards(29));

        // A different stored device_check value caps the reward even when the ecpm matches.
        activity.getSharedPreferences("device_check", Context.MODE_PRIVATE).edit().putString("value", "another device").commit();
        assertEquals("10 10", rewards(30));
    }

    /**
     * Builds a reward worth 50 piggyGold and 30 smallMoney at the given ecpm and returns the two
     * amounts as sent, e.g. "10 10" when capped.
     */
    private static String rewards(double ecpm) throws JSONException {
        AdRewardRequest reward = new AdRewardRequest();
        reward.transId = "tr1";
        reward.ecpm = ecpm;
        reward.piggyGold = 50;
        reward.smallMoney = 30;
        reward.adId = "945001";
        reward.platformCode = "csj";
        JSONObject body = body(reward, 31002);
        assertEquals("p1 u1 q1 tr1 945001 csj", ids(body, "projectId", "userId", "qmhdId", "transId", "adId", "platformCode"));
        assertEquals(ecpm, body.getDouble("ecpm"), 0);
        return body.getInt("piggyGold") + " " + body.getInt("smallMoney");
    }

    private static JSONObject body(BaseHttpRequest request, int protocolCode) throws JSONException {
        // Each request is wrapped as a protocolCode plus a body; the code depends on the request
        // type, e.g. 30022 for revenue and 60000 for events.
        JSONObject json = new JSONObject(request.buildJsonBody());
        assertEquals(protocolCode, json.getInt("protocolCode"));
        return json.getJSONObject("body");
    }

    /**
     * getString throws JSONException on a missing key, so joining the fields also asserts that
     * each one is present.
     */
    private static String ids(JSONObject body, String... keys) throws JSONException {
        StringBuilder ids = new StringBuilder();
        for (String key : keys) {
            ids.append(ids.length() > 0 ? " " : "").append(body.getString(key));
        }
        return ids.toString();
    }
}
