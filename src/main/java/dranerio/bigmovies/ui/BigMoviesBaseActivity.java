/*
 * Base activity that the app's screens extend to share a header, an error-mapping step, alert and
 * error-report dialogs, and a popup menu. Subclasses call setContentView first and then
 * setHeaderTitle, enableBack and LoadMenu, because each of these looks up views in the inflated
 * layout. Network results are screened with CheckException, and failures end in ExceptionHandeler.
 * Its dialog either closes the screen, or builds an error report with device details, hands it to
 * a send chooser and then closes. Menu picks route by action id to Refresh, which does nothing
 * here unless a subclass overrides it, or to the navigation methods.
 */
package dranerio.bigmovies.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.controls.ActionItem;
import dranerio.bigmovies.libs.controls.QuickAction;
import dranerio.bigmovies.libs.dto.ExceptionItem;
import dranerio.bigmovies.libs.utils;

public class BigMoviesBaseActivity extends Activity { 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}	
	
	/**
	 * Called by the menu's Refresh item (id 1); it has no body here, so that item only does
	 * something in a subclass that overrides this.
	 */
	public void Refresh()
	{
		
	}
	
	public void setHeaderTitle(String _title)
	{
		// Needs a layout that contains tvHeaderTitle, so call this after setContentView.
		TextView tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
		tvHeaderTitle.setText(_title);
	}
	
	/**
	 * Always returns a list of exactly one item, so callers can read get(0) without checking the
	 * size. The flag is true only for the three keywords. Example: "WebException" gives (true,
	 * "Could not connect to the theatre server."), while any other text, such as a JSON body,
	 * gives (false, ""). A null value throws NullPointerException at the first comparison.
	 */
	public ArrayList<ExceptionItem> CheckException(String value)
	{
		ArrayList<ExceptionItem> item = new ArrayList<ExceptionItem>(); 
		
		if(value.equals("ConnectionAborted"))
		{
			
				ExceptionItem ei = new ExceptionItem(true, "Could not connect to the server.");
				item.add(ei);
			}
			else if(value.equals("WebException"))
		    {
				ExceptionItem ei = new ExceptionItem(true, "Could not connect to the theatre server.");
				item.add(ei);
		    }
			else if(value.equals("Exception"))
			{
				ExceptionItem ei = new ExceptionItem(true, "Could not connect to the server.");
				item.add(ei);
			}			
			else
			{
				ExceptionItem ei = new ExceptionItem(false, "");
				item.add(ei);
			}
		return item;
	}
	
	/**
	 * Shows the dialog with this message, for the three keywords above as for any other message.
	 */
	public void ExceptionHandeler(String Message,String err,boolean Email)
	{
	   if(Message.equals("ConnectionAborted"))
    	{
	     showDialog(Message, err, Email);
		}
		else if(Message.equals("WebException"))
	    {
	    	showDialog(Message, err, Email);
	    }
		else if(Message.equals("Exception"))
		{
			showDialog(Message, err, Email);
		}			
		else
			showDialog(Message, err, Email);
    	
		
	}
	
	/**
	 * The dialog is not cancelable, so the user must press its single button. With Email set, the
	 * button sends the report; otherwise it finishes the activity. sendReport finishes the
	 * activity too, so the screen closes either way.
	 */
	void showDialog(String Message, final String err, final boolean Email) {
		AlertDialog.Builder _ab = new AlertDialog.Builder(this);
		_ab.setTitle("Alert").setCancelable(false).setMessage(Message);
		
		String btnText;
		if(Email)
			btnText = "Send Error Report";
		else
			btnText = "OK";
	
		_ab.setPositiveButton(btnText, new android.content.DialogInterface.OnClickListener() {
	
			public void onClick(DialogInterface dialog, int which) {
				if(Email)
				{
					sendReport(err);
				}
				else 
				{
					finish();
				}
			}
		})
		.show();
	}
	
	void sendReport(String errMgs)
	{
	
	// The report body holds the OS release, brand, model, network type and app version, followed
	// by the stack trace passed in as errMgs.
	String _errStr = "Version: " + Build.VERSION.RELEASE + "\nDevice Name : " + Build.BRAND 
			+ "\nModel : " + Build.MODEL + "\nNetwork Type : "  + utils.getNetworkType(getApplicationContext())
			+ "\nApp Version : " + getAppVersion() + "\nError Details : " + errMgs;
	
	Intent intent = new Intent(Intent.ACTION_SEND);
	intent.setType("plain/text");
	intent.putExtra(Intent.EXTRA_EMAIL, Common.emailIDS);
	intent.putExtra(Intent.EXTRA_SUBJECT, "Ticket App Error Log");
	intent.putExtra(Intent.EXTRA_TEXT, _errStr);
	// Wrapping the intent in a chooser makes the user pick the sending app.
	Intent _intent = Intent.createChooser(intent, "Send Error...");
	startActivity(_intent);
	// Finishes right after launching the chooser, so the user does not come back to the failed
	// screen.
	finish();
	}
	
	private String getAppVersion() {
		String VersionName = "";
		try {
			// On NameNotFoundException the empty default is returned, so the report shows a blank
			// app version.
			VersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return VersionName;
	}
	
	
	
	
	
	/**
	 * Pressing OK finishes the activity, so this suits cases where the screen cannot continue,
	 * such as no network or empty results; AlertMessage1 below only dismisses the dialog.
	 */
	public void AlertMessage(String Title,String ErrorMessage)
	{
		new AlertDialog.Builder(this)
		.setTitle(Title).setCancelable(false).setMessage(ErrorMessage)
		.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				finish();
						
			}
		})
		.show();
	}
	
	public void AlertMessage1(String Title,String ErrorMessage)
	{
		new AlertDialog.Builder(this)
		.setTitle(Title).setCancelable(false).setMessage(ErrorMessage)
		.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
						
			}
		})
		.show();
	}


	/**
	 * Refresh (id 1) is added only when requested, while Home, About Us, Contact Us and Help (ids
	 * 2 to 5) are always added. The popup opens from btnSettings, so the layout must contain that
	 * button.
	 */
	public void LoadMenu(boolean isRefreshEnabled)
	{
		final QuickAction quickAction = new QuickAction(this,1);
		
		if(isRefreshEnabled)
		{
			ActionItem actionItem = new ActionItem(1, "Refresh", getResources().getDrawable(R.drawable.refresh));
			quickAction.addActionItem(actionItem);	
		}
		
		ActionItem actionItem = new ActionItem(2, "Home", getResources().getDrawable(R.drawable.home));
		quickAction.addActionItem(actionItem);

		ActionItem actionItem1 = new ActionItem(3, "About Us", getResources().getDrawable(R.drawable.aboutus));
		quickAction.addActionItem(actionItem1);

		ActionItem actionItem2 = new ActionItem(4, "Contact Us", getResources().getDrawable(R.drawable.contactus));
		quickAction.addActionItem(actionItem2);
		
		ActionItem actionItem3 = new ActionItem(5, "Help", getResources().getDrawable(R.drawable.ic_help));
		quickAction.addActionItem(actionItem3);
		
		Button btnSettings = (Button)findViewById(R.id.btnSettings);
		btnSettings.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				quickAction.show(v);
			}
		});
		
		quickAction.setOnActionItemClickListener(onQuickActionClickListener);
	}
	
	private QuickAction.OnActionItemClickListener onQuickActionClickListener = new QuickAction.OnActionItemClickListener() {		
		public void onItemClick(QuickAction source, int pos,int actionId) {
			
			ActionItem actionItem = source.getActionItem(pos);
						
			// Dispatches on the item's own id rather than its position. This keeps the switch
			// correct when Refresh is left out and every later item moves up one position.
			switch(actionItem.getActionId())
			{
			   case 1:
				      Refresh();
				      break;
			   case 2:
				      onHome();
					  break;
					
			  case 3:
				      onAboutUs();
					  break;
			  case 4: onContactUs();
			          break;
			  case 5: onHelp();
			   		     break;
            default: break;
			}			
		}
	};
	
	
	
	public void onHome()
	{
		Intent intent = new Intent(this, BigMoviesActivity.class);
		// CLEAR_TOP removes the activities above an existing instance of the main screen, so Home
		// returns to it instead of stacking another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	public void onHelp()
	{
		Intent intent = new Intent(this, HelpActivity.class);
		// NO_HISTORY keeps the info screens off the back stack once the user leaves them; the same
		// flag is used for Contact Us and About Us below.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
	}
	
	public void onContactUs()
	{
		Intent intent = new Intent(this, ContactActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
	}
	
	public void onAboutUs()
	{
		Intent intent = new Intent(this, AboutActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
	}
	
	
	
	/**
	 * Only switches visibility between VISIBLE and GONE. The click listener is attached in both
	 * cases and calls onBack, which a subclass can override.
	 */
	public void enableBack(boolean value)
	{
		Button btnBack= (Button)findViewById(R.id.btnBack);
		
		if(value)
			btnBack.setVisibility(View.VISIBLE);
		else
			btnBack.setVisibility(View.GONE);
		
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v) {
				onBack();				
			}			
		});
		
		
	}

	public void onBack() {

		finish();
		
	}
}
