package com.alvebex.twig.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import unnamed.DateUtils;

@DatabaseTable(tableName = "scores")
public class Score implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	private int id;

	/**
	 * The device_id column stores only the BindedDevice id. foreignAutoRefresh loads the whole
	 * device each time a Score is queried.
	 */
	@DatabaseField(columnName = "device_id", foreign = true, foreignAutoRefresh = true)
	private BindedDevice device;

	@DatabaseField
	private long date;

	/**
	 * Both date and day are stored so rows can be matched by day without converting date each
	 * time.
	 */
	@DatabaseField
	private long day;

	@DatabaseField
	private int score;
	
	@DatabaseField
	private boolean synchronised;

	/**
	 * @return the date
	 */
	public long getDate() {
		return date;
	}

	/**
	 * @return the day
	 */
	public long getDay() {
		return day;
	}

	/**
	 * @return the device
	 */
	public BindedDevice getDevice() {
		return device;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * @return the synchronised
	 */
	public boolean isSynchronised() {
		return synchronised;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(long date) {
		this.date = date;
		// Setting date always recomputes day through DateUtils.toDays. Calling setDay alone can
		// leave day out of step with date.
		this.setDay(DateUtils.toDays(date));
	}

	/**
	 * @param day
	 *            the day to set
	 */
	public void setDay(long day) {
		this.day = day;
	}

	/**
	 * @param device
	 *            the device to set
	 */
	public void setDevice(BindedDevice device) {
		this.device = device;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param score
	 *            the score to set
	 */
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * @param synchronised
	 *            the synchronised to set
	 */
	public void setSynchronised(boolean synchronised) {
		this.synchronised = synchronised;
	}
}
