/*
 * Base class for request callbacks. It turns the raw entity into text or JSON according to
 * resultType and routes every failure through onError. Subclasses override only the hooks they
 * need.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer entity as UTF-8 text and hands it to onSuccess(String), or, when the request
 * expects JSON, to onSuccess(JSONObject). A failed request, an unreadable answer or JSON that does
 * not parse goes to onError.
 */
public abstract class HttpCallback implements HttpResponseListener {

	/** The answer is plain text, such as "1" or "-1". */
	public static final int TEXT = 1;
	/** The answer is a JSON object. */
	public static final int JSON = 3;

	/**
	 * Only JSON changes the path; TEXT and any other value deliver the raw string.
	 */
	private final int resultType;

	public HttpCallback(int resultType) {
		this.resultType = resultType;
	}

	public void onSuccess(HttpEntity httpEntity) {
		String text;
		try {
			// UTF-8 is the fallback when the answer names no charset.
			text = EntityUtils.toString(httpEntity, "UTF-8");
		} catch (IOException e) {
			onFailure(e);
			return;
		}
		if (resultType == JSON) {
			JSONObject json;
			try {
				// With JSON expected, a plain answer such as "1" throws JSONException here and
				// reaches onError, not onSuccess.
				json = new JSONObject(text);
			} catch (JSONException e) {
				onFailure(e);
				return;
			}
			onSuccess(json);
		} else {
			onSuccess(text);
		}
	}

	/**
	 * Transport failures and parse failures both end in onError.
	 */
	public void onFailure(Throwable error) {
		onError(error);
	}

	/**
	 * These hooks are empty, so an answer or error that a subclass does not override is dropped.
	 */
	protected void onSuccess(String response) {
	}

	protected void onSuccess(JSONObject response) {
	}

	protected void onError(Throwable cause) {
	}
}
