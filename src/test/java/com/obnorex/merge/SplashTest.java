/*
 * Drives the csj splash through its own Activity. setUp applies one splash position. showSplash
 * builds the config the adapter expects, checks the Intent the adapter fires at CSJSplashActivity,
 * then builds that Activity with Robolectric and runs pending work. The two tests differ in the ad
 * id: the first uses 945007 and expects a drawn splash that times out; the second passes an empty
 * id and expects the Activity to finish with nothing drawn.
 */
package com.obnorex.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obnorex.merge.entity.AdEntity;
import com.smart.show.network.csj.activity.CSJSplashActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The CSJ splash position starts CSJSplashActivity, which loads and shows the splash and
 * finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * The game Activity whose started Intents showSplash inspects.
     */
    private Activity game;
    private AdEntity splash;

    @Before
    public void setUp() throws Exception {
        game = Game.start();
        splash = Game.apply(Game.position("splash", "csj", "csj.CSJSplash", "945007", 3)).get(0);
    }

    /** Shows the splash the way the game does, for this code id; returns the started Activity. */
    private Activity showSplash(String adId) throws Exception {
        // Copies the slot's stored config and adds the position, id, network and format keys; the
        // adapter builds the Intent extras checked below from this config.
        JSONObject config = new JSONObject(splash.adConfigJson)
                .put("positionName", "launch")
                .put("adId", adId)
                .put("platformCode", splash.platformCode)
                .put("adTypeCode", splash.adTypeCode);
        splash.adapter.showSplash(config);
        // getNextStartedActivity removes the Intent it returns, so each showSplash call sees only
        // its own start; if no Activity was started it returns null and the next line fails.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(CSJSplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(adId, intent.getStringExtra("splash_rit"));
        assertEquals("launch", intent.getStringExtra("positionName"));
        // adSid is csj_splash_ followed by the ad id, e.g. csj_splash_945007.
        assertEquals("csj_splash_" + adId, intent.getStringExtra("adSid"));
        // setup() takes the Activity through create, start and resume, so the load begins before
        // Game.run.
        Activity activity = Robolectric.buildActivity(CSJSplashActivity.class, intent).setup().get();
        Game.run();
        return activity;
    }

    @Test
    public void splashShowsAndFinishesWhenItTimesOut() throws Exception {
        Activity activity = showSplash("945007");
        assertEquals("CSJ ad 945007 Skip", Game.text(activity.findViewById(android.R.id.content)));
        assertFalse(activity.isFinishing());
        // Advancing the main looper by five seconds passes the splash timeout, after which the
        // Activity is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashFinishesWhenTheLoadFails() throws Exception {
        Activity activity = showSplash("");
        assertTrue(activity.isFinishing());
        assertEquals("", Game.text(activity.findViewById(android.R.id.content)));
    }
}
