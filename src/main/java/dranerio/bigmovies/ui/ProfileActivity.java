/*
 * Loads the signed-in user's details into an edit form and sends changes back. onCreate binds the
 * fields and starts LoadData1, which requests data keyed by preference 3 and fills the form only
 * when the parsed record's ID equals preference 2. It then wires Proceed to a field-by-field check
 * followed by LoadData. LoadData sends preference 2, the password, names, mobile number and local
 * IP address, and treats a reply of "0" as failure. Both requests handle replies the same way:
 * CheckException first, then the branch, then closedialog.
 */
package dranerio.bigmovies.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.Preferences;
import dranerio.bigmovies.libs.dto.CommonItems;
import dranerio.bigmovies.libs.dto.ExceptionItem;
import dranerio.bigmovies.libs.jsonParser.CommonParser;
import dranerio.bigmovies.libs.provider.CommonProvider;
import dranerio.bigmovies.libs.utils;

public class ProfileActivity extends BigMoviesBaseActivity{
	private EditText etName,etLName,etEmail,etPass,etRePass,etMobile; 
	private TextView tvEmail;
	/**
	 * Created in onCreate before either request runs; both LoadData methods read it and would fail
	 * if it were still null.
	 */
	Preferences pref=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_layout);
		pref=new Preferences(this);
		etName= (EditText)findViewById(R.id.etName); 
		etLName= (EditText)findViewById(R.id.etLName); 
		etPass= (EditText)findViewById(R.id.etPassword); 
		etRePass= (EditText)findViewById(R.id.etRePass); 
		etMobile= (EditText)findViewById(R.id.etMobile); 
		tvEmail= (TextView)findViewById(R.id.tvUpdateEmail);
		// The request is asynchronous, so the fields are filled only when the reply arrives;
		// anything typed before then is overwritten.
		LoadData1();
		Button btnProceed= (Button)findViewById(R.id.btnProceed); 
		btnProceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first failing check is marked, in the order name, last name, password,
				// confirmation, mobile; a blank password with a blank mobile number marks only the
				// password field.
				if(etName.getText().toString().equals(""))
				{
					etName.setError("Please enter your name");
				}
				else if(etLName.getText().toString().equals(""))
				{
					etLName.setError("Please enter your last name");
				}
				else if(etPass.getText().toString().equals(""))
				{
					etPass.setError("Please enter password");
				}
				else if(!etPass.getText().toString().equals(etRePass.getText().toString()))
				{
					etRePass.setError("Password and confirmation password does not match");
				}
				else if(etMobile.getText().toString().equals(""))
				{
					etMobile.setError("Please enter your mobile no.");
				}
				else
					if (utils.isOnline(ProfileActivity.this))
						LoadData();
					else
						AlertMessage("Network Error",
								"Please check your network connections.");
			}
		});
		Button btnCancel= (Button)findViewById(R.id.btnCancel); 
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Keeps the keyboard from opening on entry, so the loaded form is visible first.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	private void LoadData1(){
		// Both slots of the request carry the same preference value.
		String[] arr={pref.getPref(3).toString(),pref.getPref(3).toString()};
		new CommonProvider(this, Common.L,arr){
			@Override
			protected void onPostExecute(String result) {
				try {
					ArrayList<ExceptionItem> exItem=CheckException(result);
					if(!exItem.get(0).getIsError())
					{
						ArrayList<CommonItems> _item = CommonParser.L(result);
						// The form is filled only when the record's ID equals stored preference 2;
						// preference 3 is shown in the email view.
						if(_item.get(0).getID().equals(pref.getPref(2).toString())){
							tvEmail.setText(pref.getPref(3).toString());
							etName.setText(_item.get(0).getName());
							etLName.setText(_item.get(0).getName2());
							etMobile.setText(_item.get(0).getMobile());
							etPass.setText(_item.get(0).getPas());
							etRePass.setText(_item.get(0).getPas());
						}
						else{
							// A mismatched ID leaves the form empty and shows the login-details
							// alert.
							AlertMessage1("Alert","Invalid login details.");
						}
					}
					else
					{
						AlertMessage("Alert",exItem.get(0).getError() );		
					}
				} catch (Exception e) {
					StringWriter _sw = new StringWriter();
					PrintWriter _pw = new PrintWriter(_sw);
					e.printStackTrace(_pw);
					ExceptionHandeler("Error occured when processing your request", _sw.toString(),Common.email);
				}
				closedialog();			
			}
		}.execute();
	}
	
	private void LoadData(){
		// The order of values matters to the request: preference 2 twice, then password, first
		// name, last name, mobile number and local IP address.
		String[] arr={pref.getPref(2).toString(),pref.getPref(2).toString(),etPass.getText().toString(),etName.getText().toString(),etLName.getText().toString(),etMobile.getText().toString(),utils.getLocalIpAddress()};
		new CommonProvider(this, Common.UC,arr){
			@Override
			protected void onPostExecute(String result) {
				try {
					ArrayList<ExceptionItem> exItem=CheckException(result);
					if(!exItem.get(0).getIsError())
					{
						// Only the exact reply "0" counts as failure; any other non-error reply is
						// reported as a successful update.
						if(result.equals("0"))
						{
							AlertMessage1("Alert", "Profile Updated failed.\nPlease try again.");
						}
						else
						{
							AlertMessage("Alert", "Updated Successfully.");
						}
					}
					else
					{
						AlertMessage("Alert",exItem.get(0).getError() );
					}
				} catch (Exception e) {
					StringWriter _sw = new StringWriter();
					PrintWriter _pw = new PrintWriter(_sw);
					e.printStackTrace(_pw);
					ExceptionHandeler("Error occured when processing your request", _sw.toString(),Common.email);
				}
				// Runs after every branch, including a thrown exception, so the dialog is always
				// closed.
				closedialog();			
			}
		}.execute();	

	}

}
