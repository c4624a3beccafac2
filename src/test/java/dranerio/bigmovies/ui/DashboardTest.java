/*
 * Drives the dashboard under Robolectric, pressing each button by its label and checking which
 * screen the started intent names and what extras it carries, first with no user and then after
 * logIn.
 */
package dranerio.bigmovies.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The dashboard and its buttons. */
public class DashboardTest extends AppTestBase {

	/**
	 * Takes the next started intent from the activity's shadow, so each call uses up one intent.
	 * The button label is the assertion message, so a failure names the button whose screen was
	 * wrong. The intent is returned so that callers can check its extras.
	 */
	private static Intent clickFor(BigMoviesActivity dash, String button, Class<?> screen) {
		click(dash, button);
		Intent intent = shadowOf(dash).getNextStartedActivity();
		assertEquals(button, screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void buttonsOpenTheirScreensAndHideTheAccountOnesWhileLoggedOut() {
		// setup() runs the activity through create, start and resume, so the visibility checked
		// next is what the dashboard shows once it is on screen.
		BigMoviesActivity dash = Robolectric.buildActivity(BigMoviesActivity.class).setup().get();
		assertEquals(View.GONE, dash.findViewById(R.id.btnUpdateProf).getVisibility());
		assertEquals(View.GONE, dash.findViewById(R.id.btnLogout).getVisibility());

		clickFor(dash, "Now Showing", NowShowingActivity.class);
		// Venues and Coming Soon open the same screen, and only the from extra, 1 against 2, tells
		// the two intents apart.
		assertEquals(1, clickFor(dash, "Venues", TheatreActivity.class).getIntExtra("from", 0));
		assertEquals(2, clickFor(dash, "Coming Soon", TheatreActivity.class).getIntExtra("from", 0));
		// While no one is logged in, Booking History leads to the login screen with activityfrom 2
		// rather than to the history.
		assertEquals(2, clickFor(dash, "Booking History", UserLoginActivity.class).getIntExtra("activityfrom", 0));
		clickFor(dash, "About Us", AboutActivity.class);
		clickFor(dash, "Contact Us", ContactActivity.class);
		clickFor(dash, "Help", HelpActivity.class);
		click(dash, "Exit");
		assertTrue(dash.isFinishing());
	}

	@Test
	public void loggedInUserGetsProfileAndHistory() {
		// The login comes before the dashboard is built. The first test shows these same two
		// buttons hidden when no one is logged in.
		logIn();
		BigMoviesActivity dash = Robolectric.buildActivity(BigMoviesActivity.class).setup().get();
		assertEquals(View.VISIBLE, dash.findViewById(R.id.btnUpdateProf).getVisibility());
		assertEquals(View.VISIBLE, dash.findViewById(R.id.btnLogout).getVisibility());
		clickFor(dash, "Update Profile", ProfileActivity.class);
		clickFor(dash, "Booking History", LastTransactionActivity.class);
	}
}
