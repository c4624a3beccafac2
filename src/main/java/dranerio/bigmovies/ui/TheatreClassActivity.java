/*
 * Shows the seat classes for one chosen show, with the price and free-seat state of each class,
 * and sends a tapped class on to login or seat selection. onCreate fills the header views from the
 * GlobalItem passed in "data" and then picks a builder by the "from" extra. LoadData reads the
 * class list already held in param14. LoadData2 requests the schedule with Common.T and finds the
 * show whose EventId equals param7. Both builders put one TextView per class into the shared
 * tlClass table and tag it with comma-joined class fields. onClasslistener splits that tag back
 * into fields, stores them in the GlobalItem and forwards it.
 */
package dranerio.bigmovies.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.ImageLoader;
import dranerio.bigmovies.libs.Preferences;
import dranerio.bigmovies.libs.Urls;
import dranerio.bigmovies.libs.dto.GlobalItem;
import dranerio.bigmovies.libs.provider.CommonProvider;
import dranerio.bigmovies.libs.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TheatreClassActivity extends BigMoviesBaseActivity{

    /**
     * Shared booking state read from the intent; onClasslistener writes the chosen class fields
     * into it before passing it on.
     */
    private GlobalItem _gItem;
    private TextView tvMovieName;
    private TextView tvShowDate;
    private TextView tvShowTime;
    private TextView tvCert;
    private ImageView imgM;
    private LinearLayout llContent;
    private ImageLoader imageLoader;
    /**
     * Picks the builder: 1 uses LoadData on data already in param14, 2 uses LoadData2 with a
     * network request, and any other value builds nothing.
     */
    private int from;
    /**
     * One table holds every class row and is placed inside llContent, so both builders add to it
     * rather than creating new tables.
     */
    private TableLayout tlClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.show_layout);
        setHeaderTitle("Select Class");

        _gItem = (GlobalItem) getIntent().getSerializableExtra("data");
        from = getIntent().getExtras().getInt("from");
        tvMovieName = (TextView) findViewById(R.id.tvMovieName);
        tvShowDate = (TextView) findViewById(R.id.tvShowDate);
        tvShowTime = (TextView) findViewById(R.id.tvShowTime);
        tvCert = (TextView) findViewById(R.id.tvCert);
        imgM = (ImageView) findViewById(R.id.imgM);
        imageLoader = new ImageLoader(getApplicationContext());
        tlClass = new TableLayout(getApplicationContext());
        llContent = (LinearLayout) findViewById(R.id.llScreenContent);


        // param4 holds the movie name, param5 the show date (formatted by utils.DateFormat1) and
        // param8 the show time.
        tvMovieName.setText(_gItem.param4);
        tvShowDate.setText(utils.DateFormat1(_gItem.param5));
        tvShowTime.setText("Show Time: " + _gItem.param8);
        tvShowTime.setVisibility(View.VISIBLE);
        enableBack(true);
        LoadMenu(false);

        if (utils.isOnline(this)) {
            if (from == 1) {
                LoadData();
            } else if (from == 2) {
                LoadData2();
            }
        } else {
            AlertMessage("Network Error", "Please check your network connections.");
        }

    }

    /**
     * Builds the class table from the JSON array string in param14, with no network call, and
     * loads the movie image named by param19.
     */
    private void LoadData() {
        try {
            String imgURL = Urls.ImageURL + _gItem.param19 + ".png";
            imgM.setTag(imgURL);
            imageLoader.DisplayImage(imgURL, getApplicationContext(), imgM);

            // Each element must contain IsMassageChair, LevelDescription, Rate, LevelID,
            // SelectionMode and AvailableTickets, or getString throws and the handler below
            // reports it.
            JSONArray jsonArrayClass = new JSONArray(_gItem.param14); //array to get the class details
            int classlength = jsonArrayClass.length();

            for(int itheatreclass = 0 ; itheatreclass < classlength; itheatreclass++){

                int i = itheatreclass % 2;
                TableRow tr = new TableRow(this);

                // The "Screen:" heading built from param10 is added once, on the first element,
                // even when that element is skipped as a massage-chair class.
                if (itheatreclass==0) {
                    TextView tv = new TextView(getApplicationContext());
                    tv.setBackgroundResource(R.drawable.show_time_select);
                    tv.setTextColor(Color.WHITE);
                    tv.setTextSize(15);
                    tv.setPadding(10, 10, 5, 10);
                    tv.setText("Screen: "+_gItem.param10);
                    RelativeLayout.LayoutParams lpcTheatName = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    lpcTheatName.addRule(RelativeLayout.CENTER_VERTICAL);
                    tlClass.addView(tv, lpcTheatName);
                }

                JSONObject jsonObjClass = jsonArrayClass.getJSONObject(itheatreclass);
                // Classes whose IsMassageChair string equals "true" get no row, so they cannot be
                // picked on this screen.
                if(!jsonObjClass.getString("IsMassageChair").equals("true")) {
                    tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));

                    String lvlDesc = jsonObjClass.getString("LevelDescription").trim();
                    TextView tvClass = new TextView(this);
                    tvClass.setTextSize(17);
                    tvClass.setTypeface(Typeface.MONOSPACE);
                    tvClass.setGravity(Gravity.CENTER);
                    tvClass.setPadding(16, 16, 16, 16);
                    tvClass.setTextColor(Color.WHITE);
                    // A blank description shows just the price: Rate "450" gives "(" +
                    // Common.currSym + "450)", while description "Gold" gives "Gold" on one line
                    // and that price on the next.
                    if(lvlDesc.equals("")){
                        tvClass.setText("(" + Common.currSym + jsonObjClass.getString("Rate") + ")");
                    }else{
                        tvClass.setText(jsonObjClass.getString("LevelDescription") + "\n(" + Common.currSym + jsonObjClass.getString("Rate") + ")");
                    }
                    // The tag is "LevelID,Rate,LevelDescription,selectionmode", for example
                    // "12,450,Gold,both", which onClasslistener splits by comma into indices 0 to
                    // 3; each field must be comma-free for those indices to line up.
                    tvClass.setTag(jsonObjClass.getString("LevelID") + "," + jsonObjClass.getString("Rate") + "," + jsonObjClass.getString("LevelDescription") + "," +jsonObjClass.getString("SelectionMode").toLowerCase() );
                    //-----available tickets

                    if (jsonObjClass.getString("AvailableTickets").equals("0")) {
                        tvClass.setText("FULL");
                        tvClass.setBackgroundResource(R.drawable.show_time_select);
                    } else {
                        tvClass.setBackgroundResource(R.drawable.show_time_select);
                        tvClass.setOnClickListener(onClasslistener);
                    }
                    LinearLayout.LayoutParams lpcClass = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Weight 1 shares the row width evenly among rows laid out with these params.
                    lpcClass.weight = 1.0f;

                    TableRow.LayoutParams params = new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    params.setMargins(5, 5, 0, 5);
                    tvClass.setLayoutParams(params);

                    // Every class gets its own new row holding a single cell, so each class
                    // appears on its own line of the table.
                    tr.removeView(tvClass);
                    tr.addView(tvClass);
                    tlClass.removeView(tr);
                    tlClass.addView(tr, lpcClass);
                    // the table is shared by all rows, so it is attached only once
                    if (tlClass.getParent() == null) {
                        llContent.addView(tlClass);
                    }
                }
            }

        } catch (JSONException e) {
            StringWriter _sw = new StringWriter();
            PrintWriter _pw = new PrintWriter(_sw);
            e.printStackTrace(_pw);
            ExceptionHandeler("Error occured when processing your request",_sw.toString(), Common.email);
        } catch (Exception e){
            StringWriter _sw = new StringWriter();
            PrintWriter _pw = new PrintWriter(_sw);
            e.printStackTrace(_pw);
            ExceptionHandeler("Error occured when processing your request",_sw.toString(), Common.email);
        }
    }

    /**
     * Requests the schedule with Common.T, passing param1, param3 and param5, then builds class
     * rows only for the show whose EventId equals param7.
     */
    private void LoadData2() {
        String[] arr = new String[]{_gItem.param1, _gItem.param3, _gItem.param5};
        new CommonProvider(this, Common.T, arr) {

            @Override
            protected void onPostExecute(String result) {
                try {
                    // The early return is needed because closedialog at the end of the method
                    // would otherwise never run on this path.
                    if (result == null) {
                        AlertMessage("Alert", "Could not connect to the theatre.");
                        closedialog();
                        return;
                    }

                    // The image URL here is built by formatting Urls.ImageURL with param19, unlike
                    // LoadData, which appends param19 and ".png".
                    String imgURL = String.format(Urls.ImageURL, _gItem.param19);
                    imgM.setTag(imgURL);
                    imageLoader.DisplayImage(imgURL, getApplicationContext(), imgM);

                    if (result != null) {
                        JSONObject jsonObjectResult = new JSONObject(result); // converts string response to a JSONObject
                        // Expected reply: {"ScheduledTheatres":[{"ScheduledShows":"{...}"}]},
                        // where ScheduledShows is itself a JSON string that is parsed again on the
                        // next lines.
                        JSONArray jsonArrayTheatre = jsonObjectResult.getJSONArray("ScheduledTheatres"); //array to get the theatre details
                        //--------theatre items
                        int length = jsonArrayTheatre.length();

                        if (length != 0) {

                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObj = jsonArrayTheatre.getJSONObject(i);
                                //--------theatre time items
                                JSONObject jsonObjScheduleShow = new JSONObject(jsonObj.getString("ScheduledShows"));
                                // The count is 1 when ScheduleShowItem is present and 0 otherwise,
                                // so the loop below runs at most once per theatre.
                                int scheduleshowlength = jsonObjScheduleShow.has("ScheduleShowItem") ? 1 : 0;
                                for (int intScheduleShow = 0; intScheduleShow < scheduleshowlength; intScheduleShow++) {
                                    JSONArray jsonArrayShow = jsonObjScheduleShow.getJSONArray("ScheduleShowItem");
                                    int showlength = jsonArrayShow.length();

                                    for (int intShow = 0; intShow < showlength; intShow++) {

                                        JSONObject jsonObjShow = jsonArrayShow.getJSONObject(intShow);

                                        // Only the show whose EventId equals param7 adds rows;
                                        // every other show in the reply is ignored.
                                        if (jsonObjShow.getString("EventId").equals(_gItem.param7)) {

                                            JSONArray jsonArrayClass = jsonObjShow.getJSONArray("ScheduleShowClassDetails");
                                            int classlength = jsonArrayClass.length();
                                            for(int itheatreclass = 0 ; itheatreclass < classlength; itheatreclass++){

                                                int i1 = itheatreclass % 2;
                                                TableRow tr = new TableRow(TheatreClassActivity.this);

                                                // A heading view is built for every class but added
                                                // only for index 0, so each matching show adds one
                                                // "Screen:" heading to the table.
                                                TextView tv = new TextView(getApplicationContext());
                                                tv.setBackgroundResource(R.drawable.show_time_select);
                                                tv.setTextColor(Color.WHITE);
                                                tv.setTextSize(15);
                                                tv.setPadding(10, 10, 5, 10);
                                                tv.setText("Screen: " + _gItem.param10);
                                                RelativeLayout.LayoutParams lpcTheatName = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                                lpcTheatName.addRule(RelativeLayout.CENTER_VERTICAL);
                                                if (itheatreclass == 0)
                                                    tlClass.addView(tv, lpcTheatName);
                                                // Unlike LoadData, this path does not check
                                                // IsMassageChair, so every class in
                                                // ScheduleShowClassDetails gets a row.
                                                JSONObject jsonObjClass = jsonArrayClass.getJSONObject(itheatreclass);
                                                tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));

                                                TextView tvClass = new TextView(TheatreClassActivity.this);
                                                tvClass.setTextSize(17);
                                                tvClass.setTypeface(Typeface.MONOSPACE);
                                                tvClass.setGravity(Gravity.CENTER);
                                                tvClass.setPadding(16, 16, 16, 16);
                                                tvClass.setTextColor(Color.WHITE);
                                                String lvlDesc = jsonObjClass.getString("LevelDescription").trim();
                                                if(lvlDesc.equals("")){
                                                    tvClass.setText("(" + Common.currSym + jsonObjClass.getString("Rate") + ")");
                                                }else{
                                                    tvClass.setText(jsonObjClass.getString("LevelDescription") + "\n(" + Common.currSym + jsonObjClass.getString("Rate") + ")");
                                                }
                                                // The same four-field comma tag as in LoadData, so
                                                // onClasslistener handles taps from both builders in
                                                // the same way.
                                                tvClass.setTag(jsonObjClass.getString("LevelID") + "," + jsonObjClass.getString("Rate") + "," + jsonObjClass.getString("LevelDescription") + "," +jsonObjClass.getString("SelectionMode").toLowerCase() );
                                                //-----available tickets

                                                if (jsonObjClass.getString("AvailableTickets").equals("0")) {
                                                    tvClass.setText("FULL");
                                                    tvClass.setBackgroundResource(R.drawable.show_time_select);
                                                } else {
                                                    tvClass.setBackgroundResource(R.drawable.show_time_select);
                                                    tvClass.setOnClickListener(onClasslistener);
                                                }
                                                LinearLayout.LayoutParams lpcClass = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                lpcClass.weight = 1.0f;

                                                TableRow.LayoutParams params = new TableRow.LayoutParams(
                                                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                                                params.setMargins(5, 5, 0, 5);
                                                tvClass.setLayoutParams(params);

                                                tr.removeView(tvClass);
                                                tr.addView(tvClass);
                                                tlClass.removeView(tr);
                                                tlClass.addView(tr, lpcClass);
                                            }
                                        }//show id
                                    }
                                }
                            }
                        }
                        // The table is attached even when no show matched, in which case it holds
                        // no rows.
                        llContent.addView(tlClass);

                    }
                } catch (JSONException e) {
                    StringWriter _sw = new StringWriter();
                    PrintWriter _pw = new PrintWriter(_sw);
                    e.printStackTrace(_pw);
                    ExceptionHandeler("Error occured when processing your request",_sw.toString(), Common.email);
                } catch (NullPointerException e){
                    StringWriter _sw = new StringWriter();
                    PrintWriter _pw = new PrintWriter(_sw);
                    e.printStackTrace(_pw);
                    ExceptionHandeler("Error occured when processing your request",_sw.toString(), Common.email);
                } catch(Exception e) {
                    StringWriter _sw = new StringWriter();
                    PrintWriter _pw = new PrintWriter(_sw);
                    e.printStackTrace(_pw);
                    ExceptionHandeler("Error occured when processing your request",_sw.toString(), Common.email);
                }
                closedialog();
            }
        }.execute();


    }

    /**
     * Handles a tap on an open class, which is always a TextView carrying the four-field tag set
     * by LoadData or LoadData2.
     */
    private View.OnClickListener onClasslistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                TextView tvlevel = (TextView) v;
                // For the tag "12,450,Gold,both" this gives param15 "12", param16 "Gold", param18
                // "450" and mode "both".
                String[] arrLevel = String.valueOf(tvlevel.getTag()).split(",");
                _gItem.param15 = arrLevel[0].toString(); //set the LevelID
                _gItem.param16 = arrLevel[2].toString(); //set the Level name and details
                _gItem.param18 = arrLevel[1].toString(); //set the Rate
                // Preference key 2 is where UserLoginActivity stores the user ID after a
                // successful login, so null means the user must log in first.
                if (new Preferences(TheatreClassActivity.this).getPref(2) == null) {
                    Intent intent = new Intent(TheatreClassActivity.this, UserLoginActivity.class);
                    intent.putExtra("data", _gItem);
                    // The mode and activityfrom 1 are passed so UserLoginActivity can open the
                    // same seat screen after login.
                    intent.putExtra("selectionMode", arrLevel[3].toLowerCase());
                    intent.putExtra("activityfrom", 1);
                    startActivity(intent);
                } else {
                    // The mode "both" leads to SeatLayoutActivity and any other mode leads to
                    // SelectSeatActivity; the same rule is repeated in UserLoginActivity.
                    if (arrLevel[3].toLowerCase().equals("both")) {
                        Intent intent = new Intent(TheatreClassActivity.this, SeatLayoutActivity.class);
                        // With NO_HISTORY the seat screen is removed from the back stack once the
                        // user leaves it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("data", _gItem);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(TheatreClassActivity.this, SelectSeatActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("data", _gItem);
                        startActivity(intent);
                    }
                }
            } catch (Exception e){
                StringWriter _sw = new StringWriter();
                PrintWriter _pw = new PrintWriter(_sw);
                e.printStackTrace(_pw);
                ExceptionHandeler("Error occured when processing your request",_sw.toString(), Common.email);
            }
        }
    };

}
