/*
 * Shares one lazily built Apache HttpClient, with HTTP on port 80 and HTTPS on 443 over a
 * thread-safe connection manager, and starts requests asynchronously. execute sets per-request
 * timeouts, wraps the request and listener in a RequestHolder, runs that on a new RequestTask and
 * records the task against the calling activity.
 */
package unnamed;

import android.app.Activity;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientHelper {

	/**
	 * Default timeouts in milliseconds: 10 s to connect and 15 s of read inactivity. The shared
	 * client picks them up only at its first getClient call, while the shorter execute reads them
	 * on every call.
	 */
	public static int connectionTimeout = 10000;
	public static int socketTimeout = 15000;
	
	private static DefaultHttpClient client;

	/**
	 * Synchronized so that concurrent first calls build only one client.
	 */
	public synchronized static HttpClient getClient() {
		if (client == null) {

			HttpParams params = new BasicHttpParams();
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			schemeRegistry.register(new Scheme("https", sf, 443));
			HttpConnectionParams.setConnectionTimeout(params,
					connectionTimeout);
			HttpConnectionParams.setSoTimeout(params, socketTimeout);
			ClientConnectionManager cm = new ThreadSafeClientConnManager(params,
					schemeRegistry);
			client = new DefaultHttpClient(cm, params);
		}
		return client;
	}

	/**
	 * Holds one task per activity, so a later execute from the same activity replaces the stored
	 * task.
	 */
	private static ConcurrentHashMap<Activity, RequestTask> tasks = new ConcurrentHashMap<Activity, RequestTask>();

	public static void execute(Activity activity, HttpRequest request,
			HttpResponseListener callback) {
		execute(activity, request, callback, connectionTimeout, socketTimeout);
	}
	

	public static void execute(Activity activity, HttpRequest request,
			HttpResponseListener callback,
			int connectionTimeout, int socketTimeout) {
		// The timeouts are set on the request's own parameters, so they affect this request rather
		// than the shared client.
		HttpConnectionParams.setConnectionTimeout(request.getParams(), connectionTimeout);
		HttpConnectionParams.setSoTimeout(request.getParams(), socketTimeout);
		RequestHolder holder = new RequestHolder(request, callback);
		RequestTask task = new RequestTask();
		task.execute(holder);
		tasks.put(activity, task);
	}
}
