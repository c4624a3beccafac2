package dranerio.bigmovies.libs.jsonParser;

import android.content.Context;
import android.util.SparseArray;

import dranerio.bigmovies.libs.Urls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the startup response once, in the constructor. getData() returns the values without
 * parsing again.
 */
public class SplashScreen {

	private String data;

	protected Context _context;

	private SparseArray<String> result;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public SplashScreen(Context context, String data) {

		this._context = context;
		this.data = data;
		result = new SparseArray<String>();
		constructData(data);
	}

	/**
	 * method to parse the service url, app url and description and to set the base url
	 * 
	 * @param data
	 */
	private void constructData(String data) {
		if (data != null) {
			try {
				JSONObject obj = new JSONObject(data);
					// Callers read values by these fixed keys: 1 for WSURL, 2 for AppURL, 3 for
					// Description.
					result.put(1, obj.getString("WSURL"));
				    result.put(2, obj.getString("AppURL"));
				    result.put(3, obj.getString("Description"));
				// The global base URL changes only after all three keys parsed. A missing key
				// leaves it unchanged and result partly filled.
				Urls.BaseURL =obj.getString("WSURL");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * method to return the data
	 * 
	 * @return the parsed values
	 */
	public SparseArray<String> getData() {
		return result;
	}
}
