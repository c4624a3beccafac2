/*
 * Gives the screen tests a fresh ticketing service per test, with Urls.WSURL pointed at it, plus
 * helpers that walk the app through intents. next reads the intent a screen recorded, checks its
 * class and builds the target with Robolectric. await pumps the main looper so that posted work
 * and background results arrive. Higher helpers chain these into the common routes: dashboard,
 * class choice, seat map, order summary and payment page.
 */
package dranerio.bigmovies.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import dranerio.bigmovies.libs.Preferences;
import dranerio.bigmovies.libs.Urls;
import dranerio.bigmovies.libs.dto.GlobalItem;
import dranerio.bigmovies.libs.utils;
import ticketing.TicketingService;

/**
 * Runs the app's screens under Robolectric against a fresh ticketing stand-in for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * The seeded user; logIn stores USER_ID and USER_EMAIL the same way a login does.
	 */
	protected static final String USER_ID = "1", USER_EMAIL = "asha@example.com", USER_PASSWORD = "secret1";

	// Gold of Screen 1: rows A to C of seats 1 to 6, ids 101 to 118, a passage after seat 3
	protected static final String A3 = "103", A4 = "104";

	protected TicketingService service;

	@Before
	public void startService() throws IOException {
		// A new service for each test, stopped after it. Urls.WSURL is static, so the app's
		// requests go to this test's service.
		service = TicketingService.start();
		Urls.WSURL = service.wsUrl();
	}

	@After
	public void stopService() {
		service.stop();
	}

	/** Runs the manifest's launcher activity until it opens the dashboard. */
	protected BigMoviesActivity startApp() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("dranerio.bigmovies.ui");
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		return next(splash, BigMoviesActivity.class);
	}

	/** Waits for the screen that the given one starts, checks its class and opens it. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the recorded intent, so each started screen can be taken
		// only once.
		Intent intent = nextIntent(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static Intent nextIntent(Activity from) {
		// The one-element array carries the intent out of the lambda, since a lambda cannot assign
		// to a captured local.
		Intent[] found = new Intent[1];
		await("a screen started by " + from.getClass().getSimpleName(),
				() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
		return found[0];
	}

	/** Runs the main looper until the condition holds, while the app's background work goes on. */
	protected static void await(String what, BooleanSupplier condition) {
		// Gives up after 15 seconds and checks every 20 ms. Idling first lets queued main-thread
		// messages run before each check, such as a result a background thread posted to a
		// Handler.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for an alert (not a progress dialog) showing this message. */
	protected static AlertDialog awaitAlert(String message) {
		await("alert \"" + message + "\"", () -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog extends AlertDialog, so a loading spinner would otherwise match.
			// String.valueOf turns a missing message into the text null, which matches no expected
			// message.
			return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing()
					&& message.equals(String.valueOf(shadowOf(dialog).getMessage()));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a dialog button; the dialog handles the press on the main looper. */
	protected static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the screen shows a view with this text. */
	protected static View awaitText(Activity activity, String text) {
		await("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> find(activity, text) != null);
		return find(activity, text);
	}

	/**
	 * Searches the whole window depth first, in child order, and returns the first match.
	 */
	protected static View find(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	protected static View find(View view, String text) {
		// Buttons are TextViews, so they are found by their label; the text must match exactly,
		// line breaks included.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	protected static void click(Activity activity, String text) {
		View view = find(activity, text);
		if (view == null)
			fail("no \"" + text + "\" on " + activity.getClass().getSimpleName());
		view.performClick();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static List<String> texts(Activity activity, int... ids) {
		List<String> texts = new ArrayList<String>();
		for (int id : ids)
			texts.add(text(activity, id));
		return texts;
	}

	/** Waits for the list of a list screen, then taps the row whose name is this text. */
	protected static void pickRow(Activity screen, String name) {
		ListView list = screen.findViewById(R.id.lvCommon);
		// Reading the names first waits for rows, so an empty list fails with a timeout.
		int position = rowNames(screen).indexOf(name);
		if (position < 0)
			fail("no row \"" + name + "\" on " + screen.getClass().getSimpleName() + ": " + rowNames(screen));
		ListAdapter adapter = list.getAdapter();
		// A fresh row view is built for the click; the list's item click listener receives the
		// adapter's position and id.
		list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
	}

	/** The names of a list screen's rows, once it has some. */
	protected static List<String> rowNames(Activity screen) {
		ListView list = screen.findViewById(R.id.lvCommon);
		await("rows on " + screen.getClass().getSimpleName(),
				() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.itemname)).getText()
					.toString());
		return names;
	}

	/** A date row as the date lists show it, counted in days from today. */
	protected static String dateRow(int days) {
		// Uses the app's own date formatter, so the text matches the date rows; 0 is today and 1
		// is tomorrow.
		return utils.DateFormat(LocalDate.now().plusDays(days).toString());
	}

	/** Venues, Central Cinema, today, The Long Voyage, then the show at this time: its classes. */
	protected TheatreClassActivity openClasses(String time) {
		BigMoviesActivity dash = startApp();
		click(dash, "Venues");
		TheatreActivity venues = next(dash, TheatreActivity.class);
		pickRow(venues, "Central Cinema");
		ShowDateActivity dates = next(venues, ShowDateActivity.class);
		pickRow(dates, dateRow(0));
		MoviesActivity movies = next(dates, MoviesActivity.class);
		pickRow(movies, "The Long Voyage");
		ShowTimeActivity times = next(movies, ShowTimeActivity.class);
		// The show-time screen builds its buttons after loading, so the time is awaited before the
		// click.
		awaitText(times, time).performClick();
		return next(times, TheatreClassActivity.class);
	}

	/** Logged in, the seat map of Gold for the 10:00 AM show of The Long Voyage. */
	protected SeatLayoutActivity seatMap() {
		logIn();
		TheatreClassActivity classes = openClasses("10:00 AM");
		click(classes, "Gold\n(Rs 150)");
		// Gold opens the seat map only when someone is logged in, hence logIn first.
		return loaded(next(classes, SeatLayoutActivity.class));
	}

	protected static SeatLayoutActivity loaded(SeatLayoutActivity map) {
		TableLayout seats = map.findViewById(R.id.tlSeat);
		// Six children: two for each of the seat rows A to C, with the seat rows at the even
		// indices.
		await("the seats", () -> seats.getChildCount() == 6);
		return map;
	}

	protected static View cell(SeatLayoutActivity map, int row, int index) {
		TableLayout seats = map.findViewById(R.id.tlSeat);
		// Child 0 of a seat row is its letter. Children 1 to 3 are seats 1 to 3, child 4 is the
		// passage, and 5 to 7 are seats 4 to 6. Example: cell(map, 2, 5) is C4, id 116.
		return ((TableRow) seats.getChildAt(2 * row)).getChildAt(index);
	}

	protected static Button seat(SeatLayoutActivity map, String id) {
		// Matches a cell whose tag starts with the id and a comma, so 103 never matches a tag for
		// 1030.
		for (int row = 0; row < 3; row++)
			for (int i = 1; i < 8; i++)
				if (String.valueOf(cell(map, row, i).getTag()).startsWith(id + ","))
					return (Button) cell(map, row, i);
		throw new AssertionError("no free seat " + id);
	}

	/** The order summary of seats A3 and A4 from that seat map. */
	protected AutoSeatActivity summary() {
		SeatLayoutActivity map = seatMap();
		// Two Gold seats at Rs 150 each, which the summary shows as Rs 300.00.
		seat(map, A3).performClick();
		seat(map, A4).performClick();
		map.findViewById(R.id.btnProceed).performClick();
		AutoSeatActivity summary = next(map, AutoSeatActivity.class);
		await("the booking", () -> text(summary, R.id.tvTotalAmt).length() > 0);
		return summary;
	}

	protected static GlobalItem data(Intent intent) {
		return (GlobalItem) intent.getSerializableExtra("data");
	}

	protected PGActivity paymentPage(AutoSeatActivity summary) {
		// Goes from the summary to the processing screen, then to the page that loads the payment
		// URL in a web view.
		summary.findViewById(R.id.btnProceed).performClick();
		PGProcessActivity process = next(summary, PGProcessActivity.class);
		process.findViewById(R.id.btnProceed).performClick();
		return next(process, PGActivity.class);
	}

	/** What a browser does with the payment page: follows its redirect to the next page. */
	protected static void follow(PGActivity page) throws Exception {
		WebView web = page.findViewById(R.id.webview);
		HttpURLConnection pay = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		// Redirects are not followed, so the 302 and its Location header can be read.
		pay.setInstanceFollowRedirects(false);
		assertEquals(302, pay.getResponseCode());
		// Hands the redirect target to the page's WebViewClient as if the web view had started
		// loading it; the tests see that this decides which screen opens next.
		shadowOf(web).getWebViewClient().onPageStarted(web, pay.getHeaderField("Location"), null);
	}

	/** Keeps the seeded user as logged in, as UserLoginActivity does. */
	protected static void logIn() {
		Preferences pref = new Preferences(RuntimeEnvironment.getApplication());
		pref.setPref(2, USER_ID);
		pref.setPref(3, USER_EMAIL);
		// Committed at once, because the app reads these keys through its own Preferences objects.
		pref.commit();
	}
}
