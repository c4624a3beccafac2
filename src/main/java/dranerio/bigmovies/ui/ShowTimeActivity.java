/*
 * Fetches the screens and show times scheduled for one date and renders them as rows of buttons,
 * grouped under a label for each screen. LoadData sends param1, param3 and param5 through a
 * CommonProvider request, then walks the "ScheduledTheatres" JSON array and builds rows into
 * tlSchedule. The table is attached to llContent only if at least one open show was found. Each
 * show button carries a ShowTimeItem as its tag. ShowTimeOnClickListener copies that item into
 * param7 to param14 of the shared GlobalItem and opens TheatreClassActivity with "from" set to 1.
 */
package dranerio.bigmovies.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.ImageLoader;
import dranerio.bigmovies.libs.Urls;
import dranerio.bigmovies.libs.dto.ExceptionItem;
import dranerio.bigmovies.libs.dto.GlobalItem;
import dranerio.bigmovies.libs.dto.ShowTimeItem;
import dranerio.bigmovies.libs.provider.CommonProvider;
import dranerio.bigmovies.libs.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowTimeActivity extends BigMoviesBaseActivity {
	
	private GlobalItem _gItem;
	/**
	 * Collects each open show that got a button; whether it is empty after parsing decides between
	 * an alert and showing the table.
	 */
	private ArrayList<ShowTimeItem> _list;
	
	// view
    private TextView tvMovieName,tvShowDate;
    private ImageView imgM;
    private TableLayout tlSchedule;
    private LinearLayout llContent;
    
    // imageLoader
    private ImageLoader imageLoader;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_layout);
		setHeaderTitle("Select ShowTime");
		
		tvMovieName = (TextView)findViewById(R.id.tvMovieName);
		tvShowDate = (TextView)findViewById(R.id.tvShowDate);
		
	    imgM = (ImageView)findViewById(R.id.imgM);
	    imageLoader=new ImageLoader(getApplicationContext());
	    
	    _gItem = (GlobalItem)getIntent().getSerializableExtra("data");

	    _list = new ArrayList<ShowTimeItem>();
	    
	    // Built in code rather than taken from the layout, and stays off screen until LoadData
	    // adds it to llContent.
	    tlSchedule = new TableLayout(getApplicationContext());
	    llContent = (LinearLayout)findViewById(R.id.llScreenContent);
	    
	    tvMovieName.setText(_gItem.param4);
		tvShowDate.setText(utils.DateFormat1(_gItem.param5));
        
        //TopBar
        enableBack(true);
	    LoadMenu(false);
	    
	    if (utils.isOnline(this)){
	    	LoadData();
        }else{
			AlertMessage("Network Error", "Please check your network connections.");
		}
	    
	}
	
	private void LoadData(){
    	
    	// param5 is the same value tvShowDate displays, so the schedule fetched is for the date
    	// shown.
    	String[] arr= {_gItem.param1,_gItem.param3,_gItem.param5};
        
        new CommonProvider(this,Common.T, arr){
            @Override
			protected void onPostExecute(String result){
                try{
                		ArrayList<ExceptionItem> exItem = CheckException(result);
                		
                		if (!exItem.get(0).getIsError()){
                			
                			// The poster is loaded only after the reply is known not to be an
                			// error.
                			String imgURL = String.format(Urls.ImageURL,_gItem.param19);
            			    imgM.setTag(imgURL);
            			    imageLoader.DisplayImage(imgURL, getApplicationContext(), imgM);

            			    
                			JSONObject obj = new JSONObject(result);
                			// Each element is one screen with TheatreId, TheatreName and a
                			// ScheduledShows string that itself holds JSON.
                			JSONArray objArr = obj.getJSONArray("ScheduledTheatres");
				    		JSONObject jsonObj;

				    		JSONArray jsonArray1;
				    		
				    		TableRow tr;
				    		Button tvShowTime;
				    		int len = objArr.length();
				    		// Marks whether the current screen's label has been added; it is reset
				    		// for each screen so a label appears at most once.
				    		int chk =0;
				    		if (len!=0)
				    		{
				    			for (int i =0;i< len;i++)
					    		{
				    				jsonObj = objArr.getJSONObject(i);
					    			// A label is built for every screen but added to the table
					    			// only when that screen's first open show is reached.
					    			TextView tv = new TextView(ShowTimeActivity.this.getApplicationContext());
					    			tv.setBackgroundResource(R.drawable.show_time_select);
		    	                    tv.setTextColor(Color.WHITE);
		    	    	            tv.setTextSize(15);
		    	    	            tv.setPadding(10, 10, 5, 10);
		    	    	            tv.setText("Screen: "+ jsonObj.getString("TheatreName")); 
		    	    	            RelativeLayout.LayoutParams lpcTheatName= new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		    	    	            lpcTheatName.addRule(RelativeLayout.CENTER_VERTICAL);
		    	    	            
					            //SHOW TIMES OF THIS SCREEN
					    	        JSONObject jsonObj1 = new JSONObject(jsonObj.getString("ScheduledShows"));
					    	        chk =0;
					    	        // len1 is 0 or 1: the loop body runs once when
					    	        // ScheduleShowItem exists and is skipped otherwise, so such a
					    	        // screen adds nothing.
					    	        int len1 = jsonObj1.has("ScheduleShowItem") ? 1 : 0;
					    	        for (int j =0;j<len1;j++)
					            	{
					    	        	jsonArray1 = jsonObj1.getJSONArray("ScheduleShowItem");
						                // This row is replaced at index 0 below, since 0 % 3 is 0.
						                tr = new TableRow(ShowTimeActivity.this.getApplicationContext());
						  
						                int showlength = jsonArray1.length();
						                // Three buttons per row; with five shows, indexes 0 to 2
						                // fill the first row and a new row starts at 3 for indexes
						                // 3 and 4.
						                for (int intShow=0; intShow < showlength;intShow++){
						                	
						                	// three show buttons per row
						                	if (intShow%3==0)
						                	{
						                		tr = new TableRow(ShowTimeActivity.this.getApplicationContext());
						                	}
						                	JSONObject jsonObjShow = jsonArray1.getJSONObject(intShow);
						                	
					                	    String strClosed =jsonObjShow.getString("IsClosed");
					                	    	
					                	    tvShowTime = new Button(ShowTimeActivity.this.getApplicationContext());
					                	    tvShowTime.setTextColor(Color.WHITE);
								            tvShowTime.setText(jsonObjShow.getString("Show_Time"));
								            tvShowTime.setBackgroundResource(R.drawable.show_time_select);
							                	    	
			            	    	        // Only shows whose IsClosed is exactly "0" are added
			            	    	        // to the table and to _list; closed shows are skipped.
			            	    	        if (strClosed.equals("0")){
			            	    	        	// The screen label goes in just before its first
			            	    	        	// open show's row, so it sits above that screen's
			            	    	        	// times.
			            	    	        	if (chk == 0){
				            	    	            tlSchedule.addView(tv,lpcTheatName);	
				            	    	            chk++;
			            	    	        	}
							                	tvShowTime.setPadding(20, 14, 20, 14);
							                	ShowTimeItem _item = new ShowTimeItem(jsonObj.getString("TheatreId"),jsonObj.getString("TheatreName"),
							                			jsonObjShow.getString("EventId"),jsonObjShow.getString("Show_ID"),
							                			jsonObjShow.getString("Show_Description"), jsonObjShow.getString("Show_Time"),
							                			jsonObjShow.getString("ShowDateTime"), jsonObjShow.getString("Available_Tickets"),
							                			jsonObjShow.getString("IsClosed"), jsonObjShow.getString("IsRateVisible"),
							                			jsonObjShow.getString("ScheduleShowClassDetails"));
							                	_list.add(_item);
							                	
							                	// The tag is how the click listener later recovers
							                	// which show was pressed.
							                	tvShowTime.setTag(_item);
							                	tvShowTime.setOnClickListener(ShowTimeOnClickListener);
									            TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									            params.setMargins(5, 5, 0, 5);
									            tvShowTime.setLayoutParams(params);

									            tr.addView(tvShowTime);
									            
									            LinearLayout.LayoutParams lpcShowTime = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
									            lpcShowTime.leftMargin =10;
									            lpcShowTime.weight = 1f;
									            
									            // Removing then re-adding the row after each button
									            // keeps it in the table once and last; removeView
									            // does nothing while the row is not yet a child.
									            tlSchedule.removeView(tr);
									            tlSchedule.addView(tr,lpcShowTime);
	            	    	        }
	            	    	        
						                }
						                
						                LinearLayout ll = new LinearLayout(ShowTimeActivity.this.getApplicationContext());
					    	            ll.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT,10));
					            	}
					    	        
					    		}
				    			
				    		}else{
				    			// An empty ScheduledTheatres array alerts here instead of below.
				    			AlertMessage("Alert", "No schedule available for the selected date.");
				    		}	
				    		
				    		if (_list.isEmpty()){
				    			// The len check prevents a second alert after the branch above; if
				    			// screens exist but every show is closed, this is the only alert.
				    			if (len != 0)
				    				AlertMessage("Alert", "No schedule available for the selected date.");
				    		}
				    		else
				    		{
				    			LinearLayout ll = new LinearLayout(ShowTimeActivity.this.getApplicationContext());
	    	    	            // A 15-pixel spacer row closes the table before it is attached.
	    	    	            ll.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT,15));
				    			tlSchedule.addView(ll);
				    			// Attached only here, so no part of the table appears when no open
				    			// show was found.
				    			llContent.addView(tlSchedule);
				    		}
                			
                		}             		
                		else
                		AlertMessage("Alert", exItem.get(0).getError());
                	 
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
	
	private View.OnClickListener ShowTimeOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v)
		{
			try{
				// The cast relies on this listener being set only on the show buttons made in
				// LoadData, whose tags are ShowTimeItem.
				Button tmptvShowTime = (Button)v;
		    	ShowTimeItem tmpItem = (ShowTimeItem)tmptvShowTime.getTag();
		    	// Later screens read these: SelectSeatActivity displays param8 and param10 and
		    	// sends param7 in its seat request.
		    	_gItem.param7 = tmpItem.eid;
				_gItem.param8 = tmpItem.time;
				_gItem.param9 = tmpItem.id;
				_gItem.param10 = tmpItem.name;
				_gItem.param11 = tmpItem.sid;
				_gItem.param12 = tmpItem.sname;
				_gItem.param13 = tmpItem.stime;
				_gItem.param14 = tmpItem.details;
				
				Intent intent = new Intent(ShowTimeActivity.this, TheatreClassActivity.class);
				// NO_HISTORY keeps TheatreClassActivity off the back stack after the user leaves
				// it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtra("data", _gItem);
				intent.putExtra("from", 1);
				startActivity(intent);
			}catch (Exception e){
        		StringWriter _sw = new StringWriter();
                PrintWriter _pw = new PrintWriter(_sw);
                e.printStackTrace(_pw);
        		ExceptionHandeler("Error occured when processing your request",_sw.toString(),Common.email);
        	}
		}
	};	
}
