/*
 * Lists the venues returned by a web request and opens the next screen for the venue the user
 * taps. onCreate reads the "from" mode, wires the list's click listener and starts LoadTheatres
 * only when the device is online. LoadTheatres parses the reply into theatreList and binds a new
 * CommonAdapter to it. The click listener reads the tapped CommonItems back from the list and uses
 * "from" to pick the next activity. Refresh clears the list and runs the same load again.
 */
package dranerio.bigmovies.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.adapter.CommonAdapter;
import dranerio.bigmovies.libs.dto.CommonItems;
import dranerio.bigmovies.libs.dto.ExceptionItem;
import dranerio.bigmovies.libs.dto.GlobalItem;
import dranerio.bigmovies.libs.jsonParser.CommonParser;
import dranerio.bigmovies.libs.provider.CommonProvider;
import dranerio.bigmovies.libs.utils;

public class TheatreActivity extends BigMoviesBaseActivity{

    private ListView listView;
    /**
     * Mode taken from the launching intent; 1 sends a tapped venue on to ShowDateActivity, and
     * every other value sends it to ComingSoonActivity.
     */
    private int from;
    private ArrayList<CommonItems> theatreList;
    private CommonAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_list_layout);
        setHeaderTitle("Select Venue");

        // The mode must be read before any click can happen, because the listener checks it on
        // every tap.
        from = getIntent().getExtras().getInt("from");

        listView = (ListView) findViewById(R.id.lvCommon);
        listView.setOnItemClickListener(onItemClickListener);
        theatreList = new ArrayList<CommonItems>();
        enableBack(true);
        LoadMenu(false);

        // When offline only an alert is shown and no request is made, so the list stays empty
        // until Refresh loads it again.
        if (utils.isOnline(this)) {
            LoadTheatres();
        } else {
            AlertMessage("Network Error", "Please check your network connections.");
        }
    }

    private void LoadTheatres() {
        // The request runs with Common.V, and onPostExecute handles the reply once it arrives.
        new CommonProvider(this, Common.V) {

            @Override
            protected void onPostExecute(String result) {
                try {
                    // Only the first ExceptionItem decides whether the reply is treated as data or
                    // as a server error message.
                    ArrayList<ExceptionItem> exItem = CheckException(result);
                    if (!exItem.get(0).getIsError()) {
                        // Each load replaces theatreList and builds a new adapter, so the list
                        // shows only the latest parsed venues.
                        theatreList = CommonParser.Theatres(result);
                        adapter = new CommonAdapter(TheatreActivity.this, R.layout.common_list_item, theatreList);
                        listView.setAdapter(adapter);
                        adapter.clearFilter();
                    } else {
                        AlertMessage("Alert", exItem.get(0).getError());
                    }
                } catch (Exception e){
                    StringWriter _sw = new StringWriter();
                    PrintWriter _pw = new PrintWriter(_sw);
                    e.printStackTrace(_pw);
                    ExceptionHandeler("Error occured when processing your request",_sw.toString(), Common.email);
                }
                // The dialog is closed after the try/catch, so it closes on success, on a server
                // error and on an exception.
                closedialog();
            }
        }.execute();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The item comes from the list view's own adapter at the tapped position, which is
                // the same theatreList entry that was bound.
                CommonItems _item = (CommonItems) listView.getItemAtPosition(position);

                if (from == 1) {
                    // In mode 1 the venue's ID and name travel as param1 and param2 of a
                    // GlobalItem, and "from" stays 1 for the next screen.
                    GlobalItem _gItem = new GlobalItem();
                    _gItem.param1 = _item.getID();
                    _gItem.param2 = _item.getName();
                    Intent intent = new Intent(TheatreActivity.this, ShowDateActivity.class);
                    intent.putExtra("data", _gItem);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(TheatreActivity.this, ComingSoonActivity.class);
                    intent.putExtra("id", _item.getID());
                    startActivity(intent);
                }
            } catch (Exception e){
                StringWriter _sw = new StringWriter();
                PrintWriter _pw = new PrintWriter(_sw);
                e.printStackTrace(_pw);
                ExceptionHandeler("Error occured when processing your request",_sw.toString(), Common.email);
            }

        }
    };

    @Override
    public void Refresh() {
        // The old entries are cleared before the new request, and LoadTheatres then replaces the
        // list with the parsed reply.
        theatreList.clear();
        LoadTheatres();
    }
}
