/*
 * Callback contract for a request's outcome; HttpCallback implements it by parsing the entity.
 */
package unnamed;

import org.apache.http.HttpEntity;

/**
 * Receives the outcome of a request: either a response entity or a failure.
 */
public interface HttpResponseListener {

	/**
	 * Gets the raw entity; reading and parsing it is left to the implementation.
	 */
	public void onSuccess(HttpEntity httpEntity);

	/**
	 * Called when failure happens
	 * 
	 * @param error
	 *            the underlying cause of the failure
	 */
	public void onFailure(Throwable error);
}
