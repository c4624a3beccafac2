/*
 * Lists the user's booking history. It sends the value stored under preference key 2 through
 * CommonProvider, screens the response with CheckException, parses it and binds it to the list
 * view. Tapping a row opens LastTransDetails with that row's value passed as the "id" extra. An
 * empty result or an error keyword ends in an alert that finishes the screen, and exceptions go to
 * the shared error-report dialog.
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
import dranerio.bigmovies.libs.Preferences;
import dranerio.bigmovies.libs.adapter.OSAdapter;
import dranerio.bigmovies.libs.dto.CommonItems;
import dranerio.bigmovies.libs.dto.ExceptionItem;
import dranerio.bigmovies.libs.dto.GlobalItem;
import dranerio.bigmovies.libs.jsonParser.CommonParser;
import dranerio.bigmovies.libs.provider.CommonProvider;
import dranerio.bigmovies.libs.utils;

public class LastTransactionActivity extends BigMoviesBaseActivity {

	private ArrayList<CommonItems> _list;
	private OSAdapter adapter = null;
	private ListView listView;
	private Preferences pref;
	private GlobalItem _gItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list_layout);
		setHeaderTitle("Booking History");

		pref = new Preferences(this);
		_gItem = (GlobalItem) getIntent().getSerializableExtra("data");

		listView = (ListView) findViewById(R.id.lvCommon);
		// The listener is attached before any data arrives; taps only become possible once the
		// adapter is set.
		listView.setOnItemClickListener(onItemClickListener);
		_list = new ArrayList<CommonItems>();

		enableBack(true);
		LoadMenu(false);

		if (utils.isOnline(this))
			LoadData();
		else
			AlertMessage("Network Error",
					"Please check your network connections.");

	}

	private void LoadData() {

		String[] arr = new String[1];
		// This is the same preference value that CityCinemaAdActivity checks to decide whether to
		// show the login screen.
		arr[0] = pref.getPref(2);

		new CommonProvider(LastTransactionActivity.this, Common.O, arr) {
			
			protected void onPostExecute(String result) {
				
				try {
					ArrayList<ExceptionItem> exItem = CheckException(result);
					// get(0) always exists because CheckException returns exactly one item.
					if (!exItem.get(0).getIsError()) 
					{
						_list = CommonParser.O(result);
						
					// The adapter is created only for a non-empty list, so an empty history leaves
					// the view without an adapter and shows the closing alert instead.
					if (_list.size() > 0) 
					{
						adapter = new OSAdapter(LastTransactionActivity.this,R.layout.os_layout, _list);

						listView.setAdapter(adapter);
						adapter.clearFilter();
					}
						else {
							AlertMessage("Alert","There are no upcoming orders.");
						}
					} 
					else {
						AlertMessage("Alert", exItem.get(0).getError());
					}

				} catch (Exception e) {

					StringWriter _sw = new StringWriter();
					PrintWriter _pw = new PrintWriter(_sw);
					e.printStackTrace(_pw);
					ExceptionHandeler(
							"Error occured when processing your request",
							_sw.toString(), Common.email);
				}

				// Called after every outcome, including the alert and error paths.
				closedialog();
			}
		}.execute();
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			try {
				// Takes the item from the list view at the tapped position and forwards its
				// getTicketCount() value as the id that LastTransDetails sends in its own request.
				CommonItems _item = (CommonItems) listView .getItemAtPosition(arg2);
				Intent intent = new Intent(LastTransactionActivity.this, LastTransDetails.class);
				intent.putExtra("id", _item.getTicketCount());
				startActivity(intent);
			} catch (Exception e) {

				// Any failure while opening the detail screen is turned into a stack-trace string
				// and shown through the shared error-report dialog.
				StringWriter _sw = new StringWriter();
				PrintWriter _pw = new PrintWriter(_sw);
				e.printStackTrace(_pw);
				ExceptionHandeler("Error occured when processing your request",_sw.toString(), Common.email);
			}
		}
	};	
}
