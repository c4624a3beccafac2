/*
 * Requests the app URL, built from a fixed code, on a background thread and returns the body, or
 * null on any exception; callers override the empty onPostExecute to use it.
 */
package dranerio.bigmovies.libs.provider;

import android.os.AsyncTask;

import dranerio.bigmovies.libs.HttpRequest;
import dranerio.bigmovies.libs.Urls;

public class Splash extends AsyncTask<String, Void, String> {

	private String strURL;
	private String strResponse;

	@Override
	protected String doInBackground(String... params) {
		try {
			strURL = Urls.getAppUrl("512");
			this.strResponse = HttpRequest.getResult(strURL);

			return this.strResponse;
		} catch (Exception e) {
			this.strResponse = null;
			return null;
		}
	}

	@Override
	protected void onPostExecute(String resturnResult) {
	}

}
