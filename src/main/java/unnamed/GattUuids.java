/*
 * Holds the UUID strings used for GATT lookups, and a private name table for several of them that
 * a static block fills once when the class loads.
 */
package unnamed;

import java.util.HashMap;

public class GattUuids {
	private static HashMap<String, String> uuidNames;
	/**
	 * The data and notify UUIDs hold the same string. GattCallback looks up only the notify one.
	 */
	public static String dataCharacteristicUuid = "6E400003-B5A3-F393-E0A9-E50E24DCCA9E";
	/**
	 * The client config UUID is the standard descriptor for turning notifications on.
	 */
	public static String clientConfigUuid = "00002902-0000-1000-8000-00805f9b34fb";
	public static String notifyCharacteristicUuid = "6E400003-B5A3-F393-E0A9-E50E24DCCA9E";

	static {
		uuidNames = new HashMap<String, String>();
		uuidNames.put("6E400001-B5A3-F393-E0A9-E50E24DCCA9E", "Main Service");
		uuidNames.put(dataCharacteristicUuid, "Data service");
		uuidNames.put("6E400002-B5A3-F393-E0A9-E50E24DCCA9E",	"Manufacturer Name String");
		
	}
}
