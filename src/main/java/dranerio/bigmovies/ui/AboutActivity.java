/*
 * Shows the static about layout under an "About Us" header.
 */
package dranerio.bigmovies.ui;

import android.os.Bundle;

public class AboutActivity extends BigMoviesBaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		setHeaderTitle("About Us");
	}

}
