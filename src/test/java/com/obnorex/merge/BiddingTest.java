/*
 * Runs rewarded-video header bidding against a local BiddingServer. setUp starts the server,
 * points the three server-to-server utilities at its paths and sets every bidder's price; tearDown
 * resets each static so no price or URL leaks into the next method. Server bidders' win and loss
 * notices arrive as request paths in server.notices, while Baidu's and Mintegral's appear only in
 * the log, which logged searches. Because notices come from server threads in any order, they are
 * sorted before comparing and awaited with runUntil instead of one Game.run.
 */
package com.obnorex.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.entity.AdEntity;
import com.obnorex.merge.manager.SdkManager2;
import com.smart.show.network.gdt.bidding.GDTS2SBiddingUtils;
import com.smart.show.network.ks.serverBid.KSBiddingUtils;
import com.smart.show.network.sigmob.bidding.SigmobS2SBiddingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.BiddingServer;

/**
 * Header bidding for rewarded video. GDT, Kuaishou and Sigmob bid through the bidding
 * server, Baidu by its price level, Mintegral by its bid manager; the highest price wins, loads at
 * its price, and win and loss notices go out.
 */
@RunWith(RobolectricTestRunner.class)
public class BiddingTest {

    private BiddingServer server;
    private List<AdEntity> slots;

    @Before
    public void setUp() throws Exception {
        Game.start();
        server = BiddingServer.start();
        GDTS2SBiddingUtils.serverUrl = server.url("/gdt");
        KSBiddingUtils.serverUrl = server.url("/ks");
        SigmobS2SBiddingUtils.serverUrl = server.url("/sigmob");
        server.gdtPrice = 1500;
        server.ksPrice = 1800;
        server.sigmobPrice = 1200;
        // With these prices the ranking is Kuaishou 1800, Baidu 1600, GDT 1500, Mintegral 1400,
        // Sigmob 1200.
        RewardVideoAd.ecpmLevel = "1600";
        BidManager.price = "2.0"; // 2.0 * 7 * 100 = 1400
    }

    @After
    public void tearDown() {
        server.stop();
        GDTS2SBiddingUtils.serverUrl = null;
        KSBiddingUtils.serverUrl = null;
        SigmobS2SBiddingUtils.serverUrl = null;
        RewardVideoAd.ecpmLevel = null;
        BidManager.price = null;
    }

    /**
     * All five positions share sortPrice 10, so only the bids decide; gdtSlot lets a method give
     * GDT an empty slot id.
     */
    private void applyBidders(String gdtSlot) throws Exception {
        slots = Game.apply(
                Game.position("rewardedVideo", "ylh", "gdt.GDTRewardedVideo", gdtSlot, 10, "ylhHeadBidding", 1),
                Game.position("rewardedVideo", "ks", "ks.KSRewardedVideo", "9201", 10, "ksHeadBidding", 1),
                Game.position("rewardedVideo", "sigmob", "sigmob.SigmobRewardedVideo", "5201", 10, "sgHeadBidding", 1),
                Game.position("rewardedVideo", "baidu", "bd.BDRewardedVideo", "8201", 10, "bdHeadBidding", 0),
                Game.position("rewardedVideo", "mtg", "mtg.MintegralRewardedVideo", "6202", 10, "unitId", "6302", "mtgHeadBidding", 0));
    }

    @Test
    public void theHighestBidWinsLoadsAtItsPriceAndTheNextRoundFollowsTheShow() throws Exception {
        applyBidders("7201");
        // Waits for the three server bidders' notices, one each.
        runUntil(() -> server.notices.size() >= 3);
        // Kuaishou wins at 1800; Baidu's 1600 is the second price although GDT's 1500 came before it.
        List<String> round = Arrays.asList("/notice/gdt/loss?price=1800.0&seat=2&reason=1",
                "/notice/ks/win?price=1800.0&second=1600.0", "/notice/sigmob/loss?price=1800.0&code=2&winner=4");
        // Sorted because the server threads record notices in no fixed order.
        assertEquals(round, sorted(server.notices));
        assertTrue("baidu loss notice", logged("loss notice, slot 8201, reason 203"));
        assertTrue("mtg loss notice", logged("price 2.0, bid price not highest"));
        AdEntity ks = slots.get(1);
        // Every position took part in the round, but only the winner holds a cached ad.
        for (AdEntity slot : slots) {
            assertTrue(slot.platformCode, slot.isBidding());
            assertEquals(slot.platformCode + " cached", slot == ks, slot.hasCache());
        }
        // The winning 1800 is reported as 1800 / 100 = 18.0.
        assertEquals(18.0, ks.getBiddingEcpm(), 0);

        List<String> events = new ArrayList<>();
        // Lowered before the show, so the round that the close starts puts Baidu's 1600 on top.
        server.ksPrice = 1000;
        ks.showRewardVideo("level_end", Game.rewardCallback(events));
        // Three more notices are expected, one per server bidder in the new round.
        runUntil(() -> server.notices.size() >= 6);
        assertEquals(Arrays.asList("show 18.0", "complete", "reward level_end 18.0", "close"), events);
        // The shown ad's price stays the current eCPM after the close.
        assertEquals(18.0, SdkManager2.getInstance().currentEcpm, 0);
        // The close started the next round, which Baidu wins; Kuaishou's loss goes to its loss URL.
        assertEquals(Arrays.asList("/notice/gdt/loss?price=1600.0&seat=2&reason=1",
                "/notice/ks/loss?price=1600.0&adnType=2&adnName=baidu", "/notice/sigmob/loss?price=1600.0&code=2&winner=5"),
                sorted(server.notices.subList(3, server.notices.size())));
        // Kuaishou's ad was used up by the show; Baidu's win left it with the cache.
        assertFalse(ks.hasCache());
        assertTrue(slots.get(3).hasCache());
    }

    @Test
    public void aFailedBidStillSettlesAndACachedBidderSitsOutTheNextRound() throws Exception {
        // With no URL, GDT's request fails at once without any network call, so GDT sends no
        // notice in this round.
        GDTS2SBiddingUtils.serverUrl = null;
        applyBidders("7201");
        runUntil(() -> server.notices.size() >= 2);
        assertEquals(Arrays.asList("/notice/ks/win?price=1800.0&second=1600.0",
                "/notice/sigmob/loss?price=1800.0&code=2&winner=4"), sorted(server.notices));
        assertTrue(slots.get(1).hasCache());
        assertFalse(slots.get(0).hasCache());

        // The next sweep: Kuaishou holds its ad and does not bid, so GDT wins over the others.
        GDTS2SBiddingUtils.serverUrl = server.url("/gdt");
        // Raised so that GDT tops Baidu's 1600 in the next sweep.
        server.gdtPrice = 2500;
        // Starts the next sweep over the positions.
        AgentBridge.cacheAd();
        runUntil(() -> server.notices.size() >= 4);
        assertEquals(Arrays.asList("/notice/gdt/win?price=2500.0&second=1600.0",
                "/notice/sigmob/loss?price=2500.0&code=2&winner=3"), sorted(server.notices.subList(2, server.notices.size())));
        // 2500 / 100 = 25.0.
        assertEquals(25.0, slots.get(0).getBiddingEcpm(), 0);
        assertTrue(slots.get(0).hasCache());
        assertTrue(slots.get(1).hasCache());
    }

    @Test
    public void aBidderWithoutASlotIdGetsNoBidAndTheBestOfTheOthersWins() throws Exception {
        server.gdtPrice = 2500;
        // An empty GDT slot id means no bid, so its 2500 never counts and Kuaishou wins at 1800.
        applyBidders("");
        runUntil(() -> server.notices.size() >= 2);
        assertEquals(Arrays.asList("/notice/ks/win?price=1800.0&second=1600.0",
                "/notice/sigmob/loss?price=1800.0&code=2&winner=4"), sorted(server.notices));
        assertEquals(0, slots.get(0).getFetchEcpm(), 0);
        assertTrue(slots.get(1).hasCache());
    }

    /**
     * Runs the library until the condition holds: the bidding server answers and takes notices on
     * threads of its own.
     */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 50 rounds of Game.run; if the condition never holds it returns quietly and the
        // caller's next assert reports the failure.
        for (int i = 0; i < 50; i++) {
            Game.run();
            if (condition.getAsBoolean()) {
                return;
            }
        }
    }

    private static List<String> sorted(List<String> notices) {
        // Copied so the server's own list is left as recorded.
        List<String> list = new ArrayList<>(notices);
        // A null comparator sorts the strings in natural order.
        list.sort(null);
        return list;
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }
}
