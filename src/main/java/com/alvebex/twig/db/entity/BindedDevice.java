/*
 * ORMLite entity for the "binded_devices" table, one row per brush bound to this phone. Each row
 * links to its User through a foreign column and to its games through a foreign collection of
 * Score rows. Loading a device therefore brings its user with it and gives access to its scores.
 * sn and registerDate have setters but no getters here.
 */
package com.alvebex.twig.db.entity;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A brush bound to this phone. relName is the name the brush advertises; deviceId is the
 * server's _id, which also keys the DeviceHistory row.
 */
@DatabaseTable(tableName = "binded_devices")
public class BindedDevice implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Local generated key, 0 until the row is inserted; the server's id is held in deviceId.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String deviceName;

	@DatabaseField
	private String sn;

	@DatabaseField
	private String relName;

	@DatabaseField
	private String deviceId;

	/**
	 * In seconds.
	 */
	@DatabaseField
	private long registerDate;

	/**
	 * In seconds; 0 until the brush head change is first recorded.
	 */
	@DatabaseField
	private long changeBrushDate;

	/**
	 * The user of this brush, loaded with the device (see User.devices).
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private User user;

	/**
	 * The games stored for this brush, through Score's device_id column.
	 */
	@ForeignCollectionField
	private ForeignCollection<Score> scores;

	/**
	 * @return the changeBrushDate
	 */
	public long getChangeBrushDate() {
		// Callers must handle the 0 case on its own before using this as a time in seconds.
		return changeBrushDate;
	}

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @return the deviceName
	 */
	public String getDeviceName() {
		// The name shown in each DeviceListAdapter row.
		return deviceName;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		// Local key only; it is not the server's id.
		return id;
	}

	/**
	 * @return the relName
	 */
	public String getRelName() {
		// Must not be null, since GameScanCallback calls equals on it for every scan result.
		return relName;
	}

	/**
	 * @return the scores
	 */
	public ForeignCollection<Score> getScores() {
		// The collection is not eager by default, so the Score rows are queried when it is
		// iterated, not when the device is loaded.
		return scores;
	}

	/**
	 * @return the user
	 */
	public User getUser() {
		// Because of foreignAutoRefresh, the whole User row is read when the device is read, at
		// the cost of an extra query per device.
		return user;
	}

	/**
	 * @param changeBrushDate
	 *            the changeBrushDate to set
	 */
	public void setChangeBrushDate(long changeBrushDate) {
		this.changeBrushDate = changeBrushDate;
	}

	/**
	 * @param deviceId
	 *            the deviceId to set
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * @param deviceName
	 *            the deviceName to set
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * @param registerDate
	 *            the registerDate to set
	 */
	public void setRegisterDate(long registerDate) {
		// Seconds, not milliseconds, so a value from System.currentTimeMillis must be divided by
		// 1000 first.
		this.registerDate = registerDate;
	}

	/**
	 * @param relName
	 *            the relName to set
	 */
	public void setRelName(String relName) {
		this.relName = relName;
	}

	/**
	 * @param sn
	 *            the sn to set
	 */
	public void setSn(String sn) {
		this.sn = sn;
	}

	/**
	 * @param user
	 *            the user to set
	 */
	public void setUser(User user) {
		this.user = user;
	}
}
