package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alvebex.twig.ui.SettingMain;

/**
 * Click listener that closes the update dialog and hands the download URL to whichever app handles
 * ACTION_VIEW for it.
 */
public class DownloadClickListener implements View.OnClickListener {
	final SettingMain activity;

	private final String url;

	public DownloadClickListener(SettingMain activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.versionDialog.dismiss();
			activity.downloadManager = (DownloadManager) activity
					.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(url);
			// Opening the link is left to the system; nothing is queued with the DownloadManager
			// in this method.
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(i);
		} catch (Exception e) {
			// Any failure, such as no app for the URI or a null url, is only logged; the dialog is
			// already dismissed by then.
			e.printStackTrace();
		}
	}

}
