/*
 * Carries either a response entity or an error, together with the listener that should receive it.
 */
package unnamed;

import org.apache.http.HttpEntity;

public class ResponseHolder {
	private HttpEntity entity;
	private Throwable error;

	private HttpResponseListener callback;

	/**
	 * This form leaves error null. A null error therefore marks a response.
	 */
	public ResponseHolder(HttpEntity entity, HttpResponseListener callback) {
		this.entity = entity;
		this.callback = callback;
	}

	/**
	 * This form leaves entity null.
	 */
	public ResponseHolder(Throwable error, HttpResponseListener callback) {
		this.error = error;
		this.callback = callback;
	}

	public HttpEntity getEntity() {
		return entity;
	}

	public Throwable getError() {
		return error;
	}

	public HttpResponseListener getCallback() {
		return callback;
	}
}
