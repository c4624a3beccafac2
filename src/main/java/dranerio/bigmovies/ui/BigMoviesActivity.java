/*
 * Main dashboard. It shows a forced update prompt when Common.isupdate is set, and shows the
 * profile and logout buttons only while preference slot 2 holds a value. Each button handler opens
 * one screen, and booking history goes to UserLoginActivity first when slot 2 is empty. Logout and
 * onRestart both relaunch the activity with its own intent, so onCreate reads slot 2 again.
 */
package dranerio.bigmovies.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.Preferences;

public class BigMoviesActivity extends Activity {

	private Preferences pref = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_dash_layout);

		pref = new Preferences(this);

		if (Common.isupdate) {
			// The dialog is not cancelable, so the user must choose Update or Exit, and both
			// finish this activity.
			new AlertDialog.Builder(this)
					.setTitle("Alert!")
					.setCancelable(false)
					.setMessage(Common.uDesc)
					.setPositiveButton("Update",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// Opens Common.uApp with a VIEW intent, which the system
									// routes to a matching handler such as a browser.
									Intent browserIntent = new Intent(
											"android.intent.action.VIEW",
											Uri.parse(Common.uApp));
									startActivity(browserIntent);
									finish();

								}
							})
					.setNegativeButton("Exit",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									finish();
								}
							}).show();
		}

		Button btnUpdateProf = (Button) findViewById(R.id.btnUpdateProf);
		Button btnLogout = (Button) findViewById(R.id.btnLogout);
		// The same null check on slot 2 also drives onBookingHistoryClick, onUpdate and onLogout.
		if (pref.getPref(2) == null) {
			btnUpdateProf.setVisibility(View.GONE);
			btnLogout.setVisibility(View.GONE);
		}

		else {
			btnUpdateProf.setVisibility(View.VISIBLE);
			btnLogout.setVisibility(View.VISIBLE);
		}
	}

	public void onNowShowingClick(View v) {
		Intent intent = new Intent(this, NowShowingActivity.class);
		startActivity(intent);

	}

	public void onTheatresClick(View v) {
		Intent intent = new Intent(this, TheatreActivity.class);
		// TheatreActivity is shared with onComingSoonClick; only the "from" extra, 1 here and 2
		// there, tells the two apart.
		intent.putExtra("from", 1);
		startActivity(intent);

	}

	public void onBookingHistoryClick(View v) {

		if (pref.getPref(2) == null) {
			Intent intent = new Intent(this, UserLoginActivity.class);
			intent.putExtra("activityfrom", 2);
			startActivity(intent);

		} else {
			Intent intent = new Intent(this, LastTransactionActivity.class);
			startActivity(intent);
		}

	}

	public void onComingSoonClick(View v) {
		Intent intent = new Intent(this, TheatreActivity.class);
		intent.putExtra("from", 2);
		startActivity(intent);

	}

	public void onAbout(View v) {
		Intent intent = new Intent(this, AboutActivity.class);
		// NO_HISTORY drops this screen from the back stack once it is left; Contact and Help use
		// the same flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);

	}

	public void onContactUs(View v) {
		Intent intent = new Intent(this, ContactActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);

	}

	public void onHelp(View v) {
		Intent intent = new Intent(this, HelpActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);

	}

	public void onExit(View v) {
		finish();

	}

	public void onUpdate(View v) {

		// Does nothing when slot 2 is empty, which matches the hidden button.
		if (pref.getPref(2) != null) {
			Intent intent = new Intent(this, ProfileActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
		}

	}

	public void onLogout(View v) {

		if (pref.getPref(2) != null) {
			pref.removePref(2);
			pref.removePref(3);
			// After both removals are committed, the activity relaunches so onCreate hides the
			// profile and logout buttons.
			pref.commit();
			finish();
			startActivity(getIntent());
		}

	}

	@Override
	protected void onRestart() {
		// Relaunching on every restart means that returning from any child screen, such as login,
		// rebuilds the dashboard with the current preferences and runs the update check again.
		finish();
		startActivity(getIntent());
		super.onRestart();

	}

}
