/*
 * Logs a user in by email and password and then either continues a booking or opens the
 * transaction history. onCreate reads "activityfrom", and when it is 1 also reads the GlobalItem
 * and selection mode passed by TheatreClassActivity. The login button runs LoadData, which
 * validates the fields, sends them with Common.L and, on a matching reply, stores the user's ID
 * and details in Preferences keys 2 and 3. The register button only opens RegistrationActivity.
 */
package dranerio.bigmovies.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.Preferences;
import dranerio.bigmovies.libs.dto.CommonItems;
import dranerio.bigmovies.libs.dto.ExceptionItem;
import dranerio.bigmovies.libs.dto.GlobalItem;
import dranerio.bigmovies.libs.jsonParser.CommonParser;
import dranerio.bigmovies.libs.provider.CommonProvider;
import dranerio.bigmovies.libs.utils;

public class UserLoginActivity extends BigMoviesBaseActivity {

    private EditText etEmail;
    private EditText etPass;
    /**
     * 1 means the user came from class selection and must go on to seat selection after login; any
     * other value leads to LastTransactionActivity.
     */
    private int activityfrom;
    private GlobalItem _gItem;
    private Preferences pref;
    private String selMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_layout);

        activityfrom = getIntent().getExtras().getInt("activityfrom");
        // _gItem and selMode are set only in mode 1 and are read only in the mode-1 branch after
        // login, so in other modes they stay null and are never used.
        if (activityfrom == 1) {
            _gItem = (GlobalItem) getIntent().getSerializableExtra("data");
            selMode = getIntent().getExtras().getString("selectionMode");
        }
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPass = (EditText) findViewById(R.id.etPassword);
        pref = new Preferences(this);
        // Going offline only shows an alert; both buttons stay active, and a later login attempt
        // still sends the request.
        if (!utils.isOnline(this)) {
            AlertMessage("Network Error", "Please check your network connections.");
        }

        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadData();
            }
        });

        Button btnReg = (Button) findViewById(R.id.btnReg);
        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserLoginActivity.this, RegistrationActivity.class);
                startActivity(intent);
            }
        });

    }

    private void LoadData() {
        // The email must pass utils.Email and be non-blank; the checks run in order, so only one
        // field error is shown at a time.
        if (!utils.Email(etEmail.getText().toString()) || etEmail.getText().toString().trim().equals("")) {
            etEmail.setError("Please enter a valid e-mail");
        } else if (etPass.getText().toString().trim().equals("")) {
            etPass.setError("Please enter password");
        } else {
            // The password is sent as typed, not trimmed, although the blank check above trims it.
            String[] arr = new String[]{etEmail.getText().toString(), etPass.getText().toString()};
            new CommonProvider(this, Common.L, arr) {

                @Override
                protected void onPostExecute(String result) {
                    try {
                        ArrayList<ExceptionItem> exItem = CheckException(result);
                        if (!exItem.get(0).getIsError()) { //the web service reported no error
                            ArrayList<CommonItems> _item = CommonParser.L(result);
                            // Login succeeds only when the first parsed item's getTicketCount
                            // value equals the typed password exactly; otherwise a generic alert
                            // is shown.
                            if (_item.get(0).getTicketCount().equals(etPass.getText().toString())) {
                                // Key 2 is the value TheatreClassActivity checks to decide whether
                                // a user is logged in, and commit saves both keys.
                                pref.setPref(2, _item.get(0).getID());
                                pref.setPref(3, _item.get(0).getDetails());
                                pref.commit();
                                if (activityfrom == 1) {
                                    // Same routing as TheatreClassActivity: mode "both" goes to
                                    // SeatLayoutActivity and any other mode goes to
                                    // SelectSeatActivity, each without history.
                                    if (selMode.equals("both")) {
                                        Intent intent = new Intent(UserLoginActivity.this, SeatLayoutActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        intent.putExtra("data", _gItem);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(UserLoginActivity.this, SelectSeatActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        intent.putExtra("data", _gItem);
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(UserLoginActivity.this, LastTransactionActivity.class);
                                    startActivity(intent);
                                }
                                // Finishing removes the login screen, so going back from the next
                                // screen does not return to it.
                                finish();
                            } else {
                                AlertMessage1("Alert", "Please enter a valid email & password.");
                            }
                        } else {
                            // The server's own error text from the first ExceptionItem is shown
                            // instead of the generic login message.
                            AlertMessage("Alert", exItem.get(0).getError());
                        }
                    } catch (Exception e) {
                        StringWriter _sw = new StringWriter();
                        PrintWriter _pw = new PrintWriter(_sw);
                        e.printStackTrace(_pw);
                        ExceptionHandeler("Error occured when processing your request", _sw.toString(), Common.email);
                    }
                    // The dialog is closed after the try/catch, so it closes on success, on
                    // failure and on an exception.
                    closedialog();


                }
            }.execute();
        }

    }
}
