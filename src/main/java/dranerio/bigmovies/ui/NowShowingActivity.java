/*
 * Fetches the now-showing movie list, shows it through OtherMovieAdapter, and on a tap opens
 * ShowDateActivity for the chosen movie. Unlike the screens further along, no item arrives from
 * the intent; a fresh GlobalItem holding only param19 and param4 is created on each tap. LoadData
 * sends fixed arguments with Common.N and runs the response through CheckException before parsing
 * it with CommonParser.OMovie. Parsing happens only when the first returned ExceptionItem reports
 * no error; otherwise its error text is shown. Movies whose getT value equals "a", in either case,
 * go through a confirmation dialog before the next screen opens.
 */
package dranerio.bigmovies.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.LogUtils;
import dranerio.bigmovies.libs.adapter.OtherMovieAdapter;
import dranerio.bigmovies.libs.dto.ExceptionItem;
import dranerio.bigmovies.libs.dto.GlobalItem;
import dranerio.bigmovies.libs.dto.MovItem;
import dranerio.bigmovies.libs.jsonParser.CommonParser;
import dranerio.bigmovies.libs.provider.CommonProvider;
import dranerio.bigmovies.libs.utils;

public class NowShowingActivity extends BigMoviesBaseActivity {
    private static final String TAG = LogUtils.makeLogTag(NowShowingActivity.class);

    private ListView listView;
    private ArrayList<MovItem> _list;
    private OtherMovieAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        setHeaderTitle("Now Showing");

        listView = (ListView) findViewById(R.id.lvCommon);
        listView.setOnItemClickListener(onItemClickListener);
        _list = new ArrayList<MovItem>();

        enableBack(true);
        LoadMenu(false);

        if (utils.isOnline(this)) LoadData();
        else AlertMessage("Network Error", "Please check your network connections.");
    }

    private void LoadData() {
        // Fixed request arguments: the string "1" and a null second entry.
        String[] arr = new String[]{"1", null};
        CommonProvider provider = new CommonProvider(NowShowingActivity.this, Common.N, arr) {
            protected void onPostExecute(String result) {
                try {
                    LogUtils.LOGD(TAG, result);
                    // get(0) requires CheckException to return at least one item; an empty list
                    // throws, and the catch below reports it.
                    ArrayList<ExceptionItem> exItem = CheckException(result);
                    if (!exItem.get(0).getIsError()) {
                        // The null check comes after CheckException, so that call sees the raw
                        // result even when it is null.
                        if (result != null) {
                            _list = CommonParser.OMovie(result, "");
                        }
                    } else {
                        AlertMessage("Alert", exItem.get(0).getError());
                    }
                } catch (Exception e) {
                    StringWriter _sw = new StringWriter();
                    PrintWriter _pw = new PrintWriter(_sw);
                    e.printStackTrace(_pw);
                    ExceptionHandeler("Error occured when processing your request", _sw.toString(), Common.email);
                }

                // Bound on every path, including errors, in which case the list stays as the empty
                // one from onCreate.
                adapter = new OtherMovieAdapter(NowShowingActivity.this, R.layout.movies_layout, _list, 1);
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
                // Declared final so the dialog's OK handler can use it; a new item per tap means
                // nothing carries over from earlier taps.
                final GlobalItem _gItem = new GlobalItem();
                _gItem.param19 = _item.getID1();
                _gItem.param4 = _item.getName();

                // "A" rated movies need a confirmation first
                if (_item.getT().toLowerCase().equals("a")) {
                    new AlertDialog.Builder(NowShowingActivity.this).setTitle("Alert!").setCancelable(false)
                            .setMessage(Html.fromHtml("The movie is Rated as &quot;A&quot;. Persons below the Age of 18 will Not Be Allowed.  Do u Wish To Continue ?"))
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same start as the direct path below, but only after the user
                                    // presses Ok.
                                    Intent intent = new Intent(NowShowingActivity.this, ShowDateActivity.class);
                                    intent.putExtra("data", _gItem);
                                    intent.putExtra("from", 2);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel closes the dialog and leaves the user on the list.
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    // Unlike the other screens, no NO_HISTORY flag is set here, so this list stays
                    // in the back stack.
                    Intent intent = new Intent(NowShowingActivity.this, ShowDateActivity.class);
                    intent.putExtra("data", _gItem);
                    intent.putExtra("from", 2);
                    startActivity(intent);
                }
            } catch (Exception e) {
                StringWriter _sw = new StringWriter();
                PrintWriter _pw = new PrintWriter(_sw);
                e.printStackTrace(_pw);
                ExceptionHandeler("Error occured when processing your request", _sw.toString(), Common.email);
            }
        }
    };

}
