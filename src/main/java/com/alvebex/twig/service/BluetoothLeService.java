package com.alvebex.twig.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

import unnamed.GattCallback;
import unnamed.GattUuids;
import unnamed.LocalBinder;

/**
 * Service for managing connection and data communication with a GATT server
 * hosted on a given Bluetooth LE device.
 */

@SuppressLint("NewApi")
public class BluetoothLeService extends Service {

	private static final String tag = BluetoothLeService.class.getSimpleName();
	/**
	 * This UUID is built from GattUuids.dataCharacteristicUuid. It is compared against each
	 * characteristic's UUID to decide whether the raw value is broadcast.
	 */
	public static final UUID dataCharacteristicUuid = UUID
			.fromString(GattUuids.dataCharacteristicUuid);

	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	private String bluetoothDeviceAddress;
	private BluetoothGatt bluetoothGatt;

	/**
	 * connect sets BluetoothProfile.STATE_CONNECTING, and the GATT callback sets the other
	 * BluetoothProfile states through setConnectionState.
	 */
	private int connectionState = STATE_DISCONNECTED;
	private static final int STATE_DISCONNECTED = 0;


	private final BluetoothGattCallback gattCallback = new GattCallback(this);

	/**
	 * These static accessors let the GATT callback and binder, which are separate classes, reach
	 * this service's private state and broadcast helpers.
	 */
	public static BluetoothGatt getGatt(BluetoothLeService service) {
		return service.bluetoothGatt;
	}

	public static void setConnectionState(BluetoothLeService service, int connectionState) {
		service.connectionState = connectionState;
	}

	public static void broadcastAction(BluetoothLeService service, String action) {
		service.broadcastAction(action);
	}

	public static void broadcastDevice(BluetoothLeService service, String action, BluetoothDevice device) {
		service.broadcastDevice(action, device);
	}

	public static void broadcastCharacteristic(BluetoothLeService service, String action,
			BluetoothGattCharacteristic characteristic) {
		service.broadcastCharacteristic(action, characteristic);
	}

	private void broadcastDevice(final String action, BluetoothDevice device) {
		final Intent intent = new Intent(action);
		intent.putExtra("device", device);
		sendBroadcast(intent);
	}

	private void broadcastCharacteristic(final String action,
			final BluetoothGattCharacteristic characteristic) {
		final Intent intent = new Intent(action);

		// Only the data characteristic carries its raw value in the broadcast.
		if (dataCharacteristicUuid.equals(characteristic.getUuid())) {
			// The 0x01 bit of the properties mask only chooses which log line is written. The
			// payload is always sent as the raw bytes.
			int flag = characteristic.getProperties();
			if ((flag & 0x01) != 0) {
				Log.d(tag, "Heart rate format UINT16.");
			} else {
				Log.d(tag, "Heart rate format UINT8.");
			}
			// Receivers must read exactly this extra key. The value is whatever the characteristic
			// holds at that moment, which may be null.
			intent.putExtra(
					"com.vigilant.bluetooth.le.EXTRA_DATA",characteristic.getValue());

		}
		// The broadcast goes out for every characteristic. For characteristics other than
		// dataCharacteristicUuid it carries the action but no data extra.
		sendBroadcast(intent);
	}

	// for non-device
	private void broadcastAction(String action) {
		sendBroadcast(new Intent(action));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Release the GATT connection when the UI unbinds from the Service.
		close();
		return super.onUnbind(intent);
	}

	/**
	 * Field initialisers run at construction, so the binder is set before onBind can be called
	 * even though it is declared after it.
	 */
	private final IBinder binder = new LocalBinder(this);

	public static String getTag() {
		return tag;
	}

	/**
	 * Enables or disables notification on a give characteristic.
	 * 
	 * @param characteristic
	 *            Characteristic to act on.
	 * @param enabled
	 *            If true, enable notification. False otherwise.
	 */
	public void setCharacteristicNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(tag, "BluetoothAdapter not initialized");
			return;
		}
//		设置当指定characteristic值变化时，发出通知。 
		bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID
				.fromString(GattUuids.clientConfigUuid));
		if (descriptor != null) {
			System.out.println("write descriptor");
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			bluetoothGatt.writeDescriptor(descriptor);
		}
		
		BluetoothGattDescriptor descriptor2 = characteristic.getDescriptor(UUID
				.fromString(GattUuids.notifyCharacteristicUuid));
		if (descriptor2!= null) {
			System.out.println("write descriptor2");
			descriptor2.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			bluetoothGatt.writeDescriptor(descriptor2);
		}
	}

	public void sendBytes(byte[] data) {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(tag, "BluetoothAdapter not initialized");
			return;
		}
		BluetoothGattCharacteristic characteristic;
		BluetoothGattService mTxService = bluetoothGatt
				.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
		if (mTxService != null) {
			characteristic = mTxService.getCharacteristic(UUID
					.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
			if (characteristic != null) {
				characteristic.setValue(data);
				// A true status only means the write was queued. The result of the write arrives
				// later through the GATT callback.
				boolean status = bluetoothGatt.writeCharacteristic(characteristic);
				StringBuffer sb = new StringBuffer();
				// Each byte is cast straight to a char to build the log text, so non-ASCII bytes
				// print as odd characters. The bytes that are sent are unaffected.
				for (byte b : data) {
					sb.append((char)b);
				}
				Log.e(tag, "write TXchar - status=" + status+" value :"+sb.toString());
			}
		}

	}

	/**
	 * Initializes a reference to the local Bluetooth adapter.
	 * 
	 * @return Return true if the initialization is successful.
	 */
	public boolean initialize() {
		// The manager is looked up once and reused. The adapter is fetched again on every call.
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				Log.e(tag, "Unable to initialize BluetoothManager.");
				return false;
			}
		}

		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			Log.e(tag, "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		return true;
	}

	/**
	 * Connects to the GATT server hosted on the Bluetooth LE device.
	 * 
	 * @param address
	 *            The device address of the destination device.
	 * 
	 * @return Return true if the connection is initiated successfully. The
	 *         connection result is reported asynchronously through the
	 *         {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 *         callback.
	 */
	public boolean connect(final String address) {
		// initialize must have succeeded first, otherwise bluetoothAdapter is null and this
		// returns false.
		if (bluetoothAdapter == null || address == null) {
			Log.w(tag,
					"BluetoothAdapter not initialized or unspecified address.");
			return false;
		}

		// Previously connected device. Try to reconnect.
		if (bluetoothDeviceAddress != null
				&& address.equals(bluetoothDeviceAddress)
				&& bluetoothGatt != null) {
			Log.d(tag,
					"Trying to use an existing mBluetoothGatt for connection.");
			if (bluetoothGatt.connect()) {
				connectionState = BluetoothProfile.STATE_CONNECTING;
				return true;
			} else {
				return false;
			}
		}

		final BluetoothDevice device = bluetoothAdapter
				.getRemoteDevice(address);
		if (device == null) {
			Log.w(tag, "Device not found.  Unable to connect.");
			return false;
		}
		// A client still open for an earlier device is closed before it is replaced.
		close();
		// autoConnect is false, so this makes a direct connection attempt. The outcome is reported
		// to gattCallback.
		bluetoothGatt = device.connectGatt(this, false, gattCallback);

		Log.d(tag, "Trying to create a new connection.");
		// The address is remembered only after connectGatt, which enables the reuse branch on the
		// next call with the same address.
		bluetoothDeviceAddress = address;
		// The state is set to connecting before the callback reports success or failure, the same
		// as in the reuse branch.
		connectionState = BluetoothProfile.STATE_CONNECTING;
		return true;
	}

	/**
	 * Disconnects an existing connection or cancel a pending connection. The
	 * disconnection result is reported asynchronously through the
	 * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 * callback.
	 */
	public void disconnect() {
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			Log.w(tag, "BluetoothAdapter not initialized");
			return;
		}
		// The GATT object is kept after disconnecting so a later connect to the same address can
		// reuse it. Only close releases it.
		bluetoothGatt.disconnect();
	}

	/**
	 * After using a given BLE device, the app must call this method to ensure
	 * resources are released properly.
	 */
	public void close() {
		// The null check makes repeated close calls harmless.
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}

}
