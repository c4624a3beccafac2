/*
 * Drives the account screens end to end: login checks and where a login leads, registration,
 * profile update, logout, booking history and the ad page. Login state is read through Preferences
 * keys 2 and 3, which logIn fills with the user id and e-mail.
 */
package dranerio.bigmovies.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Arrays;

import dranerio.bigmovies.libs.Preferences;

/** Login, registration, profile, logout, booking history and the ad page. */
public class AccountTest extends AppTestBase {

	/**
	 * Sets a field's text and returns the field, so a form takes one line per field.
	 */
	private static EditText field(android.app.Activity screen, int id, String value) {
		EditText field = screen.findViewById(id);
		field.setText(value);
		return field;
	}

	/**
	 * Reads an EditText's inline error as a plain string, or null when none is shown.
	 */
	private static String error(android.app.Activity screen, int id) {
		CharSequence error = ((EditText) screen.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	/**
	 * With nobody logged in, Booking History leads to the login screen; next fails if any other
	 * screen opens.
	 */
	private static UserLoginActivity loginFromHistory(BigMoviesActivity dash) {
		click(dash, "Booking History");
		return next(dash, UserLoginActivity.class);
	}

	@Test
	public void loginChecksTheFormAndThePasswordThenOpensTheHistory() {
		UserLoginActivity login = loginFromHistory(startApp());
		field(login, R.id.etEmail, "asha.example.com");
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals("Please enter a valid e-mail", error(login, R.id.etEmail));

		field(login, R.id.etEmail, USER_EMAIL);
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals("Please enter password", error(login, R.id.etPassword));

		field(login, R.id.etPassword, "wrong");
		login.findViewById(R.id.btnLogin).performClick();
		// A wrong password brings an alert and stores nothing under key 2.
		press(awaitAlert("Please enter a valid email & password."), DialogInterface.BUTTON_POSITIVE);
		assertNull(new Preferences(login).getPref(2));

		field(login, R.id.etPassword, USER_PASSWORD);
		login.findViewById(R.id.btnLogin).performClick();
		// The correct password opens the history, stores the id and e-mail, and finishes the login
		// screen.
		next(login, LastTransactionActivity.class);
		Preferences pref = new Preferences(login);
		assertEquals(Arrays.asList(USER_ID, USER_EMAIL), Arrays.asList(pref.getPref(2), pref.getPref(3)));
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginFromAClassGoesOnToTheSeats() {
		// When the login comes from a class choice, a successful login goes on to that class's
		// seat map instead of the history.
		TheatreClassActivity classes = openClasses("10:00 AM");
		click(classes, "Gold\n(Rs 150)");
		UserLoginActivity login = next(classes, UserLoginActivity.class);
		field(login, R.id.etEmail, USER_EMAIL);
		field(login, R.id.etPassword, USER_PASSWORD);
		login.findViewById(R.id.btnLogin).performClick();
		SeatLayoutActivity map = next(login, SeatLayoutActivity.class);
		assertEquals("Screen 1", text(map, R.id.tvScreen));
	}

	@Test
	public void registrationChecksEachFieldAndRefusesAnEmailInUse() {
		UserLoginActivity login = loginFromHistory(startApp());
		click(login, "Register");
		RegistrationActivity reg = next(login, RegistrationActivity.class);
		// Each step holds a field, a value and the error shown while that field is empty. The loop
		// presses Register with the field still blank, expects its error, then fills it. So the
		// fields are checked in this order, and each only once the earlier ones are filled.
		Object[][] steps = { { R.id.etName, "Ravi", "Please enter your name" },
				{ R.id.etLName, "Kumar", "Please enter your last name" },
				{ R.id.etEmail, "ravi@example.com", "Invalid e-mail id" },
				{ R.id.etPassword, "pass1", "Please enter password" },
				{ R.id.etRePass, "pass1", "Password and confirmation password does not match" },
				{ R.id.etMobile, "5550111", "Please enter your mobile no." } };
		for (Object[] step : steps) {
			click(reg, "Register");
			assertEquals(step[2], error(reg, (Integer) step[0]));
			field(reg, (Integer) step[0], (String) step[1]);
		}
		click(reg, "Register");
		press(awaitAlert("Registered Successfully."), DialogInterface.BUTTON_POSITIVE);
		assertTrue(reg.isFinishing());

		reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		for (Object[] step : steps)
			field(reg, (Integer) step[0], (String) step[1]);
		click(reg, "Register");
		awaitAlert("User already exist.");

		// The new account logs in on the login screen that is still open, which shows the
		// registration was stored.
		field(login, R.id.etEmail, "ravi@example.com");
		field(login, R.id.etPassword, "pass1");
		login.findViewById(R.id.btnLogin).performClick();
		next(login, LastTransactionActivity.class);
	}

	@Test
	public void profileLoadsTheUserAndKeepsAnUpdate() {
		logIn();
		BigMoviesActivity dash = startApp();
		click(dash, "Update Profile");
		ProfileActivity profile = next(dash, ProfileActivity.class);
		// The profile arrives after the screen opens, so the test waits for the name before
		// reading the fields.
		await("the profile", () -> text(profile, R.id.etName).length() > 0);
		assertEquals(Arrays.asList(USER_EMAIL, "Asha", "Rao", "5550100", USER_PASSWORD),
				texts(profile, R.id.tvUpdateEmail, R.id.etName, R.id.etLName, R.id.etMobile, R.id.etPassword));

		// Only the confirmation is changed, so the mismatch is reported on etRePass before any
		// update.
		field(profile, R.id.etRePass, "other");
		click(profile, "Update");
		assertEquals("Password and confirmation password does not match", error(profile, R.id.etRePass));
		field(profile, R.id.etRePass, USER_PASSWORD);
		field(profile, R.id.etMobile, "5550199");
		click(profile, "Update");
		press(awaitAlert("Updated Successfully."), DialogInterface.BUTTON_POSITIVE);

		// A fresh profile screen shows the new mobile number once loaded, so the update was kept.
		click(dash, "Update Profile");
		ProfileActivity again = next(dash, ProfileActivity.class);
		await("the updated profile", () -> text(again, R.id.etMobile).equals("5550199"));
	}

	@Test
	public void logoutForgetsTheUserAndHidesTheAccountButtons() {
		logIn();
		BigMoviesActivity dash = startApp();
		// Logout clears key 2, finishes the dashboard and starts it again; the new dashboard hides
		// the profile and logout buttons.
		click(dash, "Logout");
		assertNull(new Preferences(dash).getPref(2));
		assertTrue(dash.isFinishing());
		BigMoviesActivity restarted = next(dash, BigMoviesActivity.class);
		assertEquals(View.GONE, restarted.findViewById(R.id.btnUpdateProf).getVisibility());
		assertEquals(View.GONE, restarted.findViewById(R.id.btnLogout).getVisibility());
	}

	@Test
	public void historyListsPaidBookingsWithTheirDetails() throws Exception {
		logIn();
		BigMoviesActivity dash = startApp();
		click(dash, "Booking History");
		LastTransactionActivity history = next(dash, LastTransactionActivity.class);
		// With no paid booking yet, the history shows an alert and closes after OK.
		press(awaitAlert("There are no upcoming orders."), DialogInterface.BUTTON_POSITIVE);
		assertTrue(history.isFinishing());

		AutoSeatActivity summary = summary();
		PGActivity page = paymentPage(summary);
		service.setPaymentsPaid(true);
		follow(page);

		click(dash, "Booking History");
		history = next(dash, LastTransactionActivity.class);
		assertEquals(Arrays.asList("The Long Voyage"), rowNames(history));
		assertEquals("Show Date : " + LocalDate.now(), text(history, R.id.itemdetails));
		assertEquals("Total Tickets : 2", text(history, R.id.itemdetail1));
		pickRow(history, "The Long Voyage");

		LastTransDetails details = next(history, LastTransDetails.class);
		await("the details", () -> text(details, R.id.tvMovieName).length() > 0);
		// The expected tvServiceCharge text is the summary's param21, then /PG, then param21
		// again. Rs 340 is 2 seats at 150 plus the 40 charge.
		String id = data(summary.getIntent()).param21;
		assertEquals(Arrays.asList("The Long Voyage", "Central Cinema", "Screen 1", LocalDate.now().toString(),
				"10:00 AM", "Gold", "2", "A3,A4", "Rs 150", "Rs 340", id + "/PG" + id),
				texts(details, R.id.tvMovieName, R.id.tvVenueName, R.id.tvTheatreName, R.id.tvShowDate,
						R.id.tvShowTime, R.id.tvLevelName, R.id.tvTotalTkts, R.id.tvSelSeats, R.id.tvTktRt,
						R.id.tvTotalAmt, R.id.tvServiceCharge));
	}

	@Test
	public void adPageLoadsItsUrlAndProceedsToLoginOrDashboard() {
		String page = "http://ads.example/offer.html";
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CityCinemaAdActivity.class).putExtra("al", page);
		CityCinemaAdActivity ad = Robolectric.buildActivity(CityCinemaAdActivity.class, start).setup().get();
		assertEquals(page, shadowOf((WebView) ad.findViewById(R.id.webview)).getLastLoadedUrl());

		// Proceed leads to login while nobody is logged in, and to the dashboard once logIn has
		// stored the user.
		click(ad, "Proceed");
		next(ad, UserLoginActivity.class);
		logIn();
		click(ad, "Proceed");
		assertEquals(BigMoviesActivity.class.getName(), nextIntent(ad).getComponent().getClassName());
	}
}
