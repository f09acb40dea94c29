// Stand-in for the channel package's download plugin (IDownload, type 6).
package channelplugins;

import android.net.Uri;

import com.sollaza.sdk.ASCSDK;
import com.sollaza.sdk.IDownload;
import com.sollaza.sdk.log.Log;
import com.sollaza.sdk.plugin.ASCDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadPlugin implements IDownload {

	private static final String TAG = "ASCSDK";

	@Override
	public boolean isSupportMethod(String methodName) {
		return "downloadObb".equals(methodName);
	}

	@Override
	public void downloadObb(final String url, final String size) {
		Log.d(TAG, "DownloadPlugin downloadObb url : " + url + " size : " + size);
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(url, size);
			}
		}).start();
	}

	private void download(String url, String size) {
		File file = null;
		HttpURLConnection connection = null;
		try {
			String name = Uri.parse(url).getLastPathSegment();
			if (name == null) {
				throw new IOException("no file name in the url");
			}
			file = new File(ASCSDK.getInstance().getContext().getFilesDir(), "obb/" + name);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			file.getParentFile().mkdirs();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			}
			long length = file.length();
			if (length != Long.parseLong(size)) {
				file.delete();
				Log.e(TAG, "DownloadPlugin wrong size of " + file + ": " + length + " instead of " + size);
				return;
			}
		} catch (IOException | RuntimeException e) {
			if (file != null) {
				file.delete();
			}
			Log.e(TAG, "DownloadPlugin failed to download " + url + ": " + e);
			return;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		Log.d(TAG, "DownloadPlugin downloaded " + file);
		ASCSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				ASCDownload.getInstance().downloadSuccess();
			}
		});
	}
}
