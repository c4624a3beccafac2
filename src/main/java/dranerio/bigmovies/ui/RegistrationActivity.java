/*
 * Collects a new user's details, checks them in order and sends them for registration. onCreate
 * binds the fields, pre-fills the mobile number from the device, and wires Proceed to the checks
 * and then LoadData when online; Cancel just finishes the screen. LoadData sends email, password,
 * names, mobile number and local IP address through CommonProvider and reads a reply of "0" as an
 * existing user.
 */
package dranerio.bigmovies.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.dto.ExceptionItem;
import dranerio.bigmovies.libs.provider.CommonProvider;
import dranerio.bigmovies.libs.utils;

public class RegistrationActivity extends BigMoviesBaseActivity{
	private EditText etName,etLName,etEmail,etPass,etRePass,etMobile; 
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_layout);
		etName= (EditText)findViewById(R.id.etName); 
		etLName= (EditText)findViewById(R.id.etLName); 
		etEmail= (EditText)findViewById(R.id.etEmail); 
		etPass= (EditText)findViewById(R.id.etPassword); 
		etRePass= (EditText)findViewById(R.id.etRePass); 
		etMobile= (EditText)findViewById(R.id.etMobile);
		// The mobile field starts with whatever utils.getMyPhoneNumber returns, and the user can
		// edit it before submitting.
		etMobile.setText(utils.getMyPhoneNumber(RegistrationActivity.this));
		Button btnProceed= (Button)findViewById(R.id.btnProceed); 
		btnProceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks stop at the first failure in the order name, last name, email,
				// password, confirmation, mobile, and only that field gets an error mark.
				if(etName.getText().toString().equals(""))
				{
					etName.setError("Please enter your name");
				}
				else if(etLName.getText().toString().equals(""))
				{
					etLName.setError("Please enter your last name");
				}
				else if(!utils.Email(etEmail.getText().toString()))
				{
					etEmail.setError("Invalid e-mail id");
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
					if (utils.isOnline(RegistrationActivity.this))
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
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	private void LoadData(){
		// Array order is email, password, first name, last name, mobile number, local IP address;
		// the request reads the values by position.
		String[] arr={etEmail.getText().toString(),etPass.getText().toString(),etName.getText().toString(),etLName.getText().toString(),etMobile.getText().toString(),utils.getLocalIpAddress()};
		new CommonProvider(this, Common.C1,arr){
			@Override
			protected void onPostExecute(String result) {
				try {
					ArrayList<ExceptionItem> exItem=CheckException(result);
					if(!exItem.get(0).getIsError())
					{
						// A reply of exactly "0" means the user already exists; any other
						// non-error reply is taken as a successful registration.
						if(result.equals("0"))
						{
							AlertMessage1("Alert", "User already exist.");
						}
						else
						{
							AlertMessage("Alert", "Registered Successfully.");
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
				// Closes the dialog after success, server error or a caught exception alike.
				closedialog();			
			}
		}.execute();	

	}

}
