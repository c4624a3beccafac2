/*
 * Lists coming-soon movies for the id passed in the "id" extra. It starts a CommonProvider
 * request, parses the result in onPostExecute and binds it to the shared list view. When the
 * device is offline, it shows an alert that closes the screen.
 */
package dranerio.bigmovies.ui;

import android.os.Bundle;
import android.widget.ListView;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.adapter.OtherMovieAdapter;
import dranerio.bigmovies.libs.dto.MovItem;
import dranerio.bigmovies.libs.jsonParser.CommonParser;
import dranerio.bigmovies.libs.provider.CommonProvider;
import dranerio.bigmovies.libs.utils;

public class ComingSoonActivity extends BigMoviesBaseActivity {

	private ArrayList<MovItem> _list;
	private OtherMovieAdapter adapter = null;
	private ListView listView;
	private String id;

	@Override
	protected void onCreate( final Bundle savedInstanceState ) {

		super.onCreate( savedInstanceState );
		setContentView( R.layout.common_list_layout );
		setHeaderTitle( "Coming Soon" );

		Bundle extras = getIntent().getExtras();
		id = extras.getString( "id" );

		listView = ( ListView )findViewById( R.id.lvCommon );
		_list = new ArrayList<MovItem>();

		enableBack( true );
		// Passes false because this class does not override Refresh, so the menu leaves that item
		// out.
		LoadMenu( false );

		if ( utils.isOnline( this ) )
			LoadData();
		else
			AlertMessage( "Network Error", "Please check your network connections." );
	}

	private void LoadData() {

		// Only slot 0 is filled; slot 1 stays null.
		String[] arr = new String[2];
		arr[ 0 ] = id;

		new CommonProvider( ComingSoonActivity.this, Common.C, arr ) {

			protected void onPostExecute( String result ) {

				// A null result or a parse failure leaves _list as it was, initially empty, so the
				// adapter below is still attached and shows an empty list.
				if ( result != null ) {
					try {
						_list = CommonParser.OMovie( result, "" );
					} catch ( Exception e ) {
						StringWriter _sw = new StringWriter();
						PrintWriter _pw = new PrintWriter( _sw );
						e.printStackTrace( _pw );

						ExceptionHandeler( "Error occured when processing your request", _sw.toString(), Common.email );

					}
				}

				adapter = new OtherMovieAdapter( ComingSoonActivity.this, R.layout.movies_layout, _list, 2 );

				listView.setAdapter( adapter );
				adapter.clearFilter();

				// Runs after every outcome, including after the error dialog has been raised.
				closedialog();
			}
		}.execute();

	}
}
