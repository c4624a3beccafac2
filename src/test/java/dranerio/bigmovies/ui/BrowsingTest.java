/*
 * Walks the programme screens from the dashboard, by venue, by movie and through coming soon, up
 * to the class choice. It checks the rows and buttons each screen shows for the service's seeded
 * data. It also covers the screens that refuse a choice: closed shows, full classes, an adult
 * rating and a failed request.
 */
package dranerio.bigmovies.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;

import dranerio.bigmovies.libs.Urls;
import dranerio.bigmovies.libs.dto.GlobalItem;

/** The programme by venue and by movie, coming soon, and the class choice. */
public class BrowsingTest extends AppTestBase {

	@Test
	public void byVenueFromDatesToClasses() {
		BigMoviesActivity dash = startApp();
		click(dash, "Venues");
		TheatreActivity venues = next(dash, TheatreActivity.class);
		assertEquals(Arrays.asList("Central Cinema", "Riverside Multiplex"), rowNames(venues));
		// The venue list request goes to BaseURL with mt=Android.
		assertEquals(Urls.BaseURL + "gt?mt=Android", Urls.getTURL());
		pickRow(venues, "Central Cinema");

		ShowDateActivity dates = next(venues, ShowDateActivity.class);
		// Three dates, today and the next two, in the app's own format.
		assertEquals(Arrays.asList(dateRow(0), dateRow(1), dateRow(2)), rowNames(dates));
		pickRow(dates, dateRow(0));

		MoviesActivity movies = next(dates, MoviesActivity.class);
		assertEquals(Arrays.asList("The Long Voyage", "Night Watch"), rowNames(movies));
		ListView list = movies.findViewById(R.id.lvCommon);
		// Row 0 is built directly so the test can look inside it for the show-time texts and the
		// poster view.
		View voyage = list.getAdapter().getView(0, null, list);
		for (String time : new String[] { "10:00 AM", "06:30 PM", "09:30 PM" })
			assertNotNull(time, find(voyage, time));
		ImageView poster = voyage.findViewById(R.id.imgM);
		assertEquals(Urls.ImageURL + "501.png", poster.getTag());
		// The poster arrives after its background fetch, so the test waits until the view has a
		// drawable.
		await("the poster", () -> poster.getDrawable() != null);
		pickRow(movies, "The Long Voyage");

		// the closed show, the only one of the last screen, gets no button
		ShowTimeActivity times = next(movies, ShowTimeActivity.class);
		// The show times load after the screen opens; the Screen 1 header shows they have arrived.
		awaitText(times, "Screen: Screen 1");
		assertNotNull(find(times, "06:30 PM"));
		assertNull(find(times, "09:30 PM"));
		assertNull(find(times, "Screen: Screen 2"));
		click(times, "10:00 AM");

		TheatreClassActivity classes = next(times, TheatreClassActivity.class);
		assertEquals("Show Time: 10:00 AM", text(classes, R.id.tvShowTime));
		assertNotNull(find(classes, "Gold\n(Rs 150)"));
		assertNotNull(find(classes, "Silver\n(Rs 100)"));
		assertNull("a massage chair is left out", find(classes, "Recliner\n(Rs 250)"));
		View full = find(classes, "FULL");
		// FULL is shown, but has no click listener.
		assertEquals(false, full.hasOnClickListeners());
	}

	@Test
	public void byMovieFromNowShowingToClasses() {
		BigMoviesActivity dash = startApp();
		click(dash, "Now Showing");
		NowShowingActivity nowShowing = next(dash, NowShowingActivity.class);
		assertEquals(Arrays.asList("The Long Voyage", "Night Watch", "Summer Songs"), rowNames(nowShowing));

		pickRow(nowShowing, "Night Watch");
		// An A-rated movie asks before opening anything; only Yes starts the next screen.
		assertNull(shadowOf(nowShowing).getNextStartedActivity());
		press(awaitAlert("The movie is Rated as \"A\". Persons below the Age of 18 will Not Be Allowed. "
				+ "Do u Wish To Continue ?"), DialogInterface.BUTTON_POSITIVE);
		Intent rated = nextIntent(nowShowing);
		// The started intent's data carries param19 502 for Night Watch.
		assertEquals("502", ((GlobalItem) rated.getSerializableExtra("data")).param19);

		pickRow(nowShowing, "The Long Voyage");
		ShowDateActivity dates = next(nowShowing, ShowDateActivity.class);
		assertEquals(Arrays.asList(dateRow(0), dateRow(1), dateRow(2)), rowNames(dates));
		pickRow(dates, dateRow(0));

		MovieScheduleActivity schedule = next(dates, MovieScheduleActivity.class);
		awaitText(schedule, "Central Cinema");
		assertNotNull(find(schedule, "Riverside Multiplex"));
		// Here the closed show does have a button, but tapping it only gives an alert and starts
		// nothing.
		click(schedule, "09:30 PM");
		press(awaitAlert("Show closed. Please select another show"), DialogInterface.BUTTON_POSITIVE);
		assertNull(shadowOf(schedule).getNextStartedActivity());
		click(schedule, "10:00 AM");

		TheatreClassActivity classes = next(schedule, TheatreClassActivity.class);
		awaitText(classes, "Gold\n(Rs 150)");
		assertNotNull(find(classes, "FULL"));
		// Counts the table children that contain the header text, so the test proves one header
		// however many classes follow.
		ViewGroup table = (ViewGroup) find(classes, "Screen: Screen 1").getParent();
		int headers = 0;
		for (int i = 0; i < table.getChildCount(); i++)
			if (find(table.getChildAt(i), "Screen: Screen 1") != null)
				headers++;
		assertEquals("one screen header over the classes", 1, headers);

		// unreadable answer: the error dialog, whose OK closes the screen
		service.stop();
		click(schedule, "10:00 AM");
		TheatreClassActivity offline = next(schedule, TheatreClassActivity.class);
		press(awaitAlert("Error occured when processing your request"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(offline.isFinishing());
	}

	@Test
	public void comingSoonListsTheVenuesComingMovies() {
		BigMoviesActivity dash = startApp();
		click(dash, "Coming Soon");
		TheatreActivity venues = next(dash, TheatreActivity.class);
		pickRow(venues, "Central Cinema");
		// Coming Soon reuses the venue list, then lists that venue's coming movie with its
		// language.
		ComingSoonActivity coming = next(venues, ComingSoonActivity.class);
		assertEquals(Arrays.asList("Star Harbour"), rowNames(coming));
		assertNotNull(find(coming, "Language : Tamil"));
	}

	@Test
	public void classChoiceAsksForLoginThenOpensSeatMapOrTicketCount() {
		TheatreClassActivity classes = openClasses("10:00 AM");
		click(classes, "Gold\n(Rs 150)");
		Intent login = nextIntent(classes);
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		// Without a login, Gold opens login with activityfrom 1, selectionMode both, and the class
		// in data: param15 1, param16 Gold, param18 150.
		assertEquals(1, login.getIntExtra("activityfrom", 0));
		assertEquals("both", login.getStringExtra("selectionMode"));
		GlobalItem choice = (GlobalItem) login.getSerializableExtra("data");
		assertEquals(Arrays.asList("1", "Gold", "150"), Arrays.asList(choice.param15, choice.param16, choice.param18));

		logIn();
		click(classes, "Gold\n(Rs 150)");
		// Once logged in, Gold opens the seat map while Silver opens the ticket-count screen.
		assertEquals(SeatLayoutActivity.class.getName(), nextIntent(classes).getComponent().getClassName());
		click(classes, "Silver\n(Rs 100)");
		assertEquals(SelectSeatActivity.class.getName(), nextIntent(classes).getComponent().getClassName());
	}
}
