/*
 * Runs native ads of four networks inside a Robolectric game Activity. start() nests a FrameLayout
 * container in the game layout, position() builds each network's native config, and Game.apply
 * turns those configs into AdEntity slots. Each test then calls show(), which clears the shared
 * events list, asks a slot to draw into the container and requires exactly one child. The format
 * switches are static fields on the SDK classes, so they outlive a single test; tests that change
 * them rely on tearDown to put them back.
 */
package com.obnorex.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsLoadManager;
import com.obnorex.merge.entity.AdEntity;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.smart.show.network.bd.view.CustomProgressButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A native ad of each network is drawn from the network's layout at the bottom or top of
 * the container and the game hears show; a dislike hides the message ads.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeTest {

    /**
     * Replaced by start() and, in the dislike test, by a sibling container; show() always draws
     * into whatever this field holds at the time of the call.
     */
    private FrameLayout container;
    /**
     * Receives the message callback's event strings; show() clears it first, so after a show it
     * holds only that show's events.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        start();
    }

    @After
    public void tearDown() {
        // Puts back every static format the tests change, so the next test again starts from csj
        // large images, type 1 for the ylh, baidu and ks material switches, and 2 for the ks
        // interaction type.
        TTAdSdk.feedImageMode = TTAdConstant.IMAGE_MODE_LARGE_IMG;
        NativeUnifiedAD.adPatternType = 1;
        BaiduNativeManager.adActionType = 1;
        KsLoadManager.nativeMaterialType = 1;
        KsLoadManager.nativeInteractionType = 2;
    }

    private void start() {
        // Calling start() again builds a new content view and container, which is how the format
        // test gets a fresh place to draw after changing formats.
        Activity activity = Game.start();
        FrameLayout game = new FrameLayout(activity);
        container = new FrameLayout(activity);
        // The extra level of nesting gives the container a parent, so the dislike test can add a
        // second container beside it.
        game.addView(container);
        activity.setContentView(game);
    }

    private static JSONObject position(String network) throws Exception {
        // Any code other than csj, ylh and ks falls through to baidu; every network gets the same
        // last argument, 5, which becomes the slot's sortPrice.
        switch (network) {
            case "csj": return Game.position("native", "csj", "csj.CSJNative", "945006", 5);
            case "ylh": return Game.position("native", "ylh", "gdt.GDTNative", "7006", 5);
            case "ks": return Game.position("native", "ks", "ks.KSNative", "9006", 5);
            default: return Game.position("native", "baidu", "bd.BDNative", "8006", 5);
        }
    }

    /** Shows the slot's native ad at the bottom of the container; returns the ad's view. */
    private View show(AdEntity slot) throws Exception {
        events.clear();
        slot.showNativeAd("home", container, Game.messageCallback(events), 0, 1);
        Game.run();
        // Exactly one child is required, so a show into a container that already holds an ad must
        // replace it rather than add a second view; the network code serves as the failure
        // message.
        assertEquals(slot.platformCode, 1, container.getChildCount());
        return container.getChildAt(0);
    }

    private static int gravity(View view) {
        // The mask drops the horizontal bits so only TOP or BOTTOM is compared; a view whose
        // params are not FrameLayout ones would throw ClassCastException here.
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
    }

    @Test
    public void everyNetworkDrawsItsNativeAdAtTheBottomOrTop() throws Exception {
        // Slots come back in config order, which the titles array mirrors index by index.
        List<AdEntity> slots = Game.apply(position("csj"), position("ylh"), position("ks"), position("baidu"));
        String[] titles = {"CSJ ad 945006", "GDT native ad 7006", "Kuaishou native ad 9006", "Baidu native ad 8006"};
        for (int i = 0; i < slots.size(); i++) {
            assertTrue(slots.get(i).platformCode + " cached", slots.get(i).hasCache());
            View ad = show(slots.get(i));
            // Only a prefix is checked, since the drawn text can carry more than the title; the
            // whole text is the failure message.
            assertTrue(Game.text(ad), Game.text(ad).startsWith(titles[i]));
            // Every network is expected to anchor the ad at the bottom of the container when shown
            // with showNativeAd.
            assertEquals(slots.get(i).platformCode, Gravity.BOTTOM, gravity(ad));
            assertEquals(Collections.singletonList("show"), events);
        }
        // The placement variant with "p1" is expected to anchor the new ad at the top instead.
        slots.get(0).showNativeAdAtPlacement("home", container, Game.messageCallback(events), 0, "p1");
        Game.run();
        assertEquals(Gravity.TOP, gravity(container.getChildAt(0)));
    }

    @Test
    public void dislikeHidesTheMessageAds() throws Exception {
        List<AdEntity> slots = Game.apply(position("ks"), position("csj"));
        // Keeps the ks ad's container so the test can later check that the csj dislike cleared it
        // too.
        FrameLayout ksContainer = container;
        show(slots.get(0));
        // A new container under the same parent holds the csj ad, so the two ads sit in different
        // views.
        container = new FrameLayout(container.getContext());
        ((ViewGroup) ksContainer.getParent()).addView(container);
        // The dislike button comes from the csj library's layout; clicking it should add close
        // after show.
        show(slots.get(1)).findViewById(com.minigame.lib_csj.R.id.iv_listitem_dislike).performClick();
        Game.run();
        assertEquals(List.of("show", "close"), events);
        assertEquals(0, container.getChildCount());
        // Both containers end up empty: one dislike removes every message ad, not only the one
        // clicked.
        assertEquals(0, ksContainer.getChildCount());
    }

    @Test
    public void aShowWithNothingCachedFails() throws Exception {
        AdEntity ks = Game.apply(position("ks")).get(0);
        // The first show uses up the ks cache.
        View ad = show(ks);
        events.clear();
        ks.showNativeAd("home", container, Game.messageCallback(events), 0, 1);
        Game.run();
        // The second show reports "fail no ad" and leaves the ad from the first show where it was.
        assertEquals(List.of("fail no ad"), events);
        assertEquals(ad, container.getChildAt(0));
    }

    @Test
    public void otherFormatsAreDrawnFromTheirLayouts() throws Exception {
        // Each csj image mode gets a fresh container through start() and a fresh slot, so the
        // title check covers the group-image and video layouts in turn.
        for (int mode : new int[] {TTAdConstant.IMAGE_MODE_GROUP_IMG, TTAdConstant.IMAGE_MODE_VIDEO}) {
            TTAdSdk.feedImageMode = mode;
            start();
            assertTrue("mode " + mode, Game.text(show(Game.apply(position("csj")).get(0))).startsWith("CSJ ad 945006"));
        }
        // The other three networks switch to their alternate formats before their slots are
        // applied, because the format is taken when the ad is loaded, as the ks material change
        // near the end shows.
        NativeUnifiedAD.adPatternType = 2;
        BaiduNativeManager.adActionType = 2;
        KsLoadManager.nativeMaterialType = 2;
        KsLoadManager.nativeInteractionType = 1;
        start();
        List<AdEntity> slots = Game.apply(position("ylh"), position("baidu"), position("ks"));
        View video = show(slots.get(0));
        // With the video pattern the poster image is hidden and the media view carries the ad and
        // its title.
        assertEquals(View.GONE, video.findViewById(com.minigame.lib_gdt.R.id.img_poster).getVisibility());
        View media = video.findViewById(com.minigame.lib_gdt.R.id.gdt_media_view);
        assertEquals(View.VISIBLE, media.getVisibility());
        assertEquals("GDT native ad 7006", Game.text(media));
        // baidu action type 2 gives a visible download row whose last child is the progress
        // button.
        ViewGroup download = show(slots.get(1)).findViewById(com.minigame.lib_bd.R.id.app_download_container);
        assertEquals(View.VISIBLE, download.getVisibility());
        assertTrue(download.getChildAt(download.getChildCount() - 1) instanceof CustomProgressButton);

        View single = show(slots.get(2));
        assertNotNull(single.findViewById(com.minigame.lib_ks.R.id.ad_image));
        TextView button = single.findViewById(com.minigame.lib_ks.R.id.app_download_btn);
        // After Game.run the ks download button's label is expected to change to the text asserted
        // below.
        button.performClick();
        Game.run();
        assertEquals("开始下载", button.getText().toString());
        // The new material type only takes effect once cacheAd loads a fresh ad; that ad's layout
        // then has ad_image_left.
        KsLoadManager.nativeMaterialType = 3;
        slots.get(2).cacheAd();
        Game.run();
        assertNotNull(show(slots.get(2)).findViewById(com.minigame.lib_ks.R.id.ad_image_left));
    }
}
