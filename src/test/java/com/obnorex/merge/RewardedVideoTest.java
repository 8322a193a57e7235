/*
 * Checks the rewarded-video flow of six networks. Game.apply builds slots from position configs.
 * Each slot is shown with a callback that records events, and after Game.run the test checks the
 * event list, the manager's currentEcpm and the refilled cache. The verify flags on two SDK
 * classes are static, so tearDown sets them back to true.
 */
package com.obnorex.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obnorex.merge.entity.AdEntity;
import com.obnorex.merge.manager.SdkManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rewarded video of each network is cached, shown, and the game hears show with its
 * price, video complete, reward and close; the next load follows.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    @Before
    public void setUp() {
        Game.start();
    }

    @After
    public void tearDown() {
        TTRewardVideoAd.rewardValid = true;
        RewardVideoAd.rewardVerified = true;
    }

    @Test
    public void everyNetworkPlaysARewardedVideoAndLoadsTheNext() throws Exception {
        // The prices fall from 30 to 14, so a wrong price in an event points to its slot; the
        // trailing arguments are extra key/value pairs such as head-bidding flags, and mtg also
        // gets a unitId.
        List<AdEntity> slots = Game.apply(
                Game.position("rewardedVideo", "csj", "csj.CSJRewardedVideo", "945001", 30),
                Game.position("rewardedVideo", "ylh", "gdt.GDTRewardedVideo", "7001", 25, "ylhHeadBidding", 0),
                Game.position("rewardedVideo", "ks", "ks.KSRewardedVideo", "9001", 20, "ksHeadBidding", 2),
                Game.position("rewardedVideo", "baidu", "bd.BDRewardedVideo", "8001", 18, "bdHeadBidding", 1),
                Game.position("rewardedVideo", "mtg", "mtg.MintegralRewardedVideo", "6001", 16, "unitId", "6101", "mtgHeadBidding", 1),
                Game.position("rewardedVideo", "sigmob", "sigmob.SigmobRewardedVideo", "5001", 14, "sgHeadBidding", 0));
        for (AdEntity slot : slots) {
            assertTrue(slot.platformCode + " cached", slot.hasCache());
            List<String> events = new ArrayList<>();
            slot.showRewardVideo("level_end", Game.rewardCallback(events));
            Game.run();
            // Order matters: show with the price, complete, the reward tagged with the position
            // name and price, then close.
            assertEquals(slot.platformCode, Arrays.asList("show " + slot.sortPrice, "complete",
                    "reward level_end " + slot.sortPrice, "close"), events);
            // Showing sets the manager's shared currentEcpm to the slot's sortPrice; delta 0
            // demands an exact match.
            assertEquals(slot.sortPrice, SdkManager2.getInstance().currentEcpm, 0);
            // hasCache is true again after close, which means the slot has loaded its next ad.
            assertTrue(slot.platformCode + " loads the next", slot.hasCache());
        }
    }

    @Test
    public void aRewardTheNetworkDoesNotVerifyIsNotGiven() throws Exception {
        // These flags belong to the csj and baidu SDK classes, which is why only those two
        // networks are applied below.
        TTRewardVideoAd.rewardValid = false;
        RewardVideoAd.rewardVerified = false;
        List<AdEntity> slots = Game.apply(
                Game.position("rewardedVideo", "csj", "csj.CSJRewardedVideo", "945001", 30),
                Game.position("rewardedVideo", "baidu", "bd.BDRewardedVideo", "8001", 18, "bdHeadBidding", 1));
        for (AdEntity slot : slots) {
            List<String> events = new ArrayList<>();
            slot.showRewardVideo("level_end", Game.rewardCallback(events));
            Game.run();
            // Without verification the reward event is dropped, while show, complete and close
            // still arrive in order.
            assertEquals(slot.platformCode, Arrays.asList("show " + slot.sortPrice, "complete", "close"), events);
        }
    }
}
