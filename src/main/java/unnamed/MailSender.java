/*
 * Sends one plain-text message through SMTP from a MailConfig. The base properties come from the
 * config, and the SSL socket factory and timeout are added on top. A session is built with an
 * authenticator only when auth is on. The result is a boolean: any MessagingException is printed
 * and reported as false.
 */
package unnamed;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MailSender {

	public boolean sendMail(MailConfig config, int timeout, boolean ssl){
		// Without auth the session gets a null authenticator.
		SmtpAuthenticator authenticator = null;
		if (config.getAuth()) {
			authenticator = new SmtpAuthenticator(config.getUsername(), config.getPassword());
		}
		Properties properties = config.toProperties();
		// SSL only swaps in the socket factory. The port still comes from the config.
		if(ssl){
			properties.put("mail.smtp.socketFactory.class",   
                "javax.net.ssl.SSLSocketFactory");
		}
		// The timeout is stored as an Integer object. JavaMail reads mail.smtp.timeout in
		// milliseconds.
		properties.put("mail.smtp.timeout", timeout);
		// A session of its own, so each call uses its own settings and authenticator.
		Session mailSession = Session.getInstance(properties, authenticator);
		try {
			MimeMessage message = new MimeMessage(mailSession);
			InternetAddress from = new InternetAddress(config.getSender());
			message.setFrom(from);
			InternetAddress to = new InternetAddress(config.getRecipient());
			message.setRecipient(Message.RecipientType.TO, to);
			message.setSubject(config.getSubject());
			message.setSentDate(new Date());

			message.setText(config.getBody());
			// Transport.send blocks until the server accepts the message or the send fails.
			Transport.send(message);
			return true;
		} catch (MessagingException e) {
			e.printStackTrace();
			return false;
		}  
	}
	public boolean sendMailDefault(MailConfig config, boolean ssl){
		// The default timeout of 15000 ms allows 15 seconds.
		return sendMail(config, 15000, ssl);
	}
}
