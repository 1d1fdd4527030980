/*
 * MailStub: a stand-in for the support mail server that SettingSuggest sends to
 * (smtp.exmail.qq.com, port 465, SSL from the first byte, with auth). It is NOT the real server:
 * GreenMail on 127.0.0.1:465 SMTPS, keeping what it receives in memory until reset or stop. It
 * accepts the one sender account that SuggestEmailTask logs in with, read from that class's
 * source (src/main/java/unnamed/SuggestEmailTask.java), and refuses any other login.
 *
 * GreenMail runs in a class loader of its own (its jar, javax.mail, activation, slf4j): it parses
 * each mail with javax.mail's default Session and no authenticator, while the app's MailSender
 * makes that Session with its own, and javax.mail refuses the default Session to a caller whose
 * authenticator differs; the loader gives GreenMail a javax.mail, and so a default Session, of its own.
 *
 * The JVM that runs the app gets (surefire's argLine):
 *   -Djdk.net.hosts.file=stubs/hosts                 the name reaches 127.0.0.1
 *   -Djavax.net.ssl.trustStore=target/stub-keys/truststore.p12 (and its password)
 *                                                    the app's SSLSocketFactory trusts the stub
 *   -Dgreenmail.tls.keystore.file=target/stub-keys/keystore.p12 (and its password)
 *                                                    GreenMail shows that certificate
 * The build makes both stores with keytool (pom.xml, execution stub-keys).
 */
package stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.SSLContext;

public class MailStub {

	private static final String SENDER_SOURCE = "src/main/java/unnamed/SuggestEmailTask.java";
	private static final String[] ISOLATED = { "com/icegreen/greenmail/util/GreenMail.class", "javax/mail/Session.class",
			"javax/activation/DataHandler.class", "org/slf4j/LoggerFactory.class" };

	private static ClassLoader loader;
	/* a com.icegreen.greenmail.util.GreenMail of that loader, null when stopped */
	private static Object server;

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("MailStub: SMTPS on 127.0.0.1:465");
		Thread.currentThread().join();
	}

	/** Binds 127.0.0.1 port 465 (SMTPS) with the sender account; does nothing when it already runs. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		Thread thread = Thread.currentThread();
		ClassLoader context = thread.getContextClassLoader();
		try {
			String source = new String(Files.readAllBytes(new File(System.getProperty("basedir", "."), SENDER_SOURCE).toPath()), "UTF-8");
			if (loader == null) {
				URL[] urls = new URL[ISOLATED.length];
				for (int i = 0; i < ISOLATED.length; i++) {
					String url = MailStub.class.getClassLoader().getResource(ISOLATED[i]).toString();
					urls[i] = new URL(url.startsWith("jar:") ? url.substring(4, url.indexOf("!/")) : url.substring(0, url.length() - ISOLATED[i].length()));
				}
				ClassLoader isolated = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader());
				// Robolectric puts Conscrypt first among the providers, and GreenMail's server sockets
				// enable cipher suites that only the JDK's TLS knows: GreenMail makes its one SSL
				// server socket factory here, and the JDK's TLS sets up its tables (an engine does),
				// with Conscrypt out of the list for that moment
				Provider conscrypt = Security.getProvider("Conscrypt");
				int position = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
				Security.removeProvider("Conscrypt");
				try {
					isolated.loadClass("com.icegreen.greenmail.util.DummySSLServerSocketFactory").getMethod("getDefault").invoke(null);
					SSLContext tls = SSLContext.getInstance("TLS");
					tls.init(null, null, null);
					tls.createSSLEngine();
				} finally {
					if (conscrypt != null) {
						Security.insertProviderAt(conscrypt, position);
					}
				}
				loader = isolated;
			}
			// GreenMail's threads start from this one and take its context loader
			thread.setContextClassLoader(loader);
			Class<?> setupClass = loader.loadClass("com.icegreen.greenmail.util.ServerSetup");
			Object setup = setupClass.getConstructor(int.class, String.class, String.class).newInstance(465, "127.0.0.1", "smtps");
			// the first start loads GreenMail and the key store: more than its default 2 s on a busy machine
			setupClass.getMethod("setServerStartupTimeout", long.class).invoke(setup, 15000L);
			Object g = loader.loadClass("com.icegreen.greenmail.util.GreenMail").getConstructor(setupClass).newInstance(setup);
			g.getClass().getMethod("start").invoke(g);
			g.getClass().getMethod("setUser", String.class, String.class).invoke(g, argumentOf(source, "setUsername"), argumentOf(source, "setPassword"));
			server = g;
		} catch (Exception e) {
			throw new IllegalStateException("MailStub cannot start SMTPS on 127.0.0.1:465", e);
		} finally {
			thread.setContextClassLoader(context);
		}
	}

	/** Stops the server (the mail server is then down); what it received is gone. */
	public static synchronized void stop() {
		if (server != null) {
			call("stop");
			server = null;
		}
	}

	/** The messages received since the start or the last reset, oldest first; none when stopped. */
	public static synchronized MimeMessage[] received() {
		if (server == null) {
			return new MimeMessage[0];
		}
		try {
			Object[] messages = (Object[]) call("getReceivedMessages");
			MimeMessage[] copies = new MimeMessage[messages.length];
			for (int i = 0; i < messages.length; i++) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				messages[i].getClass().getMethod("writeTo", OutputStream.class).invoke(messages[i], out);
				copies[i] = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(out.toByteArray()));
			}
			return copies;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Forgets the received messages; the sender account stays. */
	public static synchronized void reset() {
		if (server != null) {
			call("purgeEmailFromAllMailboxes");
		}
	}

	private static Object call(String method) {
		try {
			return server.getClass().getMethod(method).invoke(server);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/* the string literal passed to the first call of method in source */
	private static String argumentOf(String source, String method) {
		Matcher m = Pattern.compile("\\." + method + "\\(\"([^\"]*)\"\\)").matcher(source);
		if (!m.find()) {
			throw new IllegalStateException("MailStub finds no " + method + " in " + SENDER_SOURCE);
		}
		return m.group(1);
	}
}
