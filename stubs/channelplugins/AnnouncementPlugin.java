// Stand-in for the channel package's announcement plugin (IAnnouncement, type 21).
package channelplugins;

import android.app.AlertDialog;

import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.IAnnouncement;
import com.sollaza.sdk.log.Log;
import com.sollaza.sdk.plugin.ASCAnnouncement;

public class AnnouncementPlugin implements IAnnouncement {

	private static final String TAG = "ASCSDK";

	@Override
	public boolean isSupportMethod(String methodName) {
		return "showAnnouncement".equals(methodName);
	}

	@Override
	public void showAnnouncement(String noticeId, String title, String content) {
		Log.d(TAG, "AnnouncementPlugin showAnnouncement noticeId : " + noticeId);
		new AlertDialog.Builder(ASCSDK.getInstance().getContext())
				.setTitle(title)
				.setMessage(content)
				.setPositiveButton("OK", null)
				.show();
		ASCAnnouncement.getInstance().setMsgNegative(noticeId);
	}
}
