/*
 * Covers the app's start: the settings taken from the service, the network check before any screen
 * opens, the update offer, the poster loader's handling of views whose tag has changed, and the
 * alert shown when the service stops answering. The tests use the service and helpers that
 * AppTestBase provides, and they check the static Urls and Common fields that the start fills in.
 */
package dranerio.bigmovies.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import dranerio.bigmovies.libs.Common;
import dranerio.bigmovies.libs.ImageLoader;
import dranerio.bigmovies.libs.Urls;

/** Start-up, posters and error reports. */
public class StartUpTest extends AppTestBase {

	@Test
	public void startUpTakesTheSettingsAndOpensTheDashboard() {
		BigMoviesActivity dash = startApp();
		// After start-up, Urls.BaseURL equals the service's wsUrl() and ImageURL ends in /images/.
		// isupdate stays false because no newer version is set here, unlike in
		// newerServiceVersionOffersTheUpdate.
		assertEquals(service.wsUrl(), Urls.BaseURL);
		assertTrue(Urls.ImageURL.endsWith("/images/"));
		assertFalse(Common.isupdate);
		assertFalse(dash.isFinishing());
	}

	@Test
	public void offlineStartShowsNetworkError() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network, the connectivity manager reports no connection. The splash
		// then stops at the network error alert and starts no screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog alert = awaitAlert("Please check your network connections.");
		assertEquals("Network Error", shadowOf(alert).getTitle().toString());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void newerServiceVersionOffersTheUpdate() {
		// The version is raised before start-up, so the settings call made during the start
		// already reports an update. Raising it afterwards would not produce the alert.
		service.setCurrentVersion("2");
		BigMoviesActivity dash = startApp();
		AlertDialog alert = awaitAlert("A new version of Big Movies is available.");
		press(alert, DialogInterface.BUTTON_POSITIVE);
		Intent browser = shadowOf(dash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The positive button opens the download address, which the service gives as its base
		// followed by app, and then finishes the dashboard.
		assertTrue(browser.getDataString().endsWith("/app"));
		assertTrue(dash.isFinishing());
	}

	@Test
	public void posterGoesOnlyToTheViewStillAskingForIt() {
		startApp();
		Context context = RuntimeEnvironment.getApplication();
		ImageLoader loader = new ImageLoader(context);
		String url = Urls.ImageURL + "504.png";

		// This view asks for the poster and then has its tag changed to another URL, as a reused
		// view would. The loader must not draw into it when that first fetch ends.
		ImageView movedOn = new ImageView(context);
		movedOn.setTag(url);
		loader.DisplayImage(url, context, movedOn);
		movedOn.setTag(Urls.ImageURL + "other.png");

		// The second view keeps its tag for the same URL, so its fetch must end in a drawable.
		ImageView asking = new ImageView(context);
		asking.setTag(url);
		loader.DisplayImage(url, context, asking);
		await("the poster", () -> asking.getDrawable() != null);
		// The extra 300 ms gives the first view's fetch time to finish, so a null drawable
		// afterwards means it was skipped and not merely late.
		long end = System.currentTimeMillis() + 300;
		await("the other fetch", () -> System.currentTimeMillis() > end);
		assertNull(movedOn.getDrawable());
	}

	@Test
	public void unreachableServiceIsReported() {
		BigMoviesActivity dash = startApp();
		// Stopping the service after a successful start makes the next call, the venue list, fail
		// to connect. Pressing OK on the alert then finishes the venues screen.
		service.stop();
		click(dash, "Venues");
		TheatreActivity venues = next(dash, TheatreActivity.class);
		AlertDialog alert = awaitAlert("Could not connect to the server.");
		press(alert, DialogInterface.BUTTON_POSITIVE);
		assertTrue(venues.isFinishing());
	}
}
