package com.obnorex.merge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obnorex.merge.entity.AdEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A failed load passes its format to the next position not tried yet and without a cache;
 * a fill clears the tries of its format. An empty slot id is a load that fails.
 */
@RunWith(RobolectricTestRunner.class)
public class FallbackTest {

    @Before
    public void setUp() {
        Game.start();
    }

    @Test
    public void aFailedLoadPassesTheFormatToTheNextUntriedPosition() throws Exception {
        AdEntity cached = Game.apply(Game.position("rewardedVideo", "csj", "csj.CSJRewardedVideo", "945001", 30)).get(0);
        // A later config adds two empty slots, with a misspelled adapter between them, before one
        // that fills.
        List<AdEntity> slots = Game.apply(
                Game.position("rewardedVideo", "baidu", "bd.BDRewardedVideo", "", 20, "bdHeadBidding", 1),
                Game.position("rewardedVideo", "ylh", "gdt.GDTRewardedVide", "7202", 18),
                Game.position("rewardedVideo", "ylh", "gdt.GDTRewardedVideo", "", 15, "ylhHeadBidding", 0),
                Game.position("rewardedVideo", "csj", "csj.CSJRewardedVideo", "945002", 10),
                Game.position("interstitial", "csj", "csj.CSJInterstitial", "", 12),
                Game.position("interstitial", "ylh", "gdt.GDTInterstitial", "7003", 11));
        AdEntity baidu = slots.get(1);
        AdEntity gdt = slots.get(3);
        AdEntity emptyInterstitial = slots.get(5);
        // Both empty slots were tried and failed; the fill of 945002 came last and cleared their
        // tries.
        assertTrue(cached.hasCache() && slots.get(4).hasCache());
        assertFalse(baidu.hasCache() || gdt.hasCache());
        assertFalse(baidu.isTryCache() || gdt.isTryCache());

        // Baidu is asked again, as AgentBridge asks a position, and fails: the cached 945001 and the
        // position without an adapter are passed over and GDT, untried since the fill, loads next;
        // when it fails too no rewarded video is left, and the untried interstitial is not asked.
        baidu.cacheAd();
        Game.run();
        assertTrue(baidu.isTryCache() && gdt.isTryCache());
        assertFalse(emptyInterstitial.isTryCache());
    }
}
