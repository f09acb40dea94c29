package com.sollaza.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager.RunningAppProcessInfo;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.base.PluginFactory;
import com.sollaza.sdk.platform.ASCPlatform;
import com.sollaza.sdk.plugin.ASCDownload;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import ascserver.AscServer;

/** The jobs the ASC server does for the app: ad config and promo data, ad stats, OBB info and gift codes. */
public class ServerJobsTest extends AppTestBase {

    private static final String UPLOAD = "/ascpubserver/advert/collectUserAdData";

    /** AdControl holds the server's switches, and a new fetch applies what the server says then. */
    @Test
    public void adConfigAndPromoComeFromTheServer() throws Exception {
        startMain();
        assertTrue(ASCAdManager.getInstance().getAdInfoMsg("ad_video"));
        JSONObject game = AscServer.game("1001", "12");
        game.getJSONObject("adConfig").getJSONObject("adSwitch").put("videoSwitch", false);
        game.getJSONObject("promo").put("masterSwitch", false);
        AdControl.getInstance().reqAdControlInfo();
        // Both changes must arrive from the single fetch.
        waitFor(() -> !ASCAdManager.getInstance().getAdInfoMsg("ad_video")
                && !AdControl.getInstance().getElectMainFlag());
    }

    /** Going to the background uploads the ad counts with the user and game; SUCCESS resets them. */
    @Test
    public void backgroundUploadsAdCountsOnce() throws Exception {
        // startQuiet keeps in-out ads off, so coming back adds no count that would change the
        // expected numbers.
        startQuiet();
        ASCAdManager.getInstance().setUserAdInfo(2, 1);
        toBackground(1);
        JSONObject sent = new JSONObject(AscServer.records(UPLOAD).get(0));
        assertEquals(ASCSDK.getInstance().getUserId(), sent.getString("userId"));
        assertEquals(1001, sent.getInt("gameId"));
        assertEquals(1, sent.getInt("intersShowNum"));
        // The upload must log no missing param key message.
        assertTrue(ShadowLog.getLogsForTag("ASCSDK_AD").stream().noneMatch(item -> item.msg.contains("param key")));

        // Back in the foreground, the next upload must carry 0, since the successful upload reset
        // the counts.
        controller.restart();
        toBackground(2);
        assertEquals(0, new JSONObject(AscServer.records(UPLOAD).get(1)).getInt("intersShowNum"));
    }

    /** The counts are kept when the server does not take the upload, and go with the next one. */
    @Test
    public void adCountsKeptWhenServerFails() throws Exception {
        startQuiet();
        ASCAdManager.getInstance().setUserAdInfo(2, 1);
        // Pointing the data at a missing directory makes the server fail the upload; finally
        // restores the data for the next steps and tests.
        System.setProperty("ascserver.data", "target/no-such-dir");
        try {
            AscServer.reload();
            toBackground(1);
        } finally {
            System.clearProperty("ascserver.data");
            AscServer.reload();
        }
        controller.restart();
        toBackground(2);
        // The kept count of 1 goes with the upload after the failed one.
        assertEquals(1, new JSONObject(AscServer.records(UPLOAD).get(0)).getInt("intersShowNum"));
    }

    /** With no download plugin, the OBB file's info reaches the game's onObbInfoResult. */
    @Test
    public void obbInfoReachesTheGame() throws Exception {
        startMain();
        Field plugins = PluginFactory.class.getDeclaredField("supportedPlugins");
        plugins.setAccessible(true);
        ((Map<?, ?>) plugins.get(PluginFactory.getInstance())).remove(6);
        ASCDownload.getInstance().init();
        ASCDownload.getInstance().getDownloadUrl("1");
        waitFor(() -> logged("getObbInfoBack:") != null);
        JSONObject obb = new JSONObject(logged("getObbInfoBack:").substring("getObbInfoBack:".length()));
        assertTrue(obb.getString("obb_url").endsWith("/ascpubserver/files/main.1.obb"));
        // 379 is the length of the served file, and an MD5 in hex is 32 characters.
        assertEquals("379", obb.getString("obb_size"));
        assertEquals(32, obb.getString("obb_md5").length());
        assertEquals("1", obb.getString("obb_part"));
    }

    /** A known gift code gives its gift to onGiftResult; an unknown one (the game's own "0") gives null. */
    @Test
    public void giftCodeExchange() throws Exception {
        // The game's own call sends "0", which the server does not know.
        callGame(startMain(), "exchangeGift");
        waitFor(() -> logged("onGiftResult:") != null);
        assertEquals("onGiftResult:null", logged("onGiftResult:"));
        // Clearing the log lets the next wait find only the new result.
        ShadowLog.clear();
        ASCPlatform.getInstance().exchangeGift("VIP2026");
        waitFor(() -> logged("onGiftResult:") != null);
        assertEquals("onGiftResult:100 gold coins", logged("onGiftResult:"));
    }

    /** Starts the app with the server's in-out ad off, so that coming back shows no ad that counts. */
    private MainActivity startQuiet() throws Exception {
        serverData("adConfig").getJSONObject("adInoutControl").put("enableSwitch", false);
        return startMain();
    }

    /** Sends the app to the background as Android does, and waits for the n-th upload to end. */
    private void toBackground(int uploads) {
        // CACHED importance makes the app look backgrounded, as Android reports it.
        setProcessImportance(RunningAppProcessInfo.IMPORTANCE_CACHED);
        controller.pause().stop();
        // Waiting for exactly n end logs makes each call wait for its own upload.
        waitFor(() -> ShadowLog.getLogsForTag("ASCSDK_AD").stream()
                .filter(item -> item.msg.contains("End UploadUserDataTask")).count() == uploads);
    }

    private static String logged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ASCSDK")) {
            // Only the first match is returned, so older logs must be cleared before waiting for a
            // new one.
            if (item.msg.startsWith(start)) {
                return item.msg;
            }
        }
        return null;
    }
}
