/*
 * Pairs an HTTP request with the listener that will get its response.
 */
package unnamed;

import org.apache.http.HttpRequest;

public class RequestHolder {
	private HttpRequest request;
	private HttpResponseListener callback;

	/**
	 * Both values are set once here. There are no setters.
	 */
	public RequestHolder(HttpRequest request, HttpResponseListener callback) {
		this.request = request;
		this.callback = callback;
	}

	public HttpRequest getRequest() {
		return request;
	}

	public HttpResponseListener getCallback() {
		return callback;
	}
}
