/*
 * Takes a RequestHolder, executes its request on the shared client from HttpClientHelper in the
 * background, and wraps either a buffered entity or an IOException in a ResponseHolder.
 * onPostExecute then calls exactly one of the holder's callback methods.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;

/**
 * Runs one request off the UI thread and hands its outcome to the callback on the UI thread. The
 * entity is read into memory here, so the callback does not touch the network.
 */
public class RequestTask extends AsyncTask<RequestHolder, Void, ResponseHolder> {

	@Override
	protected ResponseHolder doInBackground(RequestHolder... holders) {
		// Only the first holder is used; any further arguments are ignored.
		RequestHolder holder = holders[0];
		try {
			HttpResponse response = HttpClientHelper.getClient().execute(
					(HttpUriRequest) holder.getRequest());
			HttpEntity entity = response.getEntity();
			// A response without a body is reported as a failure, not as an empty success.
			if (entity == null) {
				return new ResponseHolder(new IOException("No answer"),
						holder.getCallback());
			}
			// Buffering reads the whole body now, on the background thread, and releases the
			// connection for the shared client.
			return new ResponseHolder(new BufferedHttpEntity(entity),
					holder.getCallback());
		} catch (IOException e) {
			// The callback is still attached, so network errors reach onFailure on the UI thread.
			return new ResponseHolder(e, holder.getCallback());
		}
	}

	@Override
	protected void onPostExecute(ResponseHolder result) {
		// Success or failure is chosen only by whether an entity is present.
		if (result.getEntity() != null) {
			result.getCallback().onSuccess(result.getEntity());
		} else {
			result.getCallback().onFailure(result.getError());
		}
	}
}
