/*
 * Shows a progress bar, fetches app settings with a Common.W request, and after about one second
 * applies them and opens BigMoviesActivity. LoadData parses a non-null reply with CommonParser.App
 * into _item and calls OpenMainScreen. OpenMainScreen's background thread sleeps ten times for 100
 * ms, then its finally block copies the first item's URLs and update fields into Urls and Common.
 * Urls.ImageURL, set here, is the pattern other screens format poster addresses with, and it is
 * written before the main screen starts.
 */
package dranerio.bigmovies.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.Preferences;
import dranerio.bigmovies.libs.Urls;
import dranerio.bigmovies.libs.dto.AppItem;
import dranerio.bigmovies.libs.jsonParser.CommonParser;
import dranerio.bigmovies.libs.provider.CommonProvider;
import dranerio.bigmovies.libs.utils;

public class SplashActivity extends BigMoviesBaseActivity {
	private ArrayList<AppItem> _item;
	private ProgressBar progressBar1;
	private Preferences pref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screel);
		
		pref = new Preferences(this);
		
		progressBar1=(ProgressBar)findViewById(R.id.progressBar1) ;
		progressBar1.setVisibility(View.VISIBLE);
		
		if (utils.isOnline(this)){
			LoadData();
		}
		else{
				AlertMessage("Network Error", "Please check your network connections.");
			}
	}

	private void LoadData(){
        // A null result means no reply, so an alert is shown instead of opening the main screen.
        new CommonProvider(this,Common.W, false, new String[0]){
            @Override
			protected void onPostExecute(String result){
                try{
                    if (result !=null){
                    	_item = CommonParser.App(result);
                		OpenMainScreen();
            		}
    				else
                    {
    					AlertMessage("Alert","Could not connect to the server.");
                    }  
                }catch (Exception e){
            		StringWriter _sw = new StringWriter();
                    PrintWriter _pw = new PrintWriter(_sw);
                    e.printStackTrace(_pw);
            		ExceptionHandeler("Error occured when processing your request",_sw.toString(),Common.email);
            	}
        		closedialog();
			}
			
		}.execute();
        
    }
	
	// Waits about a second, then applies the app settings and opens the main screen
	public void OpenMainScreen(){
		Thread welcomeThread = new Thread() {

			int wait = 0;

			@Override
			public void run() {
				try {
					super.run();
					// Ten sleeps of 100 ms give the roughly one-second delay as wait climbs 0,
					// 100, ... up to 1000.
					while (wait < 1000) {
						sleep(100);
						wait += 100;
					}
				} catch (Exception e) {
					System.out.println("EXc=" + e);
				} finally {
					// Placed in finally so an interrupted sleep still proceeds; an empty settings
					// list leaves the splash open with nothing applied.
					if (_item.size()>0){
						
						Urls.BaseURL = _item.get(0).getWS();
						Urls.ImageURL = _item.get(0).getI();
						
						Common.isupdate = _item.get(0).getU();
						Common.uDesc = _item.get(0).getApp();
						Common.uApp = _item.get(0).getDesc();
						Intent intent = new Intent(SplashActivity.this, BigMoviesActivity.class);
						startActivity(intent);
						// Finishing the splash means pressing back on the main screen does not
						// return here.
						finish();
					}
				}
			}
		};
		welcomeThread.start();
	}
}
