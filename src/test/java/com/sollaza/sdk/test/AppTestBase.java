package com.sollaza.sdk.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.base.AdPluginFactory;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.adsdk.platform.ASCAdPlatform;
import com.sollaza.adsdk.plugin.ASCAd;
import com.sollaza.adsdk.plugin.ASCAdNative;
import com.sollaza.adsdk.plugin.ASCElect;
import com.sollaza.adsdk.plugin.ASCElectGif;
import com.sollaza.adsdk.plugin.ASCFeed;
import com.sollaza.adsdk.plugin.ASCUserInfo;
import com.sollaza.adsdk.utils.AdInfoSaveUtil;
import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.AdXiaomiSDK;
import com.sollaza.sdk.XMSDK;
import com.sollaza.sdk.base.PluginFactory;
import com.sollaza.sdk.platform.ASCPlatform;
import com.sollaza.sdk.plugin.ASCAnnouncement;
import com.sollaza.sdk.plugin.ASCDownload;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.io.FileReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import ascserver.AscServer;

/**
 * Starts every test from a fresh app: the SDK's singletons live in static fields, which Robolectric keeps
 * between tests, so they are cleared; the ASC server stand-in runs where the app's config points.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Every class whose static state must not leak between tests belongs here; one left out keeps
     * its values from the last test.
     */
    private static final Class<?>[] STATIC_STATE = { ASCSDK.class, ASCPlatform.class, PluginFactory.class,
            ASCAnnouncement.class, ASCDownload.class, XMSDK.class, AdXiaomiSDK.class, FloatPopup.class,
            FloatPopupItem.class, MainActivity.class, Util.class, ASCAdManager.class, ASCAdPlatform.class,
            AdControl.class, AdPluginFactory.class, ASCAd.class, ASCAdNative.class, ASCElect.class, ASCElectGif.class,
            ASCFeed.class, ASCUserInfo.class, AdInfoSaveUtil.class, MiCommplatform.class, MimoSdk.class };

    protected ActivityController<MainActivity> controller;

    @Before
    public void freshApp() throws Exception {
        // Android log calls are printed, so a failing test shows what the SDK logged.
        ShadowLog.stream = System.out;
        for (Class<?> cls : STATIC_STATE) {
            for (Field field : cls.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Static finals are skipped; they keep their values as constants.
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    // Primitive fields get their default, read from a new one-element array of
                    // that type: int gives 0, boolean gives false.
                    field.set(null, type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null);
                }
            }
        }
        Properties config = new Properties();
        // The path is relative to the working directory, so tests must run from the module root.
        config.load(new FileReader("src/main/assets/developer_config.properties"));
        // The server listens on the port of ASCSERVER_URL, so the app's requests reach it. reload
        // runs for every test, because tests edit the served data in place.
        AscServer.start(new URL(config.getProperty("ASCSERVER_URL")).getPort());
        AscServer.reload();
    }

    /** Starts MainActivity as SplashActivity does, and waits for the server's whole ad config and promo data. */
    protected MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // Both conditions together mean the ad config and the promo data have both arrived.
        waitFor(() -> !AdControl.getInstance().getBannerMoveDirect().isEmpty() && AdControl.getInstance().getElectMainFlag());
        return controller.get();
    }

    /** The data the ASC server stand-in answers with for the app's game: "adConfig", "promo", ... */
    protected static JSONObject serverData(String part) throws Exception {
        // 1001 is the gameId the app sends, as the upload test checks.
        return AscServer.game("1001", "12").getJSONObject(part);
    }

    /** The app's process (named as Android names it: the package) at this importance. */
    protected static void setProcessImportance(int importance) {
        Context context = RuntimeEnvironment.getApplication();
        // The process name must equal the package, so that the single entry below is taken as the
        // app's process.
        context.getApplicationInfo().processName = context.getPackageName();
        RunningAppProcessInfo info = new RunningAppProcessInfo(context.getPackageName(), 1, null);
        info.importance = importance;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    /** The view with this tag in the activity's window (ads and plugins tag their views). */
    protected static View findTag(Activity activity, String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    /** Runs the main looper until the condition holds (background tasks run on real threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 s. Each round runs the main looper, then sleeps 10 ms so background
        // threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs what the last background step posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the app's clock on, running what the main looper has due. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Calls a MainActivity method the way the Unity game does (by name). */
    protected static Object callGame(MainActivity activity, String name, Object... args) throws Exception {
        // The first declared method with this name and argument count is taken; overloads are not
        // told apart by type.
        for (Method method : MainActivity.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(activity, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
