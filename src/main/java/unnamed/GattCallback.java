/*
 * Turns Bluetooth GATT events into app-wide broadcasts for one BluetoothLeService. A connection
 * triggers service discovery. A successful discovery turns on notifications for the notify
 * characteristic, and the later notifications are broadcast as data-available events. A disconnect
 * re-initializes the service before broadcasting. Other events are only logged.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.alvebex.twig.service.BluetoothLeService;

import java.util.UUID;

public class GattCallback extends BluetoothGattCallback {
	final BluetoothLeService service;

	public GattCallback(BluetoothLeService service) {
		this.service = service;
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		// The broadcast goes out before the value check, so listeners get the event even when the
		// value is null.
		BluetoothLeService.broadcastCharacteristic(service, "com.vigilant.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
		if (characteristic.getValue() != null) {
			// The value is printed as a string read from offset 0.
			System.out.println(characteristic.getStringValue(0));
		}
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		// A failed read is dropped without any broadcast.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			BluetoothLeService.broadcastCharacteristic(service, "com.vigilant.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
		}
	}
	
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		System.out.println("--------write success----- status:" + status);
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			// The state is recorded before the broadcast, so receivers that query the service see
			// it as connected.
			BluetoothLeService.setConnectionState(service, BluetoothProfile.STATE_CONNECTED);
			BluetoothLeService.broadcastDevice(service, "com.vigilant.bluetooth.le.ACTION_GATT_CONNECTED", gatt.getDevice());
			Log.i(BluetoothLeService.getTag(), "Connected to GATT server.");
			// Discovery starts inside the log call, and its boolean result is only logged.
			// onServicesDiscovered reports the outcome later.
			Log.i(BluetoothLeService.getTag(), "Attempting to start service discovery:"
					+ BluetoothLeService.getGatt(service).discoverServices());

		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			// The service is re-initialized before its state becomes disconnected and before
			// receivers are told.
			service.initialize();
			BluetoothLeService.setConnectionState(service, 
				BluetoothProfile.STATE_DISCONNECTED);
			Log.i(BluetoothLeService.getTag(), "Disconnected from GATT server.");
			BluetoothLeService.broadcastAction(service, "com.vigilant.bluetooth.le.ACTION_GATT_DISCONNECTED");
		}
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		System.out.println("onDescriptorWriteonDescriptorWrite = " + status
				+ ", descriptor =" + descriptor.getUuid().toString());
	}

	@Override
	public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
		System.out.println("rssi = " + rssi);
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS) {
			BluetoothGattService gattService = gatt.getService(UUID
					.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E"));
			// Without this service, notifications are not enabled, but the discovered broadcast
			// still goes out.
			if (gattService != null) {
				BluetoothGattCharacteristic characteristic = gattService
						.getCharacteristic(UUID.fromString(GattUuids.notifyCharacteristicUuid));
				service.setCharacteristicNotification(characteristic,
						true);
			}
			// The broadcast is sent on every successful discovery, whether or not the notify
			// characteristic was found.
			BluetoothLeService.broadcastAction(service, "com.vigilant.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		} else {
			// A failed discovery sends no broadcast, so receivers wait with no notification set
			// up.
			Log.w(BluetoothLeService.getTag(), "onServicesDiscovered received: " + status);
		}
	}

}
