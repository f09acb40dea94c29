// Stand-in for the channel package's promo (elect) plugin (IElect, type 102).
package channelplugins;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.sollaza.adsdk.IElect;
import com.sollaza.adsdk.control.AdControl;
import com.sollaza.sdk.log.Log;

public class ElectPlugin implements IElect {

	private static final String TAG = "ASCSDK_AD";

	private final Activity activity;
	private View panel = null;

	public ElectPlugin(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void initElect() {
		Log.d(TAG, "ElectPlugin initElect");
		LinearLayout games = PluginViews.gameList(activity, AdControl.getInstance().getElectGameData(),
				AdControl.getInstance().getGameTotal());
		if (games == null) {
			return;
		}
		if (panel != null) {
			PluginViews.remove(panel);
		}
		panel = PluginViews.add(activity, games, "elect", null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "ElectPlugin closed");
				panel.setVisibility(View.GONE);
			}
		}, PluginViews.fullScreen());
		panel.setVisibility(View.GONE);
	}

	@Override
	public void showElect() {
		if (panel == null) {
			Log.d(TAG, "ElectPlugin showElect: initElect has not built the panel");
			return;
		}
		Log.d(TAG, "ElectPlugin showElect");
		panel.setVisibility(View.VISIBLE);
	}
}
