package com.alvebex.twig.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite maps this class to the "device_historys" table. Because deviceId has canBeNull = false,
 * inserting a row with a null deviceId fails in the database.
 */
@DatabaseTable(tableName = "device_historys")
public class DeviceHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns the id on create, so it stays 0 until the row is inserted.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(canBeNull = false)
    private String deviceId;

    @DatabaseField
    private int count;

    /**
     * ORMLite needs this no-arg constructor to build rows it reads back.
     */
    public DeviceHistory() {
    }

    public DeviceHistory(String deviceId) {
        this.setDeviceId(deviceId);
    }
    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @return the deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param count
     *            the count to set
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @param deviceId
     *            the deviceId to set
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

}
