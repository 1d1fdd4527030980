/*
 * Click listener that dismisses SettingMain's version dialog without opening the link that
 * DownloadClickListener would open.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.ui.SettingMain;

public class CloseDownloadDialogListener implements View.OnClickListener {
	final SettingMain activity;

	public CloseDownloadDialogListener(SettingMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.versionDialog.dismiss();
	}

}
