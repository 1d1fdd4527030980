package unnamed;

import org.apache.http.HttpRequest;

/**
 * Pairs a request with the callback for its outcome. Both are stored as given.
 */
public class RequestHolder {
	private HttpRequest request;
	private HttpCallback2 callback;

	public RequestHolder(HttpRequest request, HttpCallback2 callback) {
		this.request = request;
		this.callback = callback;
	}

	public HttpRequest getRequest() {
		return request;
	}

	public HttpCallback2 getCallback() {
		return callback;
	}
}
