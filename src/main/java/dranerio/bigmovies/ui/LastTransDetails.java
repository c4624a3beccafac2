/*
 * Shows the order summary for one booking. The booking id comes from the "id" intent extra and is
 * sent through CommonProvider. In onPostExecute the response is first checked by CheckException.
 * Only if it is not an error keyword is it parsed, and then only the first parsed item fills the
 * text views. An empty result or an error keyword ends in an alert that closes the screen. Any
 * exception instead goes to the shared error-report dialog.
 */
package dranerio.bigmovies.ui;

import android.os.Bundle;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.dto.DetailItem;
import dranerio.bigmovies.libs.dto.ExceptionItem;
import dranerio.bigmovies.libs.dto.GlobalItem;
import dranerio.bigmovies.libs.jsonParser.CommonParser;
import dranerio.bigmovies.libs.provider.CommonProvider;
import dranerio.bigmovies.libs.utils;

public class LastTransDetails extends BigMoviesBaseActivity {

	private TextView tvMovieName, tvVenueName, tvTheatreName, tvShowDate,
			tvShowTime, tvLevelName, tvTotTkts, tvConv, tvAmt, tvBar, tvSelSeat,
			tvTktRt, tvCode;

	private GlobalItem _gItem;
	private ArrayList<DetailItem> _list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The header, back button and menu are set up after setContentView because they look up
		// views in this layout.
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.td_layout);		
		setHeaderTitle("Order Summary");
		enableBack(true);
		LoadMenu(false);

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
		tvCode = (TextView) findViewById(R.id.tvScrCode);

		// The request is made only when online; offline, the alert's OK finishes the activity.
		if (utils.isOnline(this))
			LoadData();		
		else
			AlertMessage("Network Error","Please check your network connections.");
	}

	private void LoadData() {

		Bundle extras = getIntent().getExtras();
		String id = extras.getString("id");
		
		// The request carries a single argument, the booking id.
		String[] arr = new String[1];
		arr[0] = id;
		
		new CommonProvider(LastTransDetails.this, Common.C2, arr) {

			protected void onPostExecute(String result) {
					
				try
				{					
				// Because CheckException always returns one item, get(0) is safe here. A null
				// result makes it throw, which lands in the catch block below.
				ArrayList<ExceptionItem> exItem = CheckException(result);				
				if(!exItem.get(0).getIsError())
				{
					_list = CommonParser.CT(result);
					
					// Only element 0 is shown; any further items are ignored.
					if(_list.size()>0)
					{						
						tvMovieName.setText(_list.get(0).geto1());
						tvVenueName.setText(_list.get(0).getName());
						tvTheatreName.setText(_list.get(0).getTheatre());
						tvShowDate.setText(_list.get(0).getDate());
						tvShowTime.setText(_list.get(0).getTime());
						tvLevelName.setText(_list.get(0).getLevel());
						tvTotTkts.setText(_list.get(0).getTot());
						tvConv.setText(_list.get(0).geto3());
						// The amount and the ticket rate get the currency symbol prefixed; the
						// other values are shown exactly as parsed.
						tvAmt.setText(Common.currSym+_list.get(0).getAmt());	
						tvSelSeat.setText(_list.get(0).geto2());
						tvTktRt.setText(Common.currSym+_list.get(0).getRate());
						tvCode.setText(_list.get(0).geto4());
					}
					else
					{
						AlertMessage("Alert","Could not get your transaction details.");
					}
				}
				else
				{
					// Shows the mapped message, for example "Could not connect to the server." for
					// a "ConnectionAborted" result.
					AlertMessage("Alert",exItem.get(0).getError());
				}
				}
				catch (Exception e) {
					
					StringWriter _sw = new StringWriter();
					PrintWriter _pw = new PrintWriter(_sw);
					e.printStackTrace(_pw);
					ExceptionHandeler("Error occured when processing your request",_sw.toString(),Common.email);										
				}
				
			// Called once on every path, whether the result was shown, alerted or failed.
			closedialog();
			}

		}.execute();
	}	
}
