/*
 * Drives banner display through AdEntity.showBanner on real Robolectric layouts. Each method
 * starts a fresh Activity, applies banner positions, shows into a container and drains the looper
 * with Game.run before reading views. The checks cover where the wrapper lands in FrameLayout and
 * RelativeLayout parents, its reuse in the same parent and rebuild in another, a null parent that
 * changes nothing, and a failing position that passes the slot on without looping.
 */
package com.obnorex.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obnorex.merge.entity.AdEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * A banner of each network is placed by AdEntity at the bottom of the game's layout; a
 * failed banner hands the slot to the next banner position.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Game.start();
    }

    @Test
    public void everyNetworkShowsABannerAtTheBottomOfTheGameLayout() throws Exception {
        // Mintegral's unitId overrides its adId in what it shows, which is why its expected text
        // carries 6150 rather than 6005.
        List<AdEntity> slots = Game.apply(
                Game.position("banner", "csj", "csj.CSJBanner", "945005", 12),
                Game.position("banner", "ylh", "gdt.GDTBanner", "7005", 10),
                Game.position("banner", "baidu", "bd.BDBanner", "8005", 9),
                Game.position("banner", "mtg", "mtg.MintegralBanner", "6005", 8, "unitId", "6150"),
                Game.position("banner", "sigmob", "sigmob.SigmobBanner", "5005", 4));
        // Indexed like slots, so this relies on apply returning positions in the order given.
        String[] texts = {"CSJ ad 945005", "GDT banner ad 7005", "Baidu banner ad 8005",
                "Mintegral banner ad 6150", "Sigmob banner 5005"};
        for (int i = 0; i < slots.size(); i++) {
            // A new parent per network, so each check sees exactly one child.
            FrameLayout parent = new FrameLayout(activity);
            activity.setContentView(parent);
            // Marks the slot as tried; the assert below requires the fill to clear that mark
            // again.
            slots.get(i).setTryShow(true);
            slots.get(i).showBanner(parent, "home");
            Game.run();
            assertEquals(slots.get(i).platformCode, 1, parent.getChildCount());
            View wrap = parent.getChildAt(0);
            // In a FrameLayout the wrapper is placed by gravity.
            assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) wrap.getLayoutParams()).gravity);
            assertEquals(texts[i], Game.text(wrap));
            assertFalse(slots.get(i).platformCode + " fill clears the try", slots.get(i).adapter.getTryShow());
        }
    }

    @Test
    public void wrapperIsPinnedToTheBottomAndReusedInTheSameParent() throws Exception {
        AdEntity slot = Game.apply(Game.position("banner", "csj", "csj.CSJBanner", "945005", 12)).get(0);
        RelativeLayout relative = new RelativeLayout(activity);
        activity.setContentView(relative);
        slot.showBanner(relative, "home");
        Game.run();
        View wrap = relative.getChildAt(0);
        // In a RelativeLayout the same placement comes from the ALIGN_PARENT_BOTTOM rule instead
        // of gravity.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) wrap.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        // A second show into the same parent must reuse the wrapper, not stack another one.
        slot.showBanner(relative, "home");
        Game.run();
        assertEquals(1, relative.getChildCount());
        assertSame(wrap, relative.getChildAt(0));
        assertEquals("CSJ ad 945005", Game.text(wrap));

        FrameLayout other = new FrameLayout(activity);
        activity.setContentView(other);
        // A different parent gets its own new wrapper with the same ad.
        slot.showBanner(other, "home");
        Game.run();
        assertEquals(1, other.getChildCount());
        assertTrue(other.getChildAt(0) != wrap);
        assertEquals("CSJ ad 945005", Game.text(other.getChildAt(0)));

        // A null parent adds nothing anywhere; the earlier parent keeps its single child.
        slot.showBanner(null, "home");
        Game.run();
        assertEquals(1, other.getChildCount());
    }

    @Test
    public void failedBannerHandsTheSlotToTheNextUntriedBannerAndAFillClearsTheTries() throws Exception {
        // GDT and CSJ have empty slot ids, so both loads fail and only Baidu can fill.
        List<AdEntity> slots = Game.apply(
                Game.position("banner", "ylh", "gdt.GDTBanner", "", 10),
                Game.position("banner", "csj", "csj.CSJBanner", "", 12),
                Game.position("banner", "baidu", "bd.BDBanner", "8005", 9));
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        slots.get(0).setTryShow(true);
        slots.get(0).showBanner(parent, "home");
        // A bounded run: a slot that keeps falling back to itself fails here instead of running on.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 100 tasks, so a slot that keeps falling back to itself ends here rather than
        // spinning.
        for (int task = 0; task < 100 && !looper.isIdle(); task++) {
            looper.runOneTask();
        }
        // CSJ, which took the slot, fails too: the slot passes on to Baidu, not back to CSJ.
        assertEquals(3, parent.getChildCount());
        // One wrapper per position tried; the failed CSJ wrapper holds no text.
        assertEquals("", Game.text(parent.getChildAt(1)));
        assertEquals("Baidu banner ad 8005", Game.text(parent.getChildAt(2)));
        // Baidu's fill clears the tries of every banner position, the failed ones included.
        for (AdEntity slot : slots) {
            assertFalse(slot.platformCode, slot.adapter.getTryShow());
        }
    }
}
