package unnamed;

import org.apache.http.HttpEntity;

/**
 * Holds either an entity or an error, never both. Each constructor sets one and leaves the other
 * null.
 */
public class ResponseHolder {
	private HttpEntity entity;
	private Throwable error;

	private HttpCallback2 callback;

	public ResponseHolder(HttpEntity entity, HttpCallback2 callback) {
		this.entity = entity;
		this.callback = callback;
	}

	public ResponseHolder(Throwable error, HttpCallback2 callback) {
		this.error = error;
		this.callback = callback;
	}

	public HttpEntity getEntity() {
		return entity;
	}

	public Throwable getError() {
		return error;
	}

	public HttpCallback2 getCallback() {
		return callback;
	}
}
