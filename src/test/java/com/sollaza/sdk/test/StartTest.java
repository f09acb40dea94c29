/*
 * Runs the app's launch under Robolectric, reading started intents off the splash's shadow, then
 * checks the ASCSDK log and the SDK's user id once MainActivity is set up. The logged helper, also
 * used by XiaomiAdsTest, searches Robolectric's captured log.
 */
package com.sollaza.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sollaza.adsdk.control.AdControl;
import com.sollaza.sdk.ASCSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, as Android runs it: the launcher SplashActivity opens MainActivity after 3 s, which inits
 * the SDK (init -> login through XMUser) and the ad SDK. README's start command runs this test.
 */
public class StartTest extends AppTestBase {

    @Test
    public void splashOpensMainWhichInitsAndLogsIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This is read first to move the queue past the permission request, so the next call
        // yields the MainActivity intent.
        Intent permissions = shadowOf(splash).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", permissions.getAction());
        waitFor(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The id is empty before MainActivity exists, so the final non-empty check shows that its
        // login stored one.
        assertEquals("", ASCSDK.getInstance().getUserId());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        waitFor(() -> AdControl.getInstance().getServiceFlag());

        assertTrue(logged("ASCSDK", "init result.code:1;msg:init success"));
        // The expected text is built from the stored id, so it matches only if the logged id
        // equals it.
        assertTrue(logged("ASCSDK", "onLoginResult. code:4;token:userID:" + ASCSDK.getInstance().getUserId()));
        assertFalse(ASCSDK.getInstance().getUserId().isEmpty());
    }

    /**
     * Returns true at the first message under tag that contains text, and false if none does or
     * the tag logged nothing.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
