/*
 * Handler bound to MainMenuActivity that passes every message to the base Handler, so no message
 * code triggers any action here.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.alvebex.twig.ui.MainMenuActivity;

public class BluetoothHandler extends Handler {
	final MainMenuActivity activity;

	public BluetoothHandler(MainMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
