package com.sollaza.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sollaza.adsdk.control.AdControl;
import com.sollaza.adsdk.platform.ASCAdPlatform;
import com.sollaza.adsdk.plugin.ASCAdNative;
import com.sollaza.sdk.plugin.ASCAnnouncement;
import com.sollaza.sdk.plugin.ASCDownload;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ascserver.AscServer;
import channelplugins.NativeAdPlugin;

/** The channel plugins as the game reaches them: promo (elect, gif), feed, native ads, announcement, OBB. */
public class PluginsTest extends AppTestBase {

    private MainActivity main;

    private View find(String tag) {
        return findTag(main, tag);
    }

    private boolean shown(String tag) {
        View view = find(tag);
        // isShown is false unless the view and all its ancestors are visible and attached.
        return view != null && view.isShown();
    }

    private void start() {
        main = startMain();
        waitFor(() -> find("elect") != null && find("elect_gif") != null);
        idleFor(3000); // the Mimo ads come up 3 s after the start
    }

    /** Where a plugin put its view: the top left corner at x, y percent of the screen. */
    private void assertAt(String tag, int x, int y) {
        // The position is set on the tagged view's parent. On a screen 1080 px wide, x = 10 gives
        // 1080 * 10 / 100 = 108 px; the division truncates.
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) ((View) find(tag).getParent()).getLayoutParams();
        assertEquals(main.getResources().getDisplayMetrics().widthPixels * x / 100, at.leftMargin);
        assertEquals(main.getResources().getDisplayMetrics().heightPixels * y / 100, at.topMargin);
    }

    private void click(String tag) {
        find(tag).performClick();
        // This runs what the click posted to the main looper.
        idleFor(0);
    }

    /** The game's showElect ("click") shows the promo games (maxDisplay of them) even when popupRatio never allows. */
    @Test
    public void electClickShowsPromoGames() throws Exception {
        // With this ratio, showElect("pause") below shows nothing, while the game's own call still
        // does.
        serverData("promo").getJSONObject("promoData").put("popupRatio", "0:1");
        start();
        assertTrue(ASCAdPlatform.getInstance().getElectFlag());
        ASCAdPlatform.getInstance().showElect("pause");
        assertFalse(shown("elect"));
        callGame(controller.get(), "showElect");
        assertTrue(shown("elect"));
        // 4 comes from maxDisplay in the served promo data.
        assertEquals(4, ((ViewGroup) find("elect")).getChildCount());
    }

    /** popupRatio "1:0" shows other types too; masterSwitch off turns getElectFlag off. */
    @Test
    public void electRatioAndMasterSwitch() throws Exception {
        serverData("promo").getJSONObject("promoData").put("popupRatio", "1:0");
        start();
        ASCAdPlatform.getInstance().showElect("pause");
        assertTrue(shown("elect"));

        // The change takes effect only after a new fetch.
        serverData("promo").put("masterSwitch", false);
        AdControl.getInstance().reqAdControlInfo();
        waitFor(() -> !ASCAdPlatform.getInstance().getElectFlag());
    }

    /** showElectGif(x, y) shows the gif promo there; hideElectGif hides it. */
    @Test
    public void electGifShowsAtPointAndHides() {
        start();
        ASCAdPlatform.getInstance().showElectGif(10, 20);
        assertTrue(shown("elect_gif"));
        assertEquals(2, ((ViewGroup) find("elect_gif")).getChildCount());
        assertAt("elect_gif", 10, 20);
        ASCAdPlatform.getInstance().hideElectGif();
        assertFalse(shown("elect_gif"));
    }

    /** getFeedFlag follows feedSwitch; showFeed shows the feed, hideFeed hides it. */
    @Test
    public void feedFollowsSwitchShowsAndHides() throws Exception {
        start();
        assertTrue(ASCAdPlatform.getInstance().getFeedFlag());
        ASCAdPlatform.getInstance().showFeed(30, 40);
        assertTrue(shown("feed"));
        assertAt("feed", 30, 40);
        ASCAdPlatform.getInstance().hideFeed();
        assertFalse(shown("feed"));

        serverData("adConfig").getJSONObject("adSwitch").put("feedSwitch", false);
        AdControl.getInstance().reqAdControlInfo();
        waitFor(() -> !ASCAdPlatform.getInstance().getFeedFlag());
    }

    /** Native banner first: showBanner/hideBanner reach the native banner, whose show is counted and uploaded. */
    @Test
    public void nativeBannerPriority() throws Exception {
        serverData("adConfig").getJSONObject("adSwitch").put("nativeBannerSwitch", true);
        serverData("adConfig").getJSONObject("adBannerControl").put("priority", "nativeBanner");
        start();
        callGame(main, "showBanner");
        idleFor(0);
        assertTrue(shown("native_banner"));
        callGame(main, "hideBanner");
        idleFor(0);
        assertFalse(shown("native_banner"));
        controller.pause().stop();
        waitFor(() -> !AscServer.records("/ascpubserver/advert/collectUserAdData").isEmpty());
        assertTrue(AscServer.records("/ascpubserver/advert/collectUserAdData").get(0)
                .contains("\"nativeBannerShowNum\":1"));
    }

    /** Only nativeIntersRatio in the combination sends showInters to the native one, if nativeIntersSwitch is on. */
    @Test
    public void combineRatioUsesNativeInters() throws Exception {
        serverData("adConfig").getJSONObject("adSwitch").put("nativeIntersSwitch", true);
        serverData("adConfig").put("adCombineControl", new JSONObject(
                "{enableSwitch:true,intersRatio:0,splashRatio:0,nativeIntersRatio:1}"));
        start();
        callGame(main, "showInters");
        idleFor(0);
        assertTrue(shown("native_inters"));
        // The Mimo interstitial must not be added when the native one is used.
        assertNull(find("mimo_AD_INTERSTITIAL"));
        click("native_inters_close");

        // With the switch off, showInters falls back to the Mimo interstitial.
        serverData("adConfig").getJSONObject("adSwitch").put("nativeIntersSwitch", false);
        AdControl.getInstance().reqAdControlInfo();
        waitFor(() -> !AdControl.getInstance().getNativeIntersEnable());
        callGame(main, "showInters");
        idleFor(0);
        assertNull(find("native_inters"));
        assertTrue(shown("mimo_AD_INTERSTITIAL"));
    }

    /** rewardCallback "intersNativeReward": showVideo shows the native interstitial; closing rewards. */
    @Test
    public void videoAsNativeIntersRewards() throws Exception {
        serverData("adConfig").getJSONObject("adVideoControl").put("rewardCallback", "intersNativeReward");
        start();
        callGame(main, "showVideo", "PopUpSlowDown");
        idleFor(0);
        assertTrue(shown("native_inters"));
        click("native_inters_close");
        assertTrue(StartTest.logged("ASCSDK", "onVideoResult result:1"));
        assertTrue(StartTest.logged("Unity", "UnitySendMessage PopUpSlowDown RewardSlowDown"));
    }

    /** rewardWhether: a native splash closed without a click gives 0, a clicked one gives 1; loadNativeAdSplash loads it. */
    @Test
    public void videoAsNativeSplashNeedsClick() throws Exception {
        serverData("adConfig").getJSONObject("adVideoControl").put("rewardCallback", "splashNativeReward")
                .put("rewardWhether", true);
        start();
        callGame(main, "showVideo", "PopUpSlowDown");
        idleFor(0);
        // The first showVideo leaves the native splash unloaded until loadNativeAdSplash runs.
        assertFalse(ASCAdNative.getInstance().getNativeSplashFlag());
        ASCAdNative.getInstance().loadNativeAdSplash();
        assertTrue(ASCAdNative.getInstance().getNativeSplashFlag());
        click("native_splash_close");
        // Closing without a click gives no reward.
        assertTrue(StartTest.logged("ASCSDK", "onVideoResult result:0"));
        callGame(main, "showVideo", "PopUpSlowDown");
        idleFor(0);
        click("native_splash");
        click("native_splash_close");
        assertTrue(StartTest.logged("ASCSDK", "onVideoResult result:1"));
    }

    /** nativeVideoSwitch + rewardCallback "nativeVideo": the native video rewards only when played to the end. */
    @Test
    public void nativeVideoRewardsWhenPlayed() throws Exception {
        serverData("adConfig").getJSONObject("adSwitch").put("nativeVideoSwitch", true);
        serverData("adConfig").getJSONObject("adVideoControl").put("rewardCallback", "nativeVideo");
        start();
        callGame(main, "showVideo", "PopUpSlowDown");
        idleFor(0);
        assertTrue(shown("native_video"));
        click("native_video_close");
        assertTrue(StartTest.logged("ASCSDK", "onVideoResult result:0"));
        callGame(main, "showVideo", "PopUpSlowDown");
        // The clock moves by the whole video length, so the close counts as played to the end.
        idleFor(NativeAdPlugin.VIDEO_MILLIS);
        click("native_video_close");
        assertTrue(StartTest.logged("ASCSDK", "onVideoResult result:1"));
    }

    /** showAnnoMadeOne shows the first notice three times, then the second. */
    @Test
    public void announcementShowsEachNoticeThreeTimes() {
        start();
        ASCAnnouncement.getInstance().setAnnoList("[{noticeID:'n1',title:'T1',contentText:'C1'},"
                + "{noticeID:'n2',title:'T2',contentText:'C2'}]");
        // Four calls: the first three show T1 and the fourth shows T2.
        for (int i = 0; i < 4; i++) {
            ASCAnnouncement.getInstance().showAnnoMadeOne();
            String title = i < 3 ? "T1" : "T2";
            assertEquals(title, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
    }

    /** getDownloadUrl downloads the OBB, reports success and uploads it; a second call says it is there. */
    @Test
    public void obbDownloadsOnce() {
        start();
        ASCDownload.getInstance().getDownloadUrl("1");
        waitFor(() -> StartTest.logged("ASCSDK", "getObbInfoBack:downloadSuccess"));
        // The saved file must be as long as the one the server serves.
        assertEquals(new File("stubs/ascserver/data/files/main.1.obb").length(),
                new File(main.getFilesDir(), "obb/main.1.obb").length());
        waitFor(() -> !AscServer.records("/ascpubserver/obb/collectDownload").isEmpty());
        assertTrue(AscServer.records("/ascpubserver/obb/collectDownload").get(0).contains("main.1.obb"));

        ASCDownload.getInstance().getDownloadUrl("1");
        // A second call only toasts; nothing is downloaded again.
        waitFor(() -> "资源文件已下载,请勿重复下载!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
