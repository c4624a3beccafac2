/*
 * Lists selectable dates fetched from the server and forwards the chosen one to the next screen.
 * The integer "from" extra picks both the request and the destination. With 1, LoadData sends
 * Common.D with param1, and a click opens MoviesActivity. With 2, LoadData2 sends Common.D1 with
 * param19, and a click opens MovieScheduleActivity. Both loaders parse the reply into dateList and
 * bind it to the list through a CommonAdapter. The click listener writes the picked item's ID and
 * name into param5 and param6 of the shared GlobalItem before passing it on.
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

public class ShowDateActivity extends BigMoviesBaseActivity {
	
	private GlobalItem _gItem;
	
	// view
	private ListView listView;
	
	private CommonAdapter adapter = null;
	
	/**
	 * Selects the flow; any value other than 1 or 2 loads nothing and makes clicks do nothing.
	 */
	private int from;
	
	// collection
	private ArrayList<CommonItems> dateList;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_list_layout);
		setHeaderTitle("Select Date");
		
		_gItem = (GlobalItem)getIntent().getSerializableExtra("data");
		// Callers must supply extras; without a bundle, getExtras() returns null and this line
		// throws.
		from = getIntent().getExtras().getInt("from");
		listView = (ListView)findViewById(R.id.lvCommon);
		listView.setOnItemClickListener(onItemClickListener);
		
		// Starts empty so the list has something to bind even if loading fails.
		dateList = new ArrayList<CommonItems>();
		
		//TopBar
	    enableBack(true);
	    LoadMenu(false);
		
		if (utils.isOnline(this)){
			if (from == 1){
            	LoadData();
            }else if (from == 2){
            	LoadData2();
            }
		}
		else{
			AlertMessage("Network Error", "Please check your network connections.");
		}
	}

	 private void LoadData(){
	    	
	    	String[] arr= {_gItem.param1};
            
            new CommonProvider(this,Common.D, arr){
                @Override
    			protected void onPostExecute(String result){
                    try{
                    	// The raw reply is checked first, and only its first ExceptionItem decides
                    	// whether it is treated as an error.
                    	ArrayList<ExceptionItem> exItem = CheckException(result);
                		if (!exItem.get(0).getIsError()){
                			
                			dateList = CommonParser.ShowDate(result);
                            
                            // An empty result is still bound below, so the user sees an empty list
                            // along with this alert.
                            if (dateList.size()<=0){
                            	AlertMessage("Alert", "No theatres in the selected region.");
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
                    // Binding follows the try/catch, so after a server error or a parse failure
                    // the adapter shows whatever dateList held before, initially the empty list.
                    adapter = new CommonAdapter(ShowDateActivity.this,R.layout.common_list_item,dateList);
                	listView.setAdapter(adapter);	
                	adapter.clearFilter();
            		closedialog();
    			}
    		}.execute();
        }
	
	private void LoadData2() {
		// Keyed by param19 instead of param1, and parsed with ShowDate1 rather than ShowDate;
		// otherwise it mirrors LoadData.
		String[] arr1 = { _gItem.param19 };
		new CommonProvider(this, Common.D1, arr1) {
			@Override
			protected void onPostExecute(String result) {
				try {
					ArrayList<ExceptionItem> exItem = CheckException(result);
					if (!exItem.get(0).getIsError()) {
						dateList = CommonParser.ShowDate1(result);

						if (dateList.size() <= 0) {
							AlertMessage("Alert", "No schedule for the selected movie.");
						}
					} else
						AlertMessage("Alert", exItem.get(0).getError());

				} catch (Exception e) {
					StringWriter _sw = new StringWriter();
					PrintWriter _pw = new PrintWriter(_sw);
					e.printStackTrace(_pw);
					ExceptionHandeler("Error occured when processing your request", _sw.toString(), Common.email);
				}
				adapter = new CommonAdapter(ShowDateActivity.this, R.layout.common_list_item, dateList);
				listView.setAdapter(adapter);
				adapter.clearFilter();
				closedialog();
			}
		}.execute();
	}
	
	// Listener for the date list
	 private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                try{
                	// Reads the entry from the list itself, which returns the adapter's item at
                	// that position.
                	CommonItems _item = (CommonItems) listView.getItemAtPosition(position);
                	// Later screens read these as the chosen date; ShowTimeActivity both displays
                	// param5 and sends it in its schedule request.
                	_gItem.param5 = _item.getID();
                	_gItem.param6 = _item.getName();
                	
                	if (from == 1){
	                	Intent intent = new Intent(ShowDateActivity.this, MoviesActivity.class);
	    				intent.putExtra("data", _gItem);
	    				startActivity(intent);
                	}else if (from == 2){
	                	Intent intent = new Intent(ShowDateActivity.this, MovieScheduleActivity.class);
	    				// Only the schedule branch keeps its target off the back stack;
	    				// MoviesActivity stays in history.
	    				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	    				intent.putExtra("data", _gItem);
	    				startActivity(intent);
                	}
                	
                }catch (Exception e){
            		StringWriter _sw = new StringWriter();
                    PrintWriter _pw = new PrintWriter(_sw);
                    e.printStackTrace(_pw);
            		ExceptionHandeler("Error occured when processing your request",_sw.toString(),Common.email);
            	}
            }
        };
}
