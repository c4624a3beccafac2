/*
 * Lists movies fetched for the incoming GlobalItem and passes the chosen one on to
 * ShowTimeActivity. onCreate reads the item, hooks the list click handler and, only when online,
 * calls LoadData, whose provider callback parses the response with CommonParser.Movie and binds it
 * through MovAdapter. The click handler copies the chosen MovItem's values into the shared _gItem
 * before starting the next screen, so later screens see both earlier and new fields.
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
import dranerio.bigmovies.libs.adapter.MovAdapter;
import dranerio.bigmovies.libs.dto.GlobalItem;
import dranerio.bigmovies.libs.dto.MovItem;
import dranerio.bigmovies.libs.jsonParser.CommonParser;
import dranerio.bigmovies.libs.provider.CommonProvider;
import dranerio.bigmovies.libs.utils;

public class MoviesActivity extends BigMoviesBaseActivity {
    private GlobalItem _gItem;
    private ListView listView;
    private ArrayList<MovItem> _list;
    private MovAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        setHeaderTitle("Select Movies");

        _gItem = (GlobalItem) getIntent().getSerializableExtra("data");
        listView = (ListView) findViewById(R.id.lvCommon);
        listView.setOnItemClickListener(onItemClickListener);
        // Starting with an empty list means the adapter always gets a list, even when no result
        // arrives.
        _list = new ArrayList<MovItem>();

        enableBack(true);
        LoadMenu(false);

        if (utils.isOnline(this)) LoadData();
        else AlertMessage("Network Error", "Please check your network connections.");
    }

    private void LoadData() {
        // param1 and param5 of the incoming item are sent, in this order, with Common.M.
        String[] arr = new String[]{_gItem.param1, _gItem.param5};
        CommonProvider provider = new CommonProvider(MoviesActivity.this, Common.M, arr) {
            protected void onPostExecute(String result) {
                if (result != null) {
                    try {
                        // If parsing throws, _list keeps its previous value and the screen binds
                        // that instead.
                        _list = CommonParser.Movie(result, _gItem.param6);
                    } catch (Exception e) {
                        StringWriter _sw = new StringWriter();
                        PrintWriter _pw = new PrintWriter(_sw);
                        e.printStackTrace(_pw);
                        ExceptionHandeler("Error occured when processing your request", _sw.toString(), Common.email);
                    }
                }

                // The adapter is rebuilt and bound whether or not parsing succeeded, so a failed
                // load shows an empty list.
                adapter = new MovAdapter(MoviesActivity.this, R.layout.movies_layout, _list);
                listView.setAdapter(adapter);
                adapter.clearFilter();

                closedialog();
            }
        };
        provider.execute();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                MovItem _item = (MovItem) listView.getItemAtPosition(position);
                // Overwrites param3, param4 and param19 on the shared item; other fields from
                // earlier screens pass through unchanged.
                _gItem.param3 = _item.getID();
                _gItem.param4 = _item.getName();
                _gItem.param19 = _item.getID1();

                Intent intent = new Intent(MoviesActivity.this, ShowTimeActivity.class);
                // NO_HISTORY keeps the started screen out of the back stack once the user leaves
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("data", _gItem);
                startActivity(intent);
            } catch (Exception e) {
                StringWriter _sw = new StringWriter();
                PrintWriter _pw = new PrintWriter(_sw);
                e.printStackTrace(_pw);
                ExceptionHandeler("Error occured when processing your request", _sw.toString(), Common.email);
            }
        }
    };

}
