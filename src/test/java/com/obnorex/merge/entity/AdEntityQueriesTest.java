/*
 * Checks what AdEntity reports from its adapter. The first test applies slots of every format plus
 * one whose adapter class does not exist. The second plugs a dynamic Proxy adapter into a bare
 * AdEntity to see which formats ask it for a price. The third shows a banner and checks that
 * destroy detaches it. The static baidu price level set by the first test is cleared in tearDown.
 */
package com.obnorex.merge.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.obnorex.merge.Game;
import com.obnorex.merge.agent.CacheAdUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;

/**
 * What a slot answers of its cache and prices, and its teardown.
 */
@RunWith(RobolectricTestRunner.class)
public class AdEntityQueriesTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Game.start();
    }

    @After
    public void tearDown() {
        RewardVideoAd.ecpmLevel = null;
    }

    @Test
    public void slotsAnswerTheirCacheAndPricesByFormat() throws Exception {
        // The price level the baidu reward SDK class hands back; the baidu slot below derives its
        // prices from it.
        RewardVideoAd.ecpmLevel = "1600";
        List<AdEntity> slots = Game.apply(
                Game.position("rewardedVideo", "csj", "csj.CSJRewardedVideo", "945001", 30),
                Game.position("rewardedVideo", "baidu", "bd.BDRewardedVideo", "8001", 18, "bdHeadBidding", 0),
                Game.position("rewardedVideo", "csj", "csj.CSJNoSuchAdapter", "945009", 7),
                Game.position("fullScreenVideo", "csj", "csj.CSJFullScreenVideo", "945004", 10),
                Game.position("interstitial", "csj", "csj.CSJInterstitial", "945003", 12),
                Game.position("native", "csj", "csj.CSJNative", "945006", 5),
                Game.position("splash", "csj", "csj.CSJSplash", "945007", 3),
                Game.position("banner", "csj", "csj.CSJBanner", "945005", 4));
        AdEntity csj = slots.get(0);
        AdEntity baidu = slots.get(1);
        // CSJNoSuchAdapter names no class, so this slot gets no adapter, never caches and can only
        // answer from its config.
        AdEntity missing = slots.get(2);
        for (AdEntity slot : slots) {
            // Every slot except the one with no adapter has an ad cached, across all six formats.
            assertEquals(slot.adId, slot != missing, slot.hasCache());
        }

        // Non-bidding slots report their config price as the ad ecpm: 30 for the csj video, 12 for
        // the interstitial, and 0 when there is no adapter.
        assertEquals(30, csj.getAdEcpm(), 0);
        assertEquals(12, slots.get(4).getAdEcpm(), 0);
        assertEquals(0, missing.getAdEcpm(), 0);

        assertFalse(csj.isBidding() || missing.isBidding());
        // Without bidding, the bidding price falls back to sortPrice, including 7 for the slot
        // with no adapter, and both fetch prices are 0.
        assertEquals(30, csj.getBiddingEcpm(), 0);
        assertEquals(7, missing.getBiddingEcpm(), 0);
        assertEquals(0, csj.getFetchEcpm() + missing.getFetchEcpm(), 0);

        // Baidu won its round at the price level 1600: that is its fetch price, a hundredth of it
        // its bidding price and the price it reports.
        assertTrue(baidu.isBidding());
        assertEquals(1600, baidu.getFetchEcpm(), 0);
        assertEquals(16, baidu.getBiddingEcpm(), 0);
        assertEquals(16, baidu.getAdEcpm(), 0);
    }

    @Test
    public void onlyInterstitialFullScreenAndRewardedVideoReportAnAdEcpm() {
        // The full-screen, banner and native adapters all report 0, so an adapter answering 25 to
        // every price shows which formats ask for one.
        CacheAdUtil pricedAt25 = (CacheAdUtil) Proxy.newProxyInstance(CacheAdUtil.class.getClassLoader(),
                new Class<?>[]{CacheAdUtil.class},
                (proxy, method, args) -> method.getReturnType() == double.class ? 25.0
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        AdEntity slot = new AdEntity();
        // The proxy answers 25.0 to every double method, false to every boolean one, since a null
        // would fail to unbox, and null otherwise.
        slot.adapter = pricedAt25;
        // The same entity is reused by overwriting adTypeCode, so only the format differs between
        // checks.
        for (String type : new String[]{"interstitial", "fullScreenVideo", "rewardedVideo"}) {
            slot.adTypeCode = type;
            assertEquals(type, 25, slot.getAdEcpm(), 0);
        }
        // These three formats report 0 even though the adapter would answer 25.
        for (String type : new String[]{"banner", "native", "splash"}) {
            slot.adTypeCode = type;
            assertEquals(type, 0, slot.getAdEcpm(), 0);
        }
    }

    @Test
    public void destroyTakesTheBannerOffTheGameLayout() throws Exception {
        // A fresh layout as the content view, so the banner's wrapper is its only child.
        FrameLayout gameLayout = new FrameLayout(activity);
        activity.setContentView(gameLayout);
        AdEntity banner = Game.apply(Game.position("banner", "csj", "csj.CSJBanner", "945005", 4)).get(0);
        // The test sets tryShow before asking for the banner.
        banner.setTryShow(true);
        banner.showBanner(gameLayout, "home");
        Game.run();
        ViewGroup wrapper = (ViewGroup) gameLayout.getChildAt(0);
        assertEquals("CSJ ad 945005", Game.text(wrapper));

        banner.destroy();
        Game.run();
        // destroy both detaches the wrapper from the game layout and empties it.
        assertEquals(0, gameLayout.getChildCount());
        assertEquals(0, wrapper.getChildCount());

        banner.showBanner(gameLayout, "home");
        Game.run();
        // A later show builds a new wrapper instead of reusing the destroyed one, and the ad is
        // drawn again.
        assertNotSame(wrapper, gameLayout.getChildAt(0));
        assertEquals("CSJ ad 945005", Game.text(gameLayout));
    }
}
