/*
 * Holds SMTP settings and message fields for MailSender. Only host, port and the auth flag go into
 * JavaMail properties through toProperties. MailSender reads the credentials, addresses, subject
 * and body through the getters.
 */
package unnamed;

import java.util.Properties;

public class MailConfig {
	
	/**
	 * With auth false by default, MailSender creates no authenticator unless setAuth(true) is
	 * called.
	 */
	private boolean auth = false;
	private String host;
	/**
	 * The port is a string, and "25" is used unless setPort changes it.
	 */
	private String port = "25";
	private String username;
	private String password;
	private String sender;
	private String recipient;
	private String subject;
	private String body;
	
	
	public void setSender(String sender) {
		this.sender = sender;
	}
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Properties is a Hashtable, so a null host throws NullPointerException here, which means
	 * setHost must be called first.
	 */
	public Properties toProperties() {
		Properties properties = new Properties();
		properties.put("mail.smtp.host", host);
		properties.put("mail.smtp.port", port);
		
		// The flag is stored as the strings "true" or "false", not as a Boolean.
		properties.put("mail.smtp.auth", auth ? "true" : "false");

		return properties;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public boolean getAuth() {
		return auth;
	}

	public String getSender() {
		return sender;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getRecipient() {
		return recipient;
	}
	public String getUsername() {
		return username;
	}
	public String getSubject() {
		return subject;
	}
	public String getBody() {
		return body;
	}
	public void setUsername(String username) {
		this.username = username;
	}

}
