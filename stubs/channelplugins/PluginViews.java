// Stand-in helper for the channel package's plugins: builds the views the plugin stand-ins show.
package channelplugins;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaza.sdk.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PluginViews {

	private PluginViews() {
	}

	/**
	 * Adds to the activity a root view holding the content (tagged tag) and,
	 * if onClose is not null, a close view (tagged tag + "_close") at its top right.
	 *
	 * @param onClick click on the content, or null
	 * @param params  where the root goes: fullScreen(), atBottom() or atPercent()
	 * @return the root view
	 */
	static View add(Activity activity, View content, String tag, View.OnClickListener onClick,
			View.OnClickListener onClose, FrameLayout.LayoutParams params) {
		FrameLayout root = new FrameLayout(activity);
		content.setTag(tag);
		if (onClick != null) {
			content.setOnClickListener(onClick);
		}
		root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (onClose != null) {
			TextView close = text(activity, "X");
			close.setTag(tag + "_close");
			close.setOnClickListener(onClose);
			root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		}
		activity.addContentView(root, params);
		return root;
	}

	/** Removes a root view made by add() from the activity. */
	static void remove(View root) {
		ViewGroup parent = (ViewGroup) root.getParent();
		if (parent != null) {
			parent.removeView(root);
		}
	}

	static TextView text(Activity activity, String text) {
		TextView view = new TextView(activity);
		view.setText(text);
		return view;
	}

	/**
	 * Promo panel: a vertical list with one TextView per game ("gameName"), at most total games.
	 *
	 * @param gameData JSON array of promo games
	 * @return the panel, or null if gameData is not a JSON array
	 */
	static LinearLayout gameList(Activity activity, String gameData, int total) {
		JSONArray games;
		try {
			games = new JSONArray(gameData == null ? "" : gameData);
		} catch (JSONException e) {
			Log.e("ASCSDK_AD", "promo game data is not a JSON array: " + gameData);
			return null;
		}
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < games.length() && i < total; i++) {
			JSONObject game = games.optJSONObject(i);
			if (game != null) {
				list.addView(text(activity, game.optString("gameName")));
			}
		}
		return list;
	}

	static FrameLayout.LayoutParams fullScreen() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	static FrameLayout.LayoutParams atBottom() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
	}

	/** Top left corner at percentX percent of the screen width and percentY percent of its height. */
	static FrameLayout.LayoutParams atPercent(Activity activity, float percentX, float percentY) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		params.leftMargin = (int) (metrics.widthPixels * percentX / 100f);
		params.topMargin = (int) (metrics.heightPixels * percentY / 100f);
		return params;
	}
}
