/*
 * Gives JavaMail the username and password it asks for when the SMTP server requires
 * authentication.
 */
package unnamed;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class SmtpAuthenticator extends Authenticator {
	String username = null;
	String password = null;
	
	/**
	 * This form leaves both fields null, and those nulls are what getPasswordAuthentication
	 * returns.
	 */
	public SmtpAuthenticator(){}
	
	public SmtpAuthenticator(String username, String password) {
		this.username = username;
		this.password = password;
	}
	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		// A new credentials object is built on each request, so changes to the fields apply to
		// later requests.
		return new PasswordAuthentication(username, password);
	}
}
