/*
 * Shows the page named by the "al" intent extra in a WebView and offers a Proceed button. Pressing
 * it opens the login screen, passing activityfrom = 2, when no value is stored under preference
 * key 2, and otherwise opens the main movies screen.
 */
package dranerio.bigmovies.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import dranerio.bigmovies.libs.Preferences;

public class CityCinemaAdActivity extends Activity {

	private Preferences pref;
	private WebView webView;

	@Override
	protected void onCreate( final Bundle savedInstanceState ) {

		super.onCreate( savedInstanceState );
		setContentView( R.layout.ads_layout );

		pref = new Preferences( this );

		webView = ( WebView )findViewById( R.id.webview );

		Bundle extras = getIntent().getExtras();
		// The extras bundle must be present, because getString is called on it directly.
		String _urlAddress = extras.getString( "al" );

		webView.loadUrl( _urlAddress );

		final Button btnProceed = ( Button )findViewById( R.id.btnProceed );
		btnProceed.setOnClickListener( new View.OnClickListener() {

			public void onClick( View v ) {

				if ( pref.getPref( 2 ) == null ) {
					Intent intent = new Intent( CityCinemaAdActivity.this, UserLoginActivity.class );
					intent.putExtra( "activityfrom", 2 );
					startActivity( intent );
				} else {
					Intent intent = new Intent( CityCinemaAdActivity.this, BigMoviesActivity.class );
					startActivity( intent );
				}
			}
		} );

	}
}
