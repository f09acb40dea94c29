// Stand-in for the channel package's gif promo (elect gif) plugin (IElectGif, type 103).
package channelplugins;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.sollaza.adsdk.IElectGif;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.sdk.log.Log;

public class ElectGifPlugin implements IElectGif {

	private static final String TAG = "ASCSDK_AD";

	private final Activity activity;
	private View panel = null;

	public ElectGifPlugin(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void initElect() {
		Log.d(TAG, "ElectGifPlugin initElect");
		LinearLayout games = PluginViews.gameList(activity, AdControl.getInstance().getElectGameGifData(),
				AdControl.getInstance().getGameGifTotal());
		if (games == null) {
			return;
		}
		if (panel != null) {
			PluginViews.remove(panel);
		}
		panel = PluginViews.add(activity, games, "elect_gif", null, null, PluginViews.atPercent(activity, 0, 0));
		panel.setVisibility(View.GONE);
	}

	@Override
	public void showElectGif(float px, float py) {
		if (panel == null) {
			Log.d(TAG, "ElectGifPlugin showElectGif: initElect has not built the panel");
			return;
		}
		Log.d(TAG, "ElectGifPlugin showElectGif x : " + px + " y : " + py);
		panel.setLayoutParams(PluginViews.atPercent(activity, px, py));
		panel.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideElectGif() {
		Log.d(TAG, "ElectGifPlugin hideElectGif");
		if (panel != null) {
			panel.setVisibility(View.GONE);
		}
	}
}
