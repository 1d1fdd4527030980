package unnamed;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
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
		Bundle data = msg.getData();
		BluetoothDevice device = data
				.getParcelable(BluetoothDevice.EXTRA_DEVICE);
		int connectionState = msg.what;
		super.handleMessage(msg);
	}
}
