/*
 * Shows the seat map for one show, lets the user pick seats and submits the pick to the server
 * before moving to AutoSeatActivity. onCreate reads a GlobalItem from the "data" extra, fills the
 * header views and, when online, calls LoadData, whose provider callback parses the JSON reply
 * into rows of seat Buttons inside tlSeat. Each free seat carries a comma-joined tag and the seat
 * click listener, which toggles the seat in two parallel lists. The proceed listener joins those
 * lists and sends them with Common.B1; a usable reply is stored in _gItem and passed on to the
 * next screen.
 */
package dranerio.bigmovies.ui;

import android.content.Intent;
import android.os.Bundle;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.Preferences;
import dranerio.bigmovies.libs.dto.CommonItems;
import dranerio.bigmovies.libs.dto.ExceptionItem;
import dranerio.bigmovies.libs.dto.GlobalItem;
import dranerio.bigmovies.libs.jsonParser.CommonParser;
import dranerio.bigmovies.libs.provider.CommonProvider;
import dranerio.bigmovies.libs.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeatLayoutActivity extends BigMoviesBaseActivity {
	private GlobalItem _gItem;
	private Button btnProceed;
	private Preferences pref;
	private TableLayout tlSeat;
	private TextView tvMovieName;
	private TextView tvScreen;
	private TextView tvShowDate;
	private TextView tvShowTime;
	/**
	 * Parallel lists: entry i of the IDs list and entry i of the names list belong together, and
	 * the proceed listener reads both by index. A twin pick adds both seat IDs but the same name
	 * twice, so both lists always grow and shrink together.
	 */
	ArrayList<String> arrSelectedSeatIDs = new ArrayList<>();
	ArrayList<String> arrSelectedSeatName = new ArrayList<>();
	protected View.OnClickListener onSeatClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Size is read before any change, so the limit checks below test the count held
				// before this click.
				int size = arrSelectedSeatIDs.size();
				Button tv = (Button) v;
				// Tag format: seatID,twinSeatID,seatName,isTwinSeating
				String[] arrTags = String.valueOf(tv.getTag()).split(",");
				String tmpSeatID = arrTags[0];
				String tmpTwinSeatID = arrTags[1];
				String tmpSeatName = arrTags[2];
				String tmpisTwinSeat = arrTags[3];
				boolean tmpistwinseatchk = false;
				// Any twin ID other than "0" makes this a twin seat, and it is then selected and
				// cleared together with its partner.
				if (!tmpTwinSeatID.equals("0")) {
					tmpistwinseatchk = true;
				}
				if (tmpistwinseatchk) {
					// Only this seat's ID is checked; its partner is assumed to be in the list
					// with it, because the pair is always added and removed as one.
					if (arrSelectedSeatIDs.contains(tmpSeatID)) {
						tv.setBackgroundResource(R.drawable.avai_seat);
						tv.setTextColor(Color.WHITE);
						arrSelectedSeatIDs.remove(tmpSeatID);
						arrSelectedSeatName.remove(tmpSeatName);
						// The partner button is found by an equal tag string, so its tag must hold
						// the two IDs swapped while the seat name and twin flag are the same. If
						// no such tag exists, tvTw is null and the next line throws, which the
						// catch below reports.
						Button tvTw = (Button) tlSeat.findViewWithTag(tmpTwinSeatID + "," + tmpSeatID + "," + tmpSeatName
								+ "," + tmpisTwinSeat);
						tvTw.setTextColor(Color.WHITE);
						tvTw.setBackgroundResource(R.drawable.avai_seat);
						arrSelectedSeatIDs.remove(tmpTwinSeatID);
						// Removing the same name twice drops the two entries added for the pair,
						// the first match each time.
						arrSelectedSeatName.remove(tmpSeatName);
					} else if (size <= 8) {
						tv.setBackgroundResource(R.drawable.selected_seat);
						tv.setTextColor(Color.WHITE);
						arrSelectedSeatIDs.add(tmpSeatID);
						arrSelectedSeatName.add(tmpSeatName);
						Button tvTw = (Button) tlSeat.findViewWithTag(tmpTwinSeatID + "," + tmpSeatID + "," + tmpSeatName
								+ "," + tmpisTwinSeat);
						tvTw.setTextColor(Color.WHITE);
						tvTw.setBackgroundResource(R.drawable.selected_seat);
						arrSelectedSeatIDs.add(tmpTwinSeatID);
						arrSelectedSeatName.add(tmpSeatName);
					} else {
						Toast.makeText(SeatLayoutActivity.this, "Cannot select more than 5 couple seat", Toast.LENGTH_SHORT).show();
					}
				} else if (arrSelectedSeatIDs.contains(tmpSeatID)) {
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundResource(R.drawable.avai_seat);
					arrSelectedSeatIDs.remove(tmpSeatID);
					arrSelectedSeatName.remove(tmpSeatName);
				} else if (size < 10) {
					tv.setTextColor(Color.WHITE);
					tv.setBackgroundResource(R.drawable.selected_seat);
					arrSelectedSeatIDs.add(tmpSeatID);
					arrSelectedSeatName.add(tmpSeatName);
				} else {
					Toast.makeText(SeatLayoutActivity.this, "Cannot select more than 10 seats.", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// The stack trace is turned into text and passed to ExceptionHandeler along with
				// Common.email; every catch block in this file handles errors this way.
				StringWriter _sw = new StringWriter();
				PrintWriter _pw = new PrintWriter(_sw);
				e.printStackTrace(_pw);
				ExceptionHandeler("Error occured when processing your request", _sw.toString(), Common.email);
			}
		}
	};
	private View.OnClickListener onProceedClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// With nothing picked, no request is sent.
				if (arrSelectedSeatIDs.size() <= 0) {
					Toast.makeText(SeatLayoutActivity.this, "Select seat(s) before selecting proceed.", Toast.LENGTH_SHORT).show();
				} else {
					String strSeatIDs = "";
					String strSeatName = "";
					for (int i = 0; i < arrSelectedSeatIDs.size(); i++) {
						// Only the part before the first "&-" is sent; for example "123&-A" gives
						// "123", and an ID without "&-" is sent whole.
						String[] rows = arrSelectedSeatIDs.get(i).split("&-");
						strSeatIDs += rows[0] + ",";
						strSeatName += arrSelectedSeatName.get(i) + ",";
					}
					// Drops the trailing comma; the list is not empty here, so each string ends in
					// a comma. For example IDs "12" and "13" give "12,13".
					strSeatIDs = strSeatIDs.substring(0, strSeatIDs.length() - 1);
					strSeatName = strSeatName.substring(0, strSeatName.length() - 1);
					// The seat count is kept in _gItem so that it travels to the next screen with
					// the rest of the data.
					_gItem.param20 = String.valueOf(arrSelectedSeatIDs.size());
					// Positional request values for Common.B1; the seat count appears both here
					// and in param20, and the joined IDs and names come from the loop above.
					String[] arr = new String[] { "Mobile Browser", _gItem.param13, _gItem.param7,
							utils.getLocalIpAddress(), pref.getPref(2), pref.getPref(3), _gItem.param15, strSeatIDs,
							strSeatName, "Mobile App", String.valueOf(arrSelectedSeatIDs.size()), "0", "",
							_gItem.param1, "", "0" };
					new CommonProvider(SeatLayoutActivity.this, Common.B1, arr) {
						@Override
						protected void onPostExecute(String result) {
							ArrayList<ExceptionItem> exItem = CheckException(result);
							// Only the first ExceptionItem is checked; when it holds an error, its
							// message is shown and nothing is parsed.
							if (!exItem.get(0).getIsError()) {
								ArrayList<CommonItems> _itm = CommonParser.B(result);
								// A "-1" in either the ID or the name means a bad reply; an ID of
								// "0" means the seats were taken meanwhile; any other ID is the
								// booking data to carry forward.
								if (!_itm.get(0).getID().equals("-1")
										&& !_itm.get(0).getName().equals("-1")) {
									if (_itm.get(0).getID().equals("0")) {
										AlertMessage("Error",
												"Seat(s) selected by you is already booked. Please select your seats again.");
									} else {
										_gItem.param21 = _itm.get(0).getID();
										_gItem.param22 = _itm.get(0).getName();
										Intent intent = new Intent(SeatLayoutActivity.this, AutoSeatActivity.class);
										// FLAG_ACTIVITY_NO_HISTORY keeps AutoSeatActivity out of
										// the back stack once the user leaves it.
										intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
										intent.putExtra("data", _gItem);
										startActivity(intent);
									}
								} else {
									AlertMessage("Error", "Unable to Process Your Request Due to In correct Data.");
								}
							} else {
								AlertMessage("Alert", exItem.get(0).getError());
							}
							// Reached after every branch of the reply handling, error alerts
							// included.
							closedialog();
						}
					}.execute();
				}
			} catch (NullPointerException e) {
				StringWriter _sw = new StringWriter();
				PrintWriter _pw = new PrintWriter(_sw);
				e.printStackTrace(_pw);
				ExceptionHandeler("Error occured when processing your request", _sw.toString(), Common.email);
			} catch (IllegalStateException e) {
				StringWriter _sw = new StringWriter();
				PrintWriter _pw = new PrintWriter(_sw);
				e.printStackTrace(_pw);
				ExceptionHandeler("Error occured when processing your request", _sw.toString(), Common.email);
			} catch (IndexOutOfBoundsException e) {
				StringWriter _sw = new StringWriter();
				PrintWriter _pw = new PrintWriter(_sw);
				e.printStackTrace(_pw);
				ExceptionHandeler("Error occured when processing your request", _sw.toString(), Common.email);
			} catch (Exception e) {
				StringWriter _sw = new StringWriter();
				PrintWriter _pw = new PrintWriter(_sw);
				e.printStackTrace(_pw);
				ExceptionHandeler("Error occured when processing your request", _sw.toString(), Common.email);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seat_layout);
		setHeaderTitle("Seat Selection");
		// The caller must put a GlobalItem under "data"; every header field and both requests read
		// from it.
		_gItem = (GlobalItem) getIntent().getSerializableExtra("data");
		tvMovieName = (TextView) findViewById(R.id.tvMovieName);
		tvShowDate = (TextView) findViewById(R.id.tvShowDate);
		tvShowTime = (TextView) findViewById(R.id.tvShowTime);
		tvScreen = (TextView) findViewById(R.id.tvScreen);
		tvMovieName.setText(_gItem.param4);
		tvShowDate.setText(utils.DateFormat1(_gItem.param5));
		tvShowTime.setText("Show Time: " + _gItem.param8);
		tvScreen.setText(_gItem.param10);
		tlSeat = (TableLayout) findViewById(R.id.tlSeat);
		btnProceed = (Button) findViewById(R.id.btnProceed);
		btnProceed.setOnClickListener(onProceedClickListener);
		pref = new Preferences(this);
		enableBack(true);
		LoadMenu(false);
		// When offline only an alert is shown, and the seat table stays empty.
		if (utils.isOnline(this)) {
			LoadData();
		} else {
			AlertMessage("Network Error", "Please check your network connections.");
		}
	}

	private void LoadData() {
		// Show parameters for the Common.S seat-map request; param7 and param15 are sent again in
		// the booking request.
		String[] arr = new String[] { _gItem.param1, _gItem.param7, _gItem.param15 };
		new CommonProvider(this, Common.S, arr) {
			@Override
			protected void onPostExecute(String result) {
				try {
					JSONObject jsonObjectMain = new JSONObject(result);
					_gItem.param17 = jsonObjectMain.getString("TaxStructureId");
					// ScheduleShowClassDetails holds a JSON array as a string, and only its first
					// class is drawn.
					JSONArray jsonArrayMain = new JSONArray(jsonObjectMain.getString("ScheduleShowClassDetails"));
					JSONObject jsonObj = jsonArrayMain.getJSONObject(0);
					String isLeftToRight = jsonObj.getString("isLeftToRight");
					// These values are read and then dropped, but a missing key or a non-numeric
					// Rate still throws and ends in the error handling below.
					jsonObj.getString("LevelMessage");
					Double.parseDouble(jsonObj.getString("Rate"));
					JSONArray jsonArrayRows = new JSONArray(jsonObj.getString("Rows"));
					int rowLength = jsonArrayRows.length();
					// Adds 300 px of bottom padding to tlSeat when the map has fewer than five
					// rows.
					if (rowLength < 5) {
						tlSeat.setPadding(0, 0, 0, 300);
					}
					for (int rows = 0; rows < rowLength; rows++) {
						JSONObject jsonObjectRows = jsonArrayRows.getJSONObject(rows);
						JSONArray jsonArraySeats = new JSONArray(jsonObjectRows.getString("Seats"));
						String rowDescription = jsonObjectRows.getString("RowDescription");
						TextView tvRowDesc = new TextView(SeatLayoutActivity.this);
						tvRowDesc.setText(rowDescription);
						tvRowDesc.setGravity(Gravity.CENTER);
						tvRowDesc.setTextColor(Color.WHITE);
						tvRowDesc.setBackgroundResource(R.drawable.row_bg);
						// Each row starts with its description label, followed by the seat
						// buttons.
						TableRow trMain = new TableRow(SeatLayoutActivity.this);
						trMain.addView(tvRowDesc);
						int seatLength = jsonArraySeats.length();
						if (isLeftToRight.equals("false")) {
							// When isLeftToRight is "false", seats are added from last to first;
							// with 3 seats the indices go 2, 1, 0. Any other value uses the order
							// given.
							for (int seat = seatLength; seat > 0; seat--) {
								JSONObject jsonObjectSeats = jsonArraySeats.getJSONObject(seat - 1);
								String seatID = jsonObjectSeats.getString("SeatId");
								String twinSeatID = jsonObjectSeats.getString("twinSeatID");
								String isPassage = jsonObjectSeats.getString("isPassage");
								String isBooked = jsonObjectSeats.getString("isSeatBooked");
								String isSeatBlocked = jsonObjectSeats.getString("isSeatBlocked");
								String isSeatAvailable = jsonObjectSeats.getString("isSeatAvailable");
								Button tvSeatID = new Button(SeatLayoutActivity.this);
								tvSeatID.setGravity(Gravity.CENTER);
								tvSeatID.setPadding(0, 3, 0, 0);
								// Priority: booked or blocked show as booked, then unavailable,
								// and only an unbooked seat gets a tag and the click listener.
								// Only those seats can be picked or found by findViewWithTag.
								if (isPassage.equals("false")) {
									tvSeatID.setText(jsonObjectSeats.getString("SeatDescription"));
									tvSeatID.setTextColor(Color.WHITE);
									if (isBooked.equals("true")) {
										tvSeatID.setBackgroundResource(R.drawable.booked_seat);
									} else if (isSeatBlocked.equals("true")) {
										tvSeatID.setBackgroundResource(R.drawable.booked_seat);
									} else if (isSeatAvailable.equals("false")) {
										tvSeatID.setBackgroundResource(R.drawable.unavai_seat);
									} else if (isBooked.equals("false")) {
										tvSeatID.setTag(seatID + "," + twinSeatID + "," + jsonObjectSeats.getString("SeatName")
												+ "," + jsonObjectSeats.getString("isTwinSeating"));
										tvSeatID.setBackgroundResource(R.drawable.avai_seat);
										tvSeatID.setOnClickListener(onSeatClickListener);
									}
								} else {
									// A passage becomes a blank, transparent 30 by 30 spacer with
									// no tag, so clicks and tag lookups skip it.
									tvSeatID.setText(" ");
									tvSeatID.setLayoutParams(new TableRow.LayoutParams(30, 30));
									tvSeatID.setBackgroundColor(Color.TRANSPARENT);
								}
								trMain.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
										TableRow.LayoutParams.WRAP_CONTENT));
								// Removing before adding keeps a view from being added while it
								// still has a parent, which would throw IllegalStateException. The
								// row is re-added once per seat, so only one copy ends up in the
								// table.
								trMain.removeView(tvSeatID);
								trMain.addView(tvSeatID);
								// Only this right-to-left branch puts a 5 px gap after each seat.
								View rwView = new View(getApplicationContext());
								rwView.setLayoutParams(new TableRow.LayoutParams(5, TableRow.LayoutParams.MATCH_PARENT));
								trMain.addView(rwView);
								tlSeat.removeView(trMain);
								tlSeat.addView(trMain);
							}
						} else {
							for (int seat = 0; seat < seatLength; seat++) {
								JSONObject jsonObjectSeats = jsonArraySeats.getJSONObject(seat);
								String seatID = jsonObjectSeats.getString("SeatId");
								String twinSeatID = jsonObjectSeats.getString("twinSeatID");
								String isPassage = jsonObjectSeats.getString("isPassage");
								String isBooked = jsonObjectSeats.getString("isSeatBooked");
								String isSeatBlocked = jsonObjectSeats.getString("isSeatBlocked");
								String isSeatAvailable = jsonObjectSeats.getString("isSeatAvailable");
								Button tvSeatID = new Button(SeatLayoutActivity.this);
								tvSeatID.setGravity(Gravity.CENTER);
								tvSeatID.setPadding(0, 3, 0, 0);
								if (isPassage.equals("false")) {
									tvSeatID.setText(jsonObjectSeats.getString("SeatDescription"));
									tvSeatID.setTextColor(Color.WHITE);
									if (isBooked.equals("true")) {
										tvSeatID.setBackgroundResource(R.drawable.booked_seat);
									} else if (isSeatBlocked.equals("true")) {
										tvSeatID.setBackgroundResource(R.drawable.booked_seat);
									} else if (isSeatAvailable.equals("false")) {
										tvSeatID.setBackgroundResource(R.drawable.unavai_seat);
									} else if (isBooked.equals("false")) {
										tvSeatID.setTag(seatID + "," + twinSeatID + "," + jsonObjectSeats.getString("SeatName")
												+ "," + jsonObjectSeats.getString("isTwinSeating"));
										tvSeatID.setBackgroundResource(R.drawable.avai_seat);
										tvSeatID.setOnClickListener(onSeatClickListener);
									}
								} else {
									tvSeatID.setText(" ");
									tvSeatID.setLayoutParams(new TableRow.LayoutParams(30, 30));
									tvSeatID.setBackgroundColor(Color.TRANSPARENT);
								}
								trMain.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
										TableRow.LayoutParams.WRAP_CONTENT));
								trMain.removeView(tvSeatID);
								trMain.addView(tvSeatID);
								tlSeat.removeView(trMain);
								tlSeat.addView(trMain);
							}
						}
						// A divider view follows each row in the table.
						View rwBdr = new View(getApplicationContext());
						rwBdr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
								TableRow.LayoutParams.WRAP_CONTENT));
						rwBdr.setBackgroundResource(R.drawable.row_divider);
						tlSeat.addView(rwBdr);
					}
				} catch (OutOfMemoryError e) {
					StringWriter _sw = new StringWriter();
					e.printStackTrace(new PrintWriter(_sw));
					ExceptionHandeler("Error occured when processing your request", _sw.toString(), Common.email);
				} catch (JSONException e) {
					StringWriter _sw = new StringWriter();
					e.printStackTrace(new PrintWriter(_sw));
					ExceptionHandeler("Error occured when processing your request", _sw.toString(), Common.email);
				} catch (Exception e) {
					StringWriter _sw = new StringWriter();
					e.printStackTrace(new PrintWriter(_sw));
					ExceptionHandeler("Error occured when processing your request", _sw.toString(), Common.email);
				}
				closedialog();
			}
		}.execute();
	}

	public void onProceedClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only asks the VM for a collection after teardown; the VM is free to ignore it.
		System.gc();
	}
}
