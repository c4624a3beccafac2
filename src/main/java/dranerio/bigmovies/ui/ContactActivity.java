/*
 * Shows the contact screen: HTML text from a string resource plus a clickable web link, under the
 * shared header, back button and menu.
 */
package dranerio.bigmovies.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class ContactActivity extends BigMoviesBaseActivity {
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);
		setHeaderTitle("Contact Us");
		enableBack(true);
		LoadMenu(false);
		
		
		TextView tvContactUs = (TextView) findViewById(R.id.TextView10);
		tvContactUs.setText(Html.fromHtml(getResources().getString(R.string.contact_us_text)));
		
		
		TextView tvTktEmail = (TextView)findViewById(R.id.tvTicketNew);
		 
		tvTktEmail.setText(Html.fromHtml("<a href='http://www.ticketnew.com'>www.ticketnew.com</a>"));
		// LinkMovementMethod makes the anchor in the HTML respond to taps; without it the link
		// would only be styled text.
		tvTktEmail.setMovementMethod(LinkMovementMethod.getInstance());
		
	}
}
