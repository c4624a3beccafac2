/*
 * Builds the help screen with a back button and no menu, then appends one ButtonPage per topic
 * index to the llHelp layout.
 */
package dranerio.bigmovies.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import dranerio.bigmovies.libs.ButtonPage;

/**
 * Help screen: one ButtonPage for each help topic, 0 to 13.
 */
public class HelpActivity extends BigMoviesBaseActivity {

	private static final int TOPICS = 14;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		setHeaderTitle("Help");
		enableBack(true);
		LoadMenu(false);

		LinearLayout llHelp = (LinearLayout) findViewById(R.id.llHelp);
		for (int i = 0; i < TOPICS; i++) {
			llHelp.addView(new ButtonPage(this, i));
		}
	}
}
