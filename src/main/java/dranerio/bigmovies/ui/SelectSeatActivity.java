/*
 * Lets the user pick a ticket count from 0 to 10 for the show carried in the incoming GlobalItem,
 * then asks the server whether that many seats can be had before moving on. onCreate reads the
 * GlobalItem from the "data" extra and fills the header views from its fields. onAddQty and
 * onRemoveQty step intQty and copy it into tvQty. onProceedClick sends the count, several
 * GlobalItem fields and two stored preferences through a CommonProvider request. When the parsed
 * reply's ticket count is "1", the reply's ID and name go into the GlobalItem, which is handed to
 * AutoSeatActivity.
 */
package dranerio.bigmovies.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.ImageLoader;
import dranerio.bigmovies.libs.Preferences;
import dranerio.bigmovies.libs.Urls;
import dranerio.bigmovies.libs.dto.CommonItems;
import dranerio.bigmovies.libs.dto.GlobalItem;
import dranerio.bigmovies.libs.jsonParser.CommonParser;
import dranerio.bigmovies.libs.provider.CommonProvider;
import dranerio.bigmovies.libs.utils;

public class SelectSeatActivity extends BigMoviesBaseActivity {
	/**
	 * Carries the booking choices between screens; it comes from the intent and gains param20 to
	 * param22 here before being passed on.
	 */
	private GlobalItem _gItem;
	
	/**
	 * Source of the two stored values, keys 2 and 3, that are sent with the seat request.
	 */
	private Preferences pref;
	
	// view
    private TextView tvMovieName,tvShowDate,tvScreen, tvShowTime;
    private ImageView imgM; 

    private ImageLoader imageLoader;
    TextView tvClass;
    
    TextView tvQty;
    
    /**
     * Current ticket count, kept between 0 and 10 by onAddQty and onRemoveQty; it starts at 0, so
     * Proceed is refused until at least one ticket is added.
     */
    Integer intQty = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_seat_layout);
		setHeaderTitle("Select Count");

		// Every setText below dereferences _gItem, so the "data" extra must be present or onCreate
		// throws.
		_gItem = (GlobalItem)getIntent().getSerializableExtra("data");
		
		tvMovieName = (TextView)findViewById(R.id.tvMovieName);
		tvShowDate = (TextView)findViewById(R.id.tvShowDate);
		
		tvShowTime = (TextView)findViewById(R.id.tvShowTime);
		tvScreen = (TextView)findViewById(R.id.tvScreen);
	    imgM = (ImageView)findViewById(R.id.imgM);
	    imageLoader=new ImageLoader(getApplicationContext());
	    tvClass = (TextView)findViewById(R.id.tvClass);
    
    
		tvQty = (TextView)findViewById(R.id.tvQty);
	    
		tvMovieName.setText(_gItem.param4);
		tvShowDate.setText(utils.DateFormat1(_gItem.param5));
        tvShowTime.setText("Show Time: " + _gItem.param8);
        tvScreen.setText(_gItem.param10);
        tvClass.setText(_gItem.param16);
        
        // Urls.ImageURL is a format pattern with param19 substituted into it; the view is tagged
        // with the resulting URL before loading.
        String imgURL = String.format(Urls.ImageURL,_gItem.param19);
	    imgM.setTag(imgURL);
	    imageLoader.DisplayImage(imgURL, getApplicationContext(), imgM);

	    pref = new Preferences(this);
	    
	    //TopBar
	    enableBack(true);
	    LoadMenu(false);  
	}
	
	public void onProceedClick(View v)
	{
		try
		{
			if (utils.isOnline(this)){
            	
	    		// A zero count stops here with a toast, so no request is ever sent for zero
	    		// tickets.
	    		if (intQty!=0){
	    			   			
	    			// The count is stored before the request so the GlobalItem passed on already
	    			// holds it; for example, three presses of add give param20 = "3".
	    			_gItem.param20 = String.valueOf(intQty);
	    			
	    			// Arguments in the order the provider gets them: local IP, param1, param7,
	    			// param15, the count, preferences 2 and 3, then "Android" three times.
	    			String[] arr= {utils.getLocalIpAddress(),_gItem.param1, _gItem.param7,_gItem.param15,String.valueOf(intQty),pref.getPref(2),pref.getPref(3),"Android","Android","Android"};
	                
	                new CommonProvider(this,Common.B, arr){
	                    @Override
	        			protected void onPostExecute(String result){
	                    	try{
	                    		// Only the first parsed item is read; an empty list throws here
	                    		// and is reported by the catch below.
	                    		ArrayList<CommonItems> _itm = CommonParser.B(result);
	                    		// Only the exact string "1" counts as success; any other ticket
	                    		// count shows the seats-unavailable alert.
	                    		if (_itm.get(0).getTicketCount().equals("1")){
	                    			
	                    			_gItem.param21 = _itm.get(0).getID();
			                           _gItem.param22 = _itm.get(0).getName();
			            			Intent intent = new Intent(SelectSeatActivity.this, AutoSeatActivity.class);
			            	    	// NO_HISTORY keeps AutoSeatActivity off the back stack once
			            	    	// the user leaves it.
			            	    	intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			            			intent.putExtra("data", _gItem);
			            			startActivity(intent);
	                    		}else{
	                    		AlertMessage("Error","Selected Number of Seats Not Available.");
	                    		}
	                    	}catch (Exception e){
	                    		StringWriter _sw = new StringWriter();
	                    		e.printStackTrace(new PrintWriter(_sw));
	                    		ExceptionHandeler("Error occured when processing your request",_sw.toString(),Common.email);
	            	    	}
	                		// Placed after the try/catch so it runs whether parsing succeeded or
	                		// failed.
	                		closedialog();
	        			}
	        		}.execute();
                    
	    		}else{
	    			Toast.makeText(this, "Please select required number of tickets", Toast.LENGTH_SHORT).show();
	    		}
			}else{
				AlertMessage("Network Error", "Please check your network connections.");
			}
		}catch (Exception e){
    		// The stack trace is rendered into a string so ExceptionHandeler receives it together
    		// with Common.email.
    		StringWriter _sw = new StringWriter();
            PrintWriter _pw = new PrintWriter(_sw);
            e.printStackTrace(_pw);
    		ExceptionHandeler("Error occured when processing your request",_sw.toString(),Common.email);
    	}
	}
	
	public void onAddQty(View v){
		try
		{
			// Upper bound of 10: at 10 the count stays unchanged and a toast explains the limit.
			if (intQty !=10){
				intQty +=1;
				tvQty.setText(String.valueOf(intQty));
			}else{
				Toast.makeText(this, "Only 10 tickets are allowed", Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e){
    		StringWriter _sw = new StringWriter();
            PrintWriter _pw = new PrintWriter(_sw);
            e.printStackTrace(_pw);
    		ExceptionHandeler("Error occured when processing your request",_sw.toString(),Common.email);
    	}
	}
	public void onRemoveQty(View v){
		try
		{
			// Lower bound of 0: at 0 the count stays and a toast is shown, so intQty never goes
			// negative.
			if (intQty !=0){
				intQty -=1;
				tvQty.setText(String.valueOf(intQty));
			}else{
				Toast.makeText(this, "Negative values are not allowed", Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e){
    		StringWriter _sw = new StringWriter();
            PrintWriter _pw = new PrintWriter(_sw);
            e.printStackTrace(_pw);
    		ExceptionHandeler("Error occured when processing your request",_sw.toString(),Common.email);
    	}
	}
}
