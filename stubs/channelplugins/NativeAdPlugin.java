// Stand-in for the channel package's native ad plugin (IAdNative, type 101).
package channelplugins;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.adsdk.IAdNative;
import com.sollaza.sdk.log.Log;

import java.util.Arrays;
import java.util.List;

public class NativeAdPlugin implements IAdNative {

	/** How long the stand-in video plays before it counts as watched to the end. */
	public static final int VIDEO_MILLIS = 5000;

	private static final String TAG = "ASCSDK_AD";

	private static final List<String> METHODS = Arrays.asList(
			"loadNativeAdBanner", "showNativeBanner", "setNativeBannerPos", "hideNativeBanner",
			"loadNativeAdInters", "showNativeAdInters", "hideNativeAdInters",
			"loadNativeAdVideo", "showNativeAdVideo", "hideNativeAdVideo",
			"loadNativeAdSplash", "showNativeAdSplash", "hideNativeAdSplash",
			"getNativeVideoFlag", "getNativeIntersFlag", "getNativeSplashFlag");

	private final Activity activity;

	private boolean bannerLoaded = false;
	private View banner = null;
	private boolean bannerPosSet = false;
	private float bannerX;
	private float bannerY;

	private final FullScreenAd inters = new FullScreenAd("native_inters", 6, "ad_inters");
	private final FullScreenAd splash = new FullScreenAd("native_splash", 7, "ad_splash");
	private final FullScreenAd video = new FullScreenAd("native_video", 8, "ad_video");

	public NativeAdPlugin(Activity activity) {
		this.activity = activity;
		loadNativeAdBanner();
		loadNativeAdInters();
		loadNativeAdSplash();
		loadNativeAdVideo();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return METHODS.contains(methodName);
	}

	@Override
	public void loadNativeAdBanner() {
		Log.d(TAG, "NativeAdPlugin loadNativeAdBanner");
		bannerLoaded = true;
	}

	@Override
	public void showNativeBanner() {
		if (!bannerLoaded) {
			Log.d(TAG, "NativeAdPlugin showNativeBanner: not loaded");
			return;
		}
		if (banner == null) {
			banner = PluginViews.add(activity, PluginViews.text(activity, "native_banner"), "native_banner",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.d(TAG, "NativeAdPlugin native_banner clicked");
							ASCAdManager.getInstance().setUserAdInfo(5, 2);
						}
					}, null, bannerParams());
		} else {
			banner.setLayoutParams(bannerParams());
			banner.setVisibility(View.VISIBLE);
		}
		Log.d(TAG, "NativeAdPlugin showNativeBanner");
		ASCAdManager.getInstance().setUserAdInfo(5, 1);
	}

	private FrameLayout.LayoutParams bannerParams() {
		return bannerPosSet ? PluginViews.atPercent(activity, bannerX, bannerY) : PluginViews.atBottom();
	}

	@Override
	public void setNativeBannerPos(float percentageX, float percentageY) {
		Log.d(TAG, "NativeAdPlugin setNativeBannerPos x : " + percentageX + " y : " + percentageY);
		bannerPosSet = true;
		bannerX = percentageX;
		bannerY = percentageY;
	}

	@Override
	public void hideNativeBanner() {
		Log.d(TAG, "NativeAdPlugin hideNativeBanner");
		if (banner != null) {
			banner.setVisibility(View.GONE);
		}
	}

	@Override
	public void loadNativeAdInters() {
		inters.load();
	}

	@Override
	public void showNativeAdInters() {
		inters.show();
	}

	@Override
	public void hideNativeAdInters() {
		inters.close();
	}

	@Override
	public void loadNativeAdVideo() {
		video.load();
	}

	@Override
	public void showNativeAdVideo() {
		video.show();
	}

	@Override
	public void hideNativeAdVideo() {
		video.close();
	}

	@Override
	public void loadNativeAdSplash() {
		splash.load();
	}

	@Override
	public void showNativeAdSplash() {
		splash.show();
	}

	@Override
	public void hideNativeAdSplash() {
		splash.close();
	}

	@Override
	public boolean getNativeVideoFlag() {
		return video.loaded;
	}

	@Override
	public boolean getNativeIntersFlag() {
		return inters.loaded;
	}

	@Override
	public boolean getNativeSplashFlag() {
		return splash.loaded;
	}

	/** Native interstitial, splash or video: full screen, with a close view. */
	private class FullScreenAd {
		private final String tag;
		private final int infoKey;
		private final String closeName;

		private boolean loaded = false;
		private View view = null;
		private boolean clicked = false;
		private boolean played = false;

		FullScreenAd(String tag, int infoKey, String closeName) {
			this.tag = tag;
			this.infoKey = infoKey;
			this.closeName = closeName;
		}

		void load() {
			Log.d(TAG, "NativeAdPlugin load " + tag);
			loaded = true;
		}

		void show() {
			if (!loaded) {
				Log.d(TAG, "NativeAdPlugin show " + tag + ": not loaded");
				return;
			}
			Log.d(TAG, "NativeAdPlugin show " + tag);
			loaded = false;
			clicked = false;
			played = false;
			final View shown = PluginViews.add(activity, PluginViews.text(activity, tag), tag,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.d(TAG, "NativeAdPlugin " + tag + " clicked");
							clicked = true;
							ASCAdManager.getInstance().setUserAdInfo(infoKey, 2);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							close();
						}
					}, PluginViews.fullScreen());
			view = shown;
			ASCAdManager.getInstance().setUserAdInfo(infoKey, 1);
			if (this == video) {
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						if (view == shown) {
							Log.d(TAG, "NativeAdPlugin " + tag + " played to the end");
							played = true;
						}
					}
				}, VIDEO_MILLIS);
			}
		}

		void close() {
			if (view == null) {
				return;
			}
			boolean isSucc = this == video ? played : clicked;
			Log.d(TAG, "NativeAdPlugin close " + tag + " isSucc : " + isSucc);
			PluginViews.remove(view);
			view = null;
			ASCAdManager.getInstance().setCallbackForAdClose(closeName, isSucc);
			load();
		}
	}
}
