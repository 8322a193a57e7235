package com.obnorex.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obnorex.merge.entity.AdEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An interstitial and a full-screen video of each network are cached, shown, and the
 * game hears show with the price the adapter reports, then close; the next load follows.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Before
    public void setUp() {
        Game.start();
    }

    @Test
    public void everyNetworkShowsAnInterstitialAndLoadsTheNext() throws Exception {
        // The interstitial adapters report their sortPrice as the slot's eCPM.
        play("interstitial", "Interstitial", true);
    }

    @Test
    public void everyNetworkShowsAFullScreenVideoAndLoadsTheNext() throws Exception {
        // The full-screen adapters report an eCPM of 0, yet show at their sortPrice.
        play("fullScreenVideo", "FullScreenVideo", false);
    }

    private static void play(String format, String adapter, boolean ecpmIsSortPrice) throws Exception {
        List<AdEntity> slots = Game.apply(
                Game.position(format, "csj", "csj.CSJ" + adapter, "945101", 30),
                Game.position(format, "ylh", "gdt.GDT" + adapter, "7101", 25),
                Game.position(format, "ks", "ks.KS" + adapter, "9101", 20),
                Game.position(format, "baidu", "bd.BD" + adapter, "8101", 18),
                Game.position(format, "mtg", "mtg.Mintegral" + adapter, "6201", 16, "unitId", "6301", "mtgHeadBidding", 1),
                Game.position(format, "sigmob", "sigmob.Sigmob" + adapter, "5101", 14));
        assertEquals(6, slots.size());
        for (AdEntity slot : slots) {
            assertTrue(slot.platformCode + " cached", slot.hasCache());
            assertEquals(slot.platformCode, ecpmIsSortPrice ? slot.sortPrice : 0, slot.getAdEcpm(), 0);
            List<String> events = new ArrayList<>();
            slot.showInterstitial("pause", Game.interstitialCallback(events));
            assertFalse(slot.platformCode + " used up", slot.hasCache());
            Game.run();
            assertEquals(slot.platformCode, Arrays.asList("show " + slot.sortPrice, "close"), events);
            assertTrue(slot.platformCode + " loads the next", slot.hasCache());
        }
    }
}
