/*
 * Order summary screen for a seat booking. It reads a GlobalItem from the "data" extra, sends its
 * param21 in a detail request, fills the summary views from the first record returned, and keeps
 * two URLs from that record. Proceed passes the item and those URLs to PGProcessActivity. The
 * Cancel button, home and back all ask for confirmation, then send param1 and param21 in a second
 * request and return to BigMoviesActivity when it succeeds. The hardware back key is swallowed, so
 * leaving goes through the confirmation dialogs.
 */
package dranerio.bigmovies.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.Preferences;
import dranerio.bigmovies.libs.dto.DetailItem;
import dranerio.bigmovies.libs.dto.ExceptionItem;
import dranerio.bigmovies.libs.dto.GlobalItem;
import dranerio.bigmovies.libs.jsonParser.CommonParser;
import dranerio.bigmovies.libs.provider.CommonProvider;
import dranerio.bigmovies.libs.utils;

public class AutoSeatActivity extends BigMoviesBaseActivity
{
	private Preferences pref;
	private GlobalItem _gItem;
	private ArrayList<DetailItem> _list;
	private TextView tvMovieName, tvVenueName, tvTheatreName, tvShowDate,
			tvShowTime, tvLevelName, tvTotTkts, tvConv, tvAmt, tvSelSeat,
			tvTktRt;
	/**
	 * Both stay null until LoadData receives a non-empty record list, so pressing Proceed earlier
	 * passes null extras.
	 */
	private String paymentUrl = null;
	private String returnUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_info_layout);
		setHeaderTitle("Order Summary");

		pref = new Preferences(this);

		// This extra must be present, because LoadData and LoadData2 read its fields without a
		// null check.
		_gItem = (GlobalItem) getIntent().getSerializableExtra("data");

		tvMovieName = (TextView) findViewById(R.id.tvMovieName);
		tvVenueName = (TextView) findViewById(R.id.tvVenueName);
		tvTheatreName = (TextView) findViewById(R.id.tvTheatreName);
		tvShowDate = (TextView) findViewById(R.id.tvShowDate);
		tvShowTime = (TextView) findViewById(R.id.tvShowTime);
		tvLevelName = (TextView) findViewById(R.id.tvLevelName);
		tvTotTkts = (TextView) findViewById(R.id.tvTotalTkts);
		tvConv = (TextView) findViewById(R.id.tvServiceCharge);
		tvAmt = (TextView) findViewById(R.id.tvTotalAmt);
		tvSelSeat = (TextView) findViewById(R.id.tvSelSeats);
		tvTktRt = (TextView) findViewById(R.id.tvTktRt);

		Button btnProceed = (Button) findViewById(R.id.btnProceed);
		btnProceed.setOnClickListener(onProceedClickListener);

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(onCancelClickListener);

		enableBack(true);
		LoadMenu(false);

		// When offline, only an alert is shown; the summary stays blank and both URLs stay null.
		if (utils.isOnline(this))
			LoadData();
		else
			AlertMessage("Network Error",
					"Please check your network connections.");
	}

	private View.OnClickListener onProceedClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AutoSeatActivity.this,
					PGProcessActivity.class);
			// NO_HISTORY keeps PGProcessActivity out of the back stack once the user leaves it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra("data", _gItem);
			intent.putExtra("dataul", paymentUrl);
			intent.putExtra("datarul", returnUrl);
			startActivity(intent);
		}
	};

	private View.OnClickListener onCancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(AutoSeatActivity.this).setTitle("Alert!")
					.setMessage("Do want to cancel this transaction?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming does not close this screen directly; it navigates away
							// only if the cancel request succeeds.
							LoadData2();

						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();
		}

	};

	private void LoadData() {
		String[] arr = new String[1];
		arr[0] = _gItem.param21;
		new CommonProvider(this, Common.D2, arr) {
			@Override
			protected void onPostExecute(String result) {
				try {
					// Success depends only on the first ExceptionItem, and its error text is shown
					// otherwise.
					ArrayList<ExceptionItem> exItem = CheckException(result);
					if (!exItem.get(0).getIsError()) {

						_list = CommonParser.TD(result);

						// Every field comes from the first record, and any further records are
						// ignored.
						if (_list.size() > 0) {
							// toatal tickets * ticket rate
							double conv = Double.parseDouble(_list.get(0).getTot())
									* Double.parseDouble(_list.get(0).getRate());
							// If Tot or Rate is not numeric, parsing throws before this first
							// setText, so the catch reports it and no view is filled.
							tvMovieName.setText(_gItem.param4);
							tvVenueName.setText(_gItem.param2);
							tvTheatreName.setText(_list.get(0).getTheatre());
							tvShowDate.setText(_gItem.param6);
							tvShowTime.setText(_list.get(0).getTime());
							tvLevelName.setText(_list.get(0).getLevel());
							tvTotTkts.setText(_list.get(0).getTot());
							tvConv.setText(Common.currSym + _list.get(0).geto());
							tvAmt.setText(Common.currSym + _list.get(0).getAmt());

							tvSelSeat.setText(_list.get(0).geto1());
							// conv shows with two decimals: Tot "3" and Rate "120.50" show as 361.50.
							tvTktRt.setText(Common.currSym + String.format("%.2f", conv));

							// These become the Proceed extras "dataul" and "datarul".
							paymentUrl = _list.get(0).ul;
							returnUrl = _list.get(0).rul;
							Log.d("ul", paymentUrl);
							Log.d("rul", returnUrl);

						} else {

							paymentUrl = null;
							returnUrl = null;
							AlertMessage("Alert",
									"Could not get your transaction details.");
						}
					} else
						AlertMessage("Alert", exItem.get(0).getError());
				} catch (Exception e) {
					// The full stack trace is passed as text to ExceptionHandeler together with
					// Common.email.
					StringWriter _sw = new StringWriter();
					PrintWriter _pw = new PrintWriter(_sw);
					e.printStackTrace(_pw);
					ExceptionHandeler("Error occured when processing your request",
							_sw.toString(), Common.email);
				}
				// Placed after the try/catch so the progress dialog is dismissed on both the
				// success and the error paths.
				closedialog();
			}
		}.execute();
	}

	@Override
	public void onHome() {

		// Shows the same confirmation as the Cancel button, so the home action cannot skip the
		// cancel request.
		new AlertDialog.Builder(this).setTitle("Alert!")
				.setMessage("Do want to cancel this transaction?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoadData2();

					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).show();
	}

	@Override
	public void onBack() {
		// Shows the same confirmation for the base class back action.
		new AlertDialog.Builder(this).setTitle("Alert!")
				.setMessage("Do want to cancel this transaction?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoadData2();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).show();
	}

	private void LoadData2() {
		// Sends param1 and then param21, in that order, as the two parameters for this request
		// type.
		String[] arr = new String[2];
		arr[0] = _gItem.param1;
		arr[1] = _gItem.param21;

		new CommonProvider(this, Common.A, arr) {
			@Override
			protected void onPostExecute(String result) {

				try {
					ArrayList<ExceptionItem> exItem = CheckException(result);
					if (!exItem.get(0).getIsError()) {
						Intent intent = new Intent(AutoSeatActivity.this,
								BigMoviesActivity.class);
						// If a BigMoviesActivity is already in the task, CLEAR_TOP finishes the
						// activities above it, including this screen, instead of stacking a new
						// dashboard.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

					} else
						AlertMessage("Alert", exItem.get(0).getError());
				} catch (Exception e) {
					StringWriter _sw = new StringWriter();
					PrintWriter _pw = new PrintWriter(_sw);
					e.printStackTrace(_pw);
					ExceptionHandeler("Error occured when processing your request.",
							_sw.toString(), Common.email);
				}
				closedialog();

			}
		}.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super keeps the base class from handling the back key,
		// so leaving goes through the confirmation dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
