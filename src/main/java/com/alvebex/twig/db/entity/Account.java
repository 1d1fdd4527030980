/*
 * ORMLite entity for the "accounts" table, holding an email and the password as sent to the
 * server.
 */
package com.alvebex.twig.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The local account. App keeps a single row here; logging out stores empty strings.
 */
@DatabaseTable(tableName = "accounts")
public class Account implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 on a new Account until ORMLite inserts it and fills in the generated key.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String email;

	/**
	 * Stored as the server receives it (the MD5 hash).
	 */
	@DatabaseField
	private String pwd;

	/**
	 * ORMLite builds rows read from the table through this no-argument constructor.
	 */
	public Account() {
	}

	public Account(String email, String pwd) {
		this.email = email;
		this.pwd = pwd;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @return the pwd
	 */
	public String getPwd() {
		return pwd;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @param pwd
	 *            the pwd to set
	 */
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
