/*
 * Shows a proceed-or-cancel screen before payment. Proceed, when the device is online, opens
 * PGActivity and forwards the "data", "dataul" and "datarul" extras this screen was started with.
 * Cancel asks for confirmation and then runs LoadData2, which sends two fields of the GlobalItem
 * through CommonProvider and returns to BigMoviesActivity unless the reply reports an error. The
 * hardware back key is held, so leaving goes through these buttons.
 */
package dranerio.bigmovies.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.dto.ExceptionItem;
import dranerio.bigmovies.libs.dto.GlobalItem;
import dranerio.bigmovies.libs.provider.CommonProvider;
import dranerio.bigmovies.libs.utils;

public class PGProcessActivity extends BigMoviesBaseActivity{
	private GlobalItem _gItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_content_layout);
		_gItem = (GlobalItem) getIntent().getSerializableExtra("data");
		
		Button btnProceed= (Button)findViewById(R.id.btnProceed); 
		Button btnCancel= (Button)findViewById(R.id.btnCancel); 
		
		btnProceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {						
					// The network check comes before anything starts, so offline taps only show
					// the alert and the screen stays.
					if (utils.isOnline(PGProcessActivity.this))
						LoadData();
					else
						AlertMessage("Network Error",
								"Please check your network connections.");
			}
		});
		
		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(PGProcessActivity.this).setTitle("Alert!").setMessage("Do want to cancel this transaction?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {
						// Connectivity is checked only after "Yes", so a confirmed cancel while
						// offline shows the network alert and nothing is sent.
						if (utils.isOnline(PGProcessActivity.this))
							LoadData2();
						else
							AlertMessage("Network Error",
						"Please check your network connections.");
					}
				}) .setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                    }
			}).show();
			}
		});
		
    }
	private void LoadData(){
		Intent intent = new Intent(PGProcessActivity.this, PGActivity.class); 
		// NO_HISTORY keeps PGActivity out of the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY); 
		intent.putExtra("data",_gItem);
		// Both URLs are copied as they came in; a missing extra arrives in PGActivity as null.
		intent.putExtra("dataul",getIntent().getExtras().getString("dataul"));
		intent.putExtra("datarul",getIntent().getExtras().getString("datarul"));
		startActivity(intent);	
	}
	/**
	 * Same request and reply handling as PGActivity's cancel path: CheckException first, then
	 * either BigMoviesActivity with CLEAR_TOP or an alert with the reported error.
	 */
	private void LoadData2(){
		String[] arr={_gItem.param1,_gItem.param21};
		new CommonProvider(this, Common.A,arr){
			@Override
			protected void onPostExecute(String result) {
				try {
					ArrayList<ExceptionItem> exItem=CheckException(result);
					// An empty exception list throws on get(0) and is reported through the catch.
					if(!exItem.get(0).getIsError())
					{
						Intent intent = new Intent(PGProcessActivity.this, BigMoviesActivity.class); 
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					else
					{
						AlertMessage("Alert",exItem.get(0).getError() );
					}

				} catch (Exception e) {
					StringWriter _sw = new StringWriter();
					PrintWriter _pw = new PrintWriter(_sw);
					e.printStackTrace(_pw);
					ExceptionHandeler("Error occured when processing your request.",_sw.toString(),Common.email);
				}
				// Called after every branch, including the catch, so the progress dialog never
				// stays open.
				closedialog();	
			}
		}.execute();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed without calling super, so this screen cannot be dismissed with the
        // hardware key.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            return false;
        }
        else
            return super.onKeyDown(keyCode, event);
	}
}
