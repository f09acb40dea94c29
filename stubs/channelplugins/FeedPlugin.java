// Stand-in for the channel package's feed ad plugin (IFeed, type 104).
package channelplugins;

import android.app.Activity;
import android.view.View;

import com.sollaza.adsdk.IFeed;
import com.sollaza.sdk.log.Log;

public class FeedPlugin implements IFeed {

	private static final String TAG = "ASCSDK_AD";

	private final Activity activity;
	private boolean loaded = false;
	private View feed = null;

	public FeedPlugin(Activity activity) {
		this.activity = activity;
		loaded = true;
		Log.d(TAG, "FeedPlugin loaded");
	}

	@Override
	public void showFeed(float px, float py) {
		Log.d(TAG, "FeedPlugin showFeed x : " + px + " y : " + py);
		if (feed == null) {
			feed = PluginViews.add(activity, PluginViews.text(activity, "feed"), "feed", null, null,
					PluginViews.atPercent(activity, px, py));
		} else {
			feed.setLayoutParams(PluginViews.atPercent(activity, px, py));
			feed.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideFeed() {
		Log.d(TAG, "FeedPlugin hideFeed");
		if (feed != null) {
			feed.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean getFeedFlag() {
		return loaded;
	}
}
