/*
 * Shows the venues and show times for one movie and date carried in by the incoming GlobalItem,
 * and lets the user pick an open show to continue to TheatreClassActivity. onCreate reads the
 * item, fills the title views and, only when online, calls LoadData. The provider's onPostExecute
 * then loads the poster, builds a TableLayout of venue headers and button rows, and attaches it to
 * llContent. Each open show button carries its details in a tag string that
 * onClickListener_ShowTime splits back into _gItem. Closed shows get
 * onClickListener_ShowTimeClosed, which only shows an alert.
 */
package dranerio.bigmovies.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.ImageLoader;
import dranerio.bigmovies.libs.Urls;
import dranerio.bigmovies.libs.dto.GlobalItem;
import dranerio.bigmovies.libs.provider.CommonProvider;
import dranerio.bigmovies.libs.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieScheduleActivity extends BigMoviesBaseActivity {
    /**
     * Item received from the previous screen; the show-time click overwrites ten of its fields
     * before handing it on.
     */
    private GlobalItem _gItem;
    private TextView tvMovieName;
    private TextView tvShowDate;

    private ImageLoader imageLoader;
    private ImageView imgM;
    /**
     * Built in code rather than taken from the layout, filled by LoadData and attached to
     * llContent only once a response has been handled.
     */
    private TableLayout tlTime;
    private LinearLayout llContent;
    protected View.OnClickListener onClickListener_ShowTimeClosed = new View.OnClickListener() {
        public void onClick(View v) {
            // The OK button has an empty handler, so pressing it just dismisses the dialog and the
            // user stays on this screen.
            new AlertDialog.Builder(MovieScheduleActivity.this).setTitle("Alert!").setMessage("Show closed. Please select another show").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
    };
    protected View.OnClickListener onClickListener_ShowTime = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                TextView tmptvShowTime = (TextView) v;

                // The tag is built in LoadData by joining ten fields with "&-", and the indexes
                // below must follow that order. A field that itself contains "&-" shifts every
                // later index. Empty fields, the last one too, are kept as empty parts.
                String[] splitShowTime = String.valueOf(tmptvShowTime.getTag()).split("&-", -1);

                // Indexes 0 to 9 must match the join order used when the tag is set in LoadData; a
                // tag with fewer than ten parts throws ArrayIndexOutOfBoundsException, which the
                // catch below reports.
                _gItem.param1 = splitShowTime[0]; //venueid
                _gItem.param7 = splitShowTime[1]; //EventId
                _gItem.param3 = splitShowTime[2]; //VenueMovieId
                _gItem.param8 = splitShowTime[3]; //ShowTime
                _gItem.param13 = splitShowTime[4]; //ShowDate
                _gItem.param11 = splitShowTime[5]; //ShowID
                _gItem.param12 = splitShowTime[6]; //ShowDescription
                _gItem.param2 = splitShowTime[7]; //VenueName
                _gItem.param9 = splitShowTime[8]; //TheatreID
                _gItem.param10 = splitShowTime[9]; //TheatreName

                Intent intent = new Intent(MovieScheduleActivity.this, TheatreClassActivity.class);
                // NO_HISTORY keeps the started screen out of the back stack once the user leaves
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("data", _gItem);
                intent.putExtra("from", 2);
                startActivity(intent);

            } catch (Exception e) {
                // The stack trace is rendered into a string so it can be passed to
                // ExceptionHandeler with the message and Common.email.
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
        setContentView(R.layout.show_layout);
        setHeaderTitle("Select Venue");

        // The item must be present in the intent, since param4 and param6 are read from it right
        // away.
        _gItem = (GlobalItem) getIntent().getSerializableExtra("data");

        tvMovieName = (TextView) findViewById(R.id.tvMovieName);
        tvShowDate = (TextView) findViewById(R.id.tvShowDate);
        imgM = (ImageView) findViewById(R.id.imgM);

        imageLoader = new ImageLoader(getApplicationContext());
        tlTime = new TableLayout(getApplicationContext());
        llContent = (LinearLayout) findViewById(R.id.llScreenContent);

        tvMovieName.setText(_gItem.param4);
        tvShowDate.setText(_gItem.param6);

        enableBack(true);
        LoadMenu(false);

        // When offline only the alert is shown; tlTime is never attached, so the content area
        // stays empty.
        if (utils.isOnline(this)) LoadData();
        else AlertMessage("Network Error", "Please check your network connections.");
    }

    private void LoadData() {
        // Request arguments in this order; param19 is also formatted into the poster URL once the
        // response arrives.
        String[] arr = new String[]{_gItem.param19, _gItem.param5};
        CommonProvider provider = new CommonProvider(MovieScheduleActivity.this, Common.T1, arr) {
            protected void onPostExecute(String result) {
                try {
                    // The poster is requested before the result is checked, so it loads even when
                    // result is null.
                    String imgURL = String.format(Urls.ImageURL, _gItem.param19);
                    imgM.setTag(imgURL);
                    imageLoader.DisplayImage(imgURL, getApplicationContext(), imgM);

                    // A null result leaves the table empty, but it is still attached and the
                    // dialog still closed.
                    if (result != null) {
                        JSONObject jsonObjectResult = new JSONObject(result);
                        // Expects {"Venues":[{"VenueName":…,"Shows":[…]}]}; a missing key throws
                        // JSONException before the table is attached, so rows built up to that
                        // point are never shown.
                        JSONArray jsonArrayVenues = jsonObjectResult.getJSONArray("Venues");
                        int intVenues = 0;
                        int length = jsonArrayVenues.length();

                        while (intVenues < length) {
                            JSONObject jsonObjectVenues = jsonArrayVenues.getJSONObject(intVenues);
                            TextView tvVenueName = new TextView(MovieScheduleActivity.this);
                            tvVenueName.setTextColor(Color.WHITE);
                            tvVenueName.setGravity(Gravity.CENTER_VERTICAL);
                            tvVenueName.setPadding(10, 0, 0, 0);

                            tvVenueName.setBackgroundColor(Color.MAGENTA);

                            // Spacer row, 10 pixels high, placed above every venue header.
                            LinearLayout ll = new LinearLayout(getApplicationContext());
                            ll.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 10));
                            tlTime.addView(ll);

                            tvVenueName.setTextSize(15);
                            tvVenueName.setSingleLine(true);
                            tvVenueName.setText(jsonObjectVenues.getString("VenueName"));

                            // This background replaces the magenta colour set above.
                            tvVenueName.setBackgroundResource(R.drawable.show_time_select);
                            tlTime.addView(tvVenueName);

                            JSONArray jsonArrayShows = jsonObjectVenues.getJSONArray("Shows");
                            int intShows = 0;
                            int showslength = jsonArrayShows.length();

                            // Only a placeholder; the first pass of the loop below replaces it
                            // because 0 % 3 is 0.
                            TableRow trShows = new TableRow(MovieScheduleActivity.this);

                            while (intShows < showslength) {
                                // three show times per row
                                if (intShows % 3 == 0) {
                                    trShows = new TableRow(MovieScheduleActivity.this);
                                }

                                JSONObject jsonObjectShowItem = jsonArrayShows.getJSONObject(intShows);
                                // Only the exact string "0" counts as open; any other value marks
                                // the show closed.
                                String strClosed = jsonObjectShowItem.getString("IsClosed");

                                Button tvShowTime = new Button(MovieScheduleActivity.this);
                                tvShowTime.setTextSize(15);
                                tvShowTime.setTextColor(Color.WHITE);
                                tvShowTime.setBackgroundResource(R.drawable.show_time_select);
                                tvShowTime.setText(jsonObjectShowItem.getString("ShowTime"));

                                if (strClosed.equals("0")) {
                                    tvShowTime.setPadding(10, 10, 10, 10);
                                    // VenueName comes from the enclosing venue object, and the
                                    // other nine fields come from the show itself.
                                    tvShowTime.setTag(jsonObjectShowItem.getString("VenueId") + "&-" + jsonObjectShowItem.getString("EventId") + "&-" + jsonObjectShowItem.getString("VenueMovieId") + "&-" + jsonObjectShowItem.getString("ShowTime") + "&-" + jsonObjectShowItem.getString("ShowDate") + "&-" + jsonObjectShowItem.getString("ShowID") + "&-" + jsonObjectShowItem.getString("ShowDescription") + "&-" + jsonObjectVenues.getString("VenueName") + "&-" + jsonObjectShowItem.getString("TheatreID") + "&-" + jsonObjectShowItem.getString("TheatreName"));
                                    tvShowTime.setOnClickListener(onClickListener_ShowTime);
                                } else {
                                    // Closed shows get no tag and red text, so they can never
                                    // reach the split in onClickListener_ShowTime.
                                    tvShowTime.setPadding(10, 10, 10, 10);
                                    tvShowTime.setTextColor(Color.RED);
                                    tvShowTime.setOnClickListener(onClickListener_ShowTimeClosed);
                                }

                                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                                // Margins of 5 on the left, top and bottom and none on the right
                                // space the buttons in a row.
                                params.setMargins(5, 5, 0, 5);
                                tvShowTime.setLayoutParams(params);

                                trShows.addView(tvShowTime);

                                LinearLayout.LayoutParams lpcShowTime = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                lpcShowTime.leftMargin = 10;
                                lpcShowTime.weight = 1;

                                // Re-adding after every button keeps the current row as the
                                // table's last child exactly once; addView on a view that already
                                // has a parent throws, so removeView must come first. With 7
                                // shows, new rows start at indexes 0, 3 and 6, giving rows of 3, 3
                                // and 1 buttons.
                                tlTime.removeView(trShows);
                                tlTime.addView(trShows, lpcShowTime);

                                intShows++;
                            }

                            intVenues++;
                        }

                        // A 15-pixel spacer closes the table after the last venue, added only when
                        // a result arrived.
                        LinearLayout ll = new LinearLayout(getApplicationContext());
                        ll.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 15));
                        tlTime.addView(ll);
                    }

                    // Attached once per load; the catch blocks skip this line, so a parse error
                    // leaves nothing on screen.
                    llContent.addView(tlTime);

                } catch (JSONException e) {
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
                // Runs after success and after either catch, so the progress dialog closes on
                // every path.
                closedialog();
            }
        };
        provider.execute();
    }
}
