/*
 * Fetches one HTTP response on a background thread, with the URL chosen in the constructor from a
 * request-type code and optional parameters. Because the URL is fixed before execute,
 * doInBackground only reads strURL and returns the body, or null on any exception. A progress
 * dialog appears in onPreExecute unless it is turned off. onPostExecute is empty here, so callers
 * subclass it to use the result and call closedialog to dismiss the dialog.
 */
package dranerio.bigmovies.libs.provider;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.HttpRequest;
import dranerio.bigmovies.libs.Urls;
import dranerio.bigmovies.ui.R;

public class CommonProvider extends AsyncTask<String, Void, String> implements
		DialogInterface.OnCancelListener {

	private Context context;
	private String strURL;
	private String strResponse;
	private boolean prgVisible = true;
	private ProgressDialog pgDialog;

	public CommonProvider(Context context, int Type, boolean isPrgVisible,
			String... params) {
		pgDialog = new ProgressDialog(context);
		this.context = context;
		prgVisible = isPrgVisible;
		// The URL is resolved here, before execute, so arguments passed to execute are not used by
		// doInBackground.
		getURL(Type, params);
	}

	public CommonProvider(Context context, int Type, String... params) {
		pgDialog = new ProgressDialog(context);
		this.context = context;
		prgVisible = true;
		getURL(Type, params);
	}

	// Picks the service URL for the given request type
	private void getURL(int Type, String... params) {
		// A Type that matches no case leaves strURL null.
		switch (Type) {
		case Common.V:
			strURL = Urls.getTURL();
			break;

		case Common.D:
			strURL = Urls.getDURL(params);
			break;

		case Common.M:
			strURL = Urls.getMURL(params);
			break;

		case Common.T:
			strURL = Urls.getMSURL(params);
			break;

		case Common.S:
			strURL = Urls.getGSURL(params);
			break;

		case Common.N:
			strURL = Urls.getNSURL(params);
			break;

		case Common.D1:
			strURL = Urls.getGDNURL(params);
			break;

		case Common.T1:
			strURL = Urls.getVTURL(params);
			break;

		case Common.B:
			strURL = Urls.getBAURL(params);
			break;

		case Common.D2:
			strURL = Urls.getTDURL(params);
			break;

		case Common.B1:
			strURL = Urls.getBNURL(params);
			break;

		case Common.C:
			strURL = Urls.getCSURL(params);
			break;

		case Common.W:
			strURL = Urls.getAppUrl("");
			break;

		case Common.L:
			strURL = Urls.getLURL(params);
			break;

		case Common.C1:
			strURL = Urls.getCURL(params);
			break;

		case Common.O:
			strURL = Urls.getOURL(params);
			break;

		case Common.C2:
			strURL = Urls.getCTURL(params);
			break;

		case Common.A:
			strURL = Urls.getAURL(params);
			break;

		case Common.U:
			strURL = Urls.getUURL(params);
			break;

		case Common.T2:
			strURL = Urls.getTTURL(params);
			break;

		case Common.UC:
			strURL = Urls.getUCURL(params);

		default:
			break;
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			// Any failure from HttpRequest is caught below and reaches onPostExecute as a null
			// result.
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

	@Override
	protected void onPreExecute() {
		// The back key cannot cancel this dialog, so onCancel below runs when the dialog is
		// cancelled from code.
		pgDialog.setCancelable(false);
		pgDialog.setOnCancelListener(this);
		if (prgVisible)
			pgDialog.show();
		// The custom layout replaces the default progress content, and it is applied even when the
		// dialog is never shown.
		pgDialog.setContentView(R.layout.progress_dialog);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// cancel(true) interrupts the worker, and AsyncTask then calls onCancelled instead of
		// onPostExecute, so a subclass's result handler does not run.
		cancel(true);
		if (prgVisible)
			dialog.dismiss();
		this.strResponse = null;
	}

	public void closedialog() {
		// Dismisses only when the dialog was made visible; the activities call this at the end of
		// their onPostExecute.
		if (prgVisible)
			pgDialog.dismiss();
	}

}
