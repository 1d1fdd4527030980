/*
 * BrushStub: a stand-in for the app's Bluetooth LE toothbrush. It is NOT the device: it lives on
 * Robolectric's Bluetooth shadows (ShadowBluetoothAdapter, ShadowBluetoothDevice,
 * ShadowBluetoothGatt) and runs on the main looper's clock, so a test only idles the main looper.
 * It is plain: it answers the app's frames and its hits follow the zones the app asks for.
 *
 * Advertising: while powered on and not connected, every PACE_MS it hands itself to each LE scan
 * callback registered on the default adapter (onLeScan(device, -60, scanRecord)), as a device
 * named "VGTRB<serial>" with a fixed address made from the name.
 * GATT: it takes the app's connectGatt, connects (onConnectionStateChange(gatt, GATT_SUCCESS,
 * STATE_CONNECTED)) on the next main looper turn, offers service 6E400001-... with the write
 * characteristic 6E400002-... and the notify characteristic 6E400003-... (client config descriptor
 * 2902), and notifies (onCharacteristicChanged) only after the app has enabled notifications on it.
 * Frames (ASCII), app to brush -> brush to app:
 *   "IT<hex seconds>" -> "RO" ("RQ" after setCalibrated(false));  "IS" -> "RB";  "IC" -> "RB";
 *   "S<n>" -> "Y<n>" every PACE_MS until the next "S..", "SO" or "IE";  "IV", "IG": no answer.
 *   On request: sendStoredBrushing(seconds) -> "RH0000<hex seconds>", sendLowPower() -> "LO",
 *   send(frame) for any other frame ("RT", "RP", "RF", "RN").
 *
 * Use: BrushStub brush = BrushStub.powerOn("1234"); start the app's scan; idle the main looper by
 * PACE_MS or more (shadowOf(getMainLooper()).idleFor(...)) for each step; brush.powerOff();
 * BrushStub.reset() after each test.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BrushStub {

	public static final UUID SERVICE = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
	public static final UUID WRITE = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
	public static final UUID NOTIFY = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
	public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/* one advertisement, or one hit, per PACE_MS of the main looper's clock */
	public static final long PACE_MS = 500;
	private static final int RSSI = -60;

	private static final List<BrushStub> brushes = new ArrayList<BrushStub>();

	private final String name;
	private final BluetoothDevice device;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<String> received = new ArrayList<String>();
	private boolean on;
	private boolean calibrated = true;
	private boolean brushing = true;
	/* the app's connection while it is up, else null */
	private Link link;
	/* the zone of the running round ("S<n>"), null while no round runs */
	private String zone;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!isConnected()) {
				zone = null;
				advertise();
			} else if (zone != null && brushing) {
				send("Y" + zone);
			}
			handler.postDelayed(this, PACE_MS);
		}
	};

	/** Switches on a brush with the given serial, advertised as "VGTRB" + serial. */
	public static BrushStub powerOn(String serial) {
		return powerOnNamed("VGTRB" + serial);
	}

	/** Switches on a device advertised under any name (null: none), e.g. for the name filter. */
	public static BrushStub powerOnNamed(String name) {
		BrushStub brush = new BrushStub(name);
		brushes.add(brush);
		brush.on = true;
		brush.handler.post(brush.tick);
		return brush;
	}

	/** Switches every brush off without telling the app; for the end of a test. */
	public static void reset() {
		for (BrushStub brush : brushes) {
			brush.on = false;
			brush.handler.removeCallbacks(brush.tick);
		}
		brushes.clear();
	}

	private BrushStub(String name) {
		this.name = name;
		int h = name == null ? 0 : name.hashCode();
		String address = String.format("C8:FD:%02X:%02X:%02X:%02X", (h >>> 24) & 0xff,
				(h >>> 16) & 0xff, (h >>> 8) & 0xff, h & 0xff);
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		ShadowBluetoothDevice shadow = shadowOf(device);
		shadow.setName(name);
		shadow.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
			@Override
			public void onNewGattConnection(BluetoothGatt gatt) {
				accept(gatt);
			}
		});
	}

	/** Switches the brush off: it stops advertising and hitting and drops the app's connection. */
	public void powerOff() {
		on = false;
		zone = null;
		handler.removeCallbacks(tick);
		brushes.remove(this);
		if (isConnected()) {
			shadowOf(link.gatt).notifyDisconnection(device.getAddress());
		}
	}

	/** false: the brush answers "IT" with "RQ" (not calibrated). */
	public void setCalibrated(boolean calibrated) {
		this.calibrated = calibrated;
	}

	/** false: nobody brushes, so no hits come while a round runs. */
	public void setBrushing(boolean brushing) {
		this.brushing = brushing;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public boolean isConnected() {
		return link != null && shadowOf(link.gatt).isConnected();
	}

	/** The frames the app has written to the brush, oldest first. */
	public List<String> received() {
		return new ArrayList<String>(received);
	}

	/** A brushing the brush kept while it was not connected, done at the given time. */
	public boolean sendStoredBrushing(long epochSeconds) {
		String hex = Long.toHexString(epochSeconds).toUpperCase();
		return send("RH0000" + (hex.length() % 2 == 1 ? "0" + hex : hex));
	}

	public boolean sendLowPower() {
		return send("LO");
	}

	/** Notifies the app of one frame; false when no connection with notifications is up. */
	public boolean send(String frame) {
		Link l = link;
		if (l == null || !l.notifying || !isConnected()) {
			return false;
		}
		byte[] value = frame.getBytes(StandardCharsets.US_ASCII);
		l.notify.setValue(value);
		l.app.onCharacteristicChanged(l.gatt, l.notify, value);
		return true;
	}

	private void advertise() {
		byte[] record = new byte[62];
		record[0] = 2; // flags: LE general discoverable, no BR/EDR
		record[1] = 0x01;
		record[2] = 0x06;
		if (name != null) { // complete local name
			byte[] n = name.getBytes(StandardCharsets.US_ASCII);
			int length = Math.min(n.length, 26);
			record[3] = (byte) (length + 1);
			record[4] = 0x09;
			System.arraycopy(n, 0, record, 5, length);
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothAdapter.LeScanCallback callback
				: new ArrayList<BluetoothAdapter.LeScanCallback>(shadowOf(adapter).getLeScanCallbacks())) {
			callback.onLeScan(device, RSSI, record);
		}
	}

	/* a new connectGatt from the app: offer the service and connect on the next looper turn */
	private void accept(BluetoothGatt gatt) {
		final ShadowBluetoothGatt shadow = shadowOf(gatt);
		BluetoothGattService service = new BluetoothGattService(SERVICE,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE
						| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(write);
		service.addCharacteristic(notify);
		shadow.addDiscoverableService(service);
		shadow.allowCharacteristicNotification(notify);
		shadow.setGattCallback(new Link(gatt, shadow.getGattCallback(), notify));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (on) {
					shadow.notifyConnection(device.getAddress());
				}
			}
		});
	}

	/* one frame the app wrote, taken on the main looper */
	private void receive(String frame) {
		received.add(frame);
		if (frame.startsWith("IT")) {
			send(calibrated ? "RO" : "RQ");
		} else if (frame.equals("IS") || frame.equals("IC")) {
			send("RB");
		} else if (frame.equals("SO") || frame.equals("IE")) {
			zone = null;
		} else if (frame.startsWith("S") && frame.length() > 1) {
			zone = frame.substring(1);
		}
		// "IV" (ready) and "IG" are taken without an answer: the app waits for none.
	}

	/*
	 * Sits between the shadow and the app's callback: it sees the link come and go, the
	 * notification switch and the app's writes, and passes every event on to the app.
	 */
	private class Link extends BluetoothGattCallback {
		final BluetoothGatt gatt;
		final BluetoothGattCallback app;
		final BluetoothGattCharacteristic notify;
		boolean notifying;

		Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
			this.gatt = gatt;
			this.app = app;
			this.notify = notify;
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				link = this;
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				notifying = false;
				if (link == this) {
					link = null;
					zone = null;
				}
			}
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			if (CLIENT_CONFIG.equals(descriptor.getUuid()) && descriptor.getCharacteristic() == notify) {
				notifying = Arrays.equals(descriptor.getValue(),
						BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			}
			app.onDescriptorWrite(g, descriptor, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic,
				int status) {
			if (WRITE.equals(characteristic.getUuid()) && characteristic.getValue() != null) {
				final String frame = new String(characteristic.getValue(), StandardCharsets.US_ASCII);
				handler.post(new Runnable() {
					@Override
					public void run() {
						receive(frame);
					}
				});
			}
			app.onCharacteristicWrite(g, characteristic, status);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic,
				int status) {
			app.onCharacteristicRead(g, characteristic, status);
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
			app.onReadRemoteRssi(g, rssi, status);
		}
	}
}
