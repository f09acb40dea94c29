package com.sollaza.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.XMSDK;
import com.sollaza.sdk.mi.TransparentPayActivity;
import com.sollaza.sdk.platform.ASCPlatform;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import ascserver.AscServer;

/** Switch account, exit, Xiaomi pay and the music float button, from the app's start. */
public class AccountPayMusicTest extends AppTestBase {

    /** Switch account logs in again through Xiaomi: a new uid reaches onSwitchAccount; a failed login toasts. */
    @Test
    public void switchLoginGivesNewUserOrLoginFailed() {
        startMain();
        // startMain has already logged in, so this is the uid from the first login.
        String first = ASCSDK.getInstance().getUserId();
        ASCPlatform.getInstance().switchLogin();
        String second = ASCSDK.getInstance().getUserId();
        assertNotEquals(first, second);
        assertTrue(StartTest.logged("ASCSDK", "onSwitchAccount. token:userID:" + second));
        // A switch must report through onSwitchAccount and not as an ordinary login result with
        // code 4.
        assertFalse(StartTest.logged("ASCSDK", "onLoginResult. code:4;token:userID:" + second));

        // Login answer -102 makes the next switch fail: code 5 with a null token, a toast, and the
        // earlier uid left in place.
        MiCommplatform.getInstance().setLoginAnswer(-102);
        ASCPlatform.getInstance().switchLogin();
        assertTrue(StartTest.logged("ASCSDK", "onLoginResult. code:5;token:null"));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals(second, ASCSDK.getInstance().getUserId());
    }

    /** Back key: the ad stats are uploaded, then the Xiaomi exit ends the activity; a volume key goes on to Android. */
    @Test
    public void backKeyUploadsStatsAndExitsThroughXiaomi() {
        MainActivity activity = startMain();
        // Records one interstitial show, so the upload below carries intersShowNum 1.
        ASCAdManager.getInstance().setUserAdInfo(2, 1);
        // The activity does not consume a volume key: onKeyDown returns false and the activity
        // keeps running.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // No dialog appears, because the back key used Xiaomi's exit rather than the game's own
        // dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        String path = "/ascpubserver/advert/collectUserAdData";
        // The upload runs on a background thread, so waitFor pumps the main looper until the
        // server has recorded it. Exactly one upload is expected.
        waitFor(() -> !AscServer.records(path).isEmpty());
        List<String> uploads = AscServer.records(path);
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).contains("\"intersShowNum\":1"));
    }

    /** With no channel exit, the game's own dialog asks and the activity stays. */
    @Test
    public void exitWithoutChannelExitShowsGameDialog() throws Exception {
        MainActivity activity = startMain();
        // Clearing userPlugin makes exitSDK skip the channel exit and take the callback branch,
        // which leads to the game's own confirmation dialog.
        Field plugin = ASCPlatform.class.getDeclaredField("userPlugin");
        plugin.setAccessible(true);
        plugin.set(ASCPlatform.getInstance(), null);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出确认", shadowOf(dialog).getTitle());
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    /** Pay opens TransparentPayActivity, whose Xiaomi answer maps to the game's pay result (no order: 11). */
    @Test
    public void payMapsXiaomiAnswers() {
        MainActivity activity = startMain();
        // Started without an intent, the pay activity has no buyInfo and reports code 11 straight
        // away.
        Robolectric.buildActivity(TransparentPayActivity.class).setup();
        assertTrue(StartTest.logged("ASCSDK", "pay result. code:11;msg:buyInfo is null"));
        XMSDK.getInstance().pay(new MiBuyInfo());
        // XMSDK.pay launches TransparentPayActivity from the main activity. The same intent is
        // replayed below for each Xiaomi answer.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransparentPayActivity.class.getName(), intent.getComponent().getClassName());
        TransparentPayActivity pay = Robolectric.buildActivity(TransparentPayActivity.class, intent).setup().get();
        // The default pay answer, -1, maps to code 11, and the pay activity finishes.
        assertTrue(StartTest.logged("ASCSDK", "pay result. code:11;msg:pay failed. code:-1"));
        assertTrue(pay.isFinishing());

        // Answer -12 maps to code 33 with a cancel toast, and answer 0 below maps to code 10.
        MiCommplatform.getInstance().setPayAnswer(-12);
        Robolectric.buildActivity(TransparentPayActivity.class, intent).setup();
        assertTrue(StartTest.logged("ASCSDK", "pay result. code:33"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        MiCommplatform.getInstance().setPayAnswer(0);
        Robolectric.buildActivity(TransparentPayActivity.class, intent).setup();
        assertTrue(StartTest.logged("ASCSDK", "pay result. code:10"));
    }

    /** The float button toggles the music; close hides it; destroy releases it. */
    @Test
    public void floatButtonTogglesMusic() {
        // Gives every data source a 1000 ms length with no preparation delay, so the shadow player
        // can play it.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity activity = startMain();
        activity.start_music();
        assertTrue(MainActivity.mp.isPlaying());
        activity.set_unity();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // FloatPopup.show adds the button through addContentView, so it is the last child of the
        // content view.
        ImageView button = (ImageView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(R.drawable.sound, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, button.getVisibility());
        // The first click stops the music and clears mp. The second click starts it again.
        button.performClick();
        assertNull(MainActivity.mp);
        button.performClick();
        assertTrue(MainActivity.mp.isPlaying());
        activity.close_unity();
        assertEquals(View.GONE, button.getVisibility());
        // Showing again must reuse the hidden button, so the child count stays the same.
        int children = content.getChildCount();
        activity.set_unity();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(children, content.getChildCount());
        FloatPopup popup = FloatPopup.getInstance();
        // Destroying the activity releases FloatPopup: the button is detached and getInstance
        // returns a new object.
        controller.pause().stop().destroy();
        assertNull(button.getParent());
        assertNotSame(popup, FloatPopup.getInstance());
    }

    /** Back from the background, the music plays again only if the player left it on. */
    @Test
    public void musicComesBackOnlyIfOn() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity activity = startMain();
        activity.start_music();
        // Going to the background clears the player. After the restart it plays again, because the
        // music was left on.
        controller.pause().stop();
        assertNull(MainActivity.mp);
        controller.restart().start().resume();
        idleFor(10);
        assertTrue(MainActivity.mp.isPlaying());

        // Clicking FloatPopupItem with a null view turns the music off, so after another
        // background and foreground cycle mp stays null.
        new FloatPopupItem(activity).onClick(null);
        controller.pause().stop().restart().start().resume();
        idleFor(10);
        assertNull(MainActivity.mp);
    }
}
