/*
 * Applies remote-config answers through RemoteConfigHandler and inspects the SdkManager2
 * singleton's switches, burialList and adSourceList. apply() calls Game.run after each answer, so
 * the checks see the slots built from the new positions with their caches filled. firstConfig is
 * the baseline, with one rewarded-video and one interstitial position and one burial point of
 * each. The later tests apply a second or a broken config on top of it. Because the manager is a
 * singleton, tearDown clears burialList.
 */
package com.obnorex.merge.httpv2.self;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obnorex.merge.Game;
import com.obnorex.merge.entity.AdEntity;
import com.obnorex.merge.entity.BurialPoint;
import com.obnorex.merge.manager.SdkManager2;
import com.smart.show.network.csj.CSJRewardedVideo;
import com.smart.show.network.gdt.GDTInterstitial;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The game server's remote config sets SdkManager2's switches, rebuilds its burial points
 * and makes one AdEntity per position whose adapter is created and starts caching.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigHandlerTest {

    /**
     * The same singleton the handler writes to, read for every assertion.
     */
    private final SdkManager2 manager = SdkManager2.getInstance();

    @Before
    public void setUp() {
        Game.start();
    }

    @After
    public void tearDown() {
        // burialList is shared state and would otherwise carry into the next test.
        manager.burialList.clear();
    }

    @Test
    public void configSetsSwitchesBurialPointsAndCachingPositions() throws Exception {
        apply(firstConfig());

        assertEquals(0, manager.naturalRealNameSwitch);
        assertEquals(2, manager.naturalRealNameFail);
        assertEquals(3, manager.notNaturalRealNameSwitch);
        assertEquals(0, manager.notNaturalRealNameFail);
        assertEquals(2, manager.riskControlChannel);
        assertEquals(20, manager.advertControlCount);
        assertEquals(2, manager.burialList.size());
        // Index 1 is the interstitial point, so rv burial points are listed before in ones.
        BurialPoint point = manager.burialList.get(1);
        assertEquals("interstitial pause Pause 3", point.adTypeCode + " " + point.burialKey + " "
                + point.burialName + " " + point.controlParam);

        List<AdEntity> slots = manager.adSourceList;
        assertEquals(2, slots.size());
        AdEntity video = slots.get(0);
        assertEquals("rewardedVideo csj 945001 csj video", video.adTypeCode + " " + video.platformCode
                + " " + video.adId + " " + video.adSourceName);
        // sortPrice comes from the position's price, and earsAds, showLimitHour, showLimitDay and
        // showIntervalSec become priority 3, retryCount 10, cacheLimit 50 and showLimit 30.
        assertEquals(30, video.sortPrice, 0);
        assertEquals("csj-app", new JSONObject(video.adConfigJson).getString("platformAppId"));
        assertEquals("3 10 50 30", video.priority + " " + video.retryCount + " " + video.cacheLimit + " " + video.showLimit);
        // The adapter class comes from the position's short name, e.g. csj.CSJRewardedVideo
        // resolves under the com.smart.show.network package.
        assertTrue(video.adapter instanceof CSJRewardedVideo);
        assertTrue(slots.get(1).adapter instanceof GDTInterstitial);
        for (AdEntity slot : slots) {
            assertTrue(slot.adId + " cached", slot.hasCache());
        }
    }

    @Test
    public void aLaterConfigRebuildsBurialPointsAppendsPositionsAndDefaultsMissingSwitches() throws Exception {
        apply(firstConfig());
        // The second config omits every switch and holds one rv burial point and one position
        // whose adapter class does not exist.
        apply(new JSONObject()
                .put("rvBurialList", new JSONArray().put(burial("rewardedVideo", "revive")))
                .put("rvPositionList", new JSONArray()
                        .put(Game.position("rewardedVideo", "csj", "csj.CSJNoSuchAdapter", "945009", 9))));

        // Missing switches go back to defaults instead of keeping the first config's values: 1 for
        // the four real-name switches, 4 for riskControlChannel and -1 for advertControlCount.
        assertEquals(1, manager.naturalRealNameSwitch);
        assertEquals(1, manager.naturalRealNameFail);
        assertEquals(1, manager.notNaturalRealNameSwitch);
        assertEquals(1, manager.notNaturalRealNameFail);
        assertEquals(4, manager.riskControlChannel);
        assertEquals(-1, manager.advertControlCount);
        // Burial points are replaced, so only revive remains.
        assertEquals(1, manager.burialList.size());
        assertEquals("revive", manager.burialList.get(0).burialKey);
        // Positions are appended: the two earlier slots stay, and the unknown one becomes third
        // with no adapter and no cache, while the first slot keeps its cache.
        assertEquals(3, manager.adSourceList.size());
        AdEntity unknown = manager.adSourceList.get(2);
        assertEquals("945009", unknown.adId);
        assertNull(unknown.adapter);
        assertFalse(unknown.hasCache());
        assertTrue(manager.adSourceList.get(0).hasCache());
    }

    @Test
    public void malformedConfigChangesNothing() throws Exception {
        apply(firstConfig());
        // Cutting the JSON text in half makes it unparsable, so the riskControlChannel of 7 inside
        // it must not take effect, and burial points and positions stay as they were.
        String config = firstConfig().put("riskControlChannel", 7).toString();
        apply(config.substring(0, config.length() / 2));

        assertEquals(2, manager.riskControlChannel);
        assertEquals(2, manager.burialList.size());
        assertEquals(2, manager.adSourceList.size());
    }

    /**
     * Takes a JSONObject or a raw String, since only toString is used.
     */
    private static void apply(Object config) throws InterruptedException {
        new RemoteConfigHandler().handleResponse(config.toString());
        Game.run();
    }

    private static JSONObject firstConfig() throws JSONException {
        JSONObject video = Game.position("rewardedVideo", "csj", "csj.CSJRewardedVideo", "945001", 30)
                .put("adSourceName", "csj video").put("earsAds", 3).put("showLimitHour", 10)
                .put("showLimitDay", 50).put("showIntervalSec", 30);
        return new JSONObject()
                .put("naturalRealNameSwitch", 0).put("naturalRealNameFail", 2)
                .put("notNaturalRealNameSwitch", 3).put("notNaturalRealNameFail", 0)
                .put("riskControlChannel", 2).put("advertControlCount", 20).put("gameClose", 0)
                .put("rvBurialList", new JSONArray().put(burial("rewardedVideo", "level_end")))
                .put("inBurialList", new JSONArray().put(burial("interstitial", "pause")))
                .put("rvPositionList", new JSONArray().put(video))
                .put("inPositionList", new JSONArray()
                        .put(Game.position("interstitial", "ylh", "gdt.GDTInterstitial", "7003", 11)));
    }

    /**
     * burialName is the key with its first letter capitalised, e.g. pause becomes Pause, and
     * controlParam is always "3".
     */
    private static JSONObject burial(String adTypeCode, String key) throws JSONException {
        return new JSONObject().put("adTypeCode", adTypeCode).put("burialKey", key)
                .put("burialName", Character.toUpperCase(key.charAt(0)) + key.substring(1)).put("controlParam", "3");
    }
}
