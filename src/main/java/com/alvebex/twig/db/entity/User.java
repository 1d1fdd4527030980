package com.alvebex.twig.db.entity;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite builds rows through the implicit no-arg constructor. Adding any constructor with
 * arguments removes it unless a no-arg one is also written.
 */
@DatabaseTable(tableName = "users")
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * The name column is unique, so inserting or updating a second user with the same name fails
     * in the database.
     */
    @DatabaseField(unique = true)
    private String name;

    /**
     * The head bytes are stored as one blob column. The getter and setter pass the same array with
     * no copy, so later changes to the array show through.
     */
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] head;

    @DatabaseField
    private int sex;

    /**
     * Age is stored separately and is never derived here from year, month and day.
     */
    @DatabaseField
    private int age;

    @DatabaseField
    private int year;

    @DatabaseField
    private int month;

    @DatabaseField
    private int day;

    /**
     * Eager loading pulls in the related BindedDevice rows with every User query. This needs
     * BindedDevice to hold a foreign field pointing to User.
     */
    @ForeignCollectionField(eager = true, orderAscending = false)
    private ForeignCollection<BindedDevice> devices;

    /**
     * @return the age
     */
    public int getAge() {
        return age;
    }

    /**
     * @return the day
     */
    public int getDay() {
        return day;
    }

    /**
     * @return the devices
     */
    public ForeignCollection<BindedDevice> getDevices() {
        return devices;
    }

    /**
     * @return the head
     */
    public byte[] getHead() {
        return head;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @return the month
     */
    public int getMonth() {
        return month;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the sex
     */
    public int getSex() {
        return sex;
    }

    /**
     * @return the year
     */
    public int getYear() {
        return year;
    }

    /**
     * @param age
     *            the age to set
     */
    public void setAge(int age) {
        this.age = age;
    }

    /**
     * @param day
     *            the day to set
     */
    public void setDay(int day) {
        this.day = day;
    }

    /**
     * @param devices
     *            the devices to set
     */
    public void setDevices(ForeignCollection<BindedDevice> devices) {
        this.devices = devices;
    }

    /**
     * @param head
     *            the head to set
     */
    public void setHead(byte[] head) {
        this.head = head;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @param month
     *            the month to set
     */
    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param sex
     *            the sex to set
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * @param year
     *            the year to set
     */
    public void setYear(int year) {
        this.year = year;
    }
}
