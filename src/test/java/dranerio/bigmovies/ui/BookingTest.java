/*
 * Tests the booking path from the seat map or the ticket count through the order summary to
 * payment. HttpRequest calls act as another customer by changing the service directly. Seat maps
 * rebuilt from a screen's own intent show what the service now holds.
 */
package dranerio.bigmovies.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import dranerio.bigmovies.libs.HttpRequest;
import dranerio.bigmovies.libs.Urls;
import dranerio.bigmovies.libs.dto.GlobalItem;

/** Seat map, ticket count, order summary and payment. */
public class BookingTest extends AppTestBase {

	/**
	 * Row C: C1 is booked alone, while C5 is half of a couple seat whose twin is 118.
	 */
	private static final String C1 = "113", C5 = "117";

	/** The seat map drawn again for the same show and class. */
	private static SeatLayoutActivity seatMapAgain(SeatLayoutActivity map) {
		return loaded(Robolectric.buildActivity(SeatLayoutActivity.class, map.getIntent()).setup().get());
	}

	private static int drawn(View view) {
		// The drawable resource a background was inflated from; this tells the seat states apart.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void seatMapShowsSeatStatesAndBooksTheChosenSeats() {
		SeatLayoutActivity map = seatMap();
		// Row A: the letter, then A1 booked and not clickable, the passage as a blank button at
		// child 4, and A6 unavailable at child 7.
		assertEquals("A", ((TextView) cell(map, 0, 0)).getText().toString());
		assertEquals(R.drawable.booked_seat, drawn(cell(map, 0, 1)));
		assertFalse(cell(map, 0, 1).hasOnClickListeners());
		assertEquals(" ", ((Button) cell(map, 0, 4)).getText().toString());
		assertEquals(R.drawable.unavai_seat, drawn(cell(map, 0, 7)));
		assertEquals("held by another booking", R.drawable.booked_seat, drawn(cell(map, 1, 1)));
		assertEquals(R.drawable.avai_seat, drawn(seat(map, A3)));

		map.findViewById(R.id.btnProceed).performClick();
		assertEquals("Select seat(s) before selecting proceed.", ShadowToast.getTextOfLatestToast());

		seat(map, A3).performClick();
		assertEquals(R.drawable.selected_seat, drawn(seat(map, A3)));
		seat(map, A3).performClick();
		assertEquals(R.drawable.avai_seat, drawn(seat(map, A3)));

		// Count trace: C5 with its twin makes 2, and the eight seats below bring 10, so C1 is
		// refused at 11. Freeing C5 drops to 8 and C1 makes 9. C5 again would make 11, so it is
		// refused with the couple message and 118 stays free. 114 then makes 10.
		seat(map, C5).performClick();
		assertEquals("the couple seat takes its twin", R.drawable.selected_seat, drawn(seat(map, "118")));
		for (String id : new String[] { "103", "104", "105", "108", "109", "110", "111", "112" })
			seat(map, id).performClick();
		seat(map, C1).performClick();
		assertEquals("Cannot select more than 10 seats.", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.avai_seat, drawn(seat(map, C1)));
		seat(map, C5).performClick();
		seat(map, C1).performClick();
		seat(map, C5).performClick();
		assertEquals("a couple seat takes two more", "Cannot select more than 5 couple seat",
				ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.avai_seat, drawn(seat(map, "118")));
		seat(map, "114").performClick();
		assertEquals(R.drawable.selected_seat, drawn(seat(map, "114")));

		// All ten seats go through, and the redrawn map shows A3 booked.
		map.findViewById(R.id.btnProceed).performClick();
		Intent summary = nextIntent(map);
		assertEquals(AutoSeatActivity.class.getName(), summary.getComponent().getClassName());
		assertEquals("10", data(summary).param20);
		assertEquals(R.drawable.booked_seat, drawn(cell(seatMapAgain(map), 0, 3)));
	}

	@Test
	public void seatTakenMeanwhileIsReported() {
		SeatLayoutActivity map = seatMap();
		seat(map, A3).performClick();
		GlobalItem show = data(map.getIntent());
		// Books A3 for another user directly on the service while A3 is still chosen here.
		HttpRequest.getResult(Urls.getBNURL("Mobile Browser", show.param13, show.param7, "127.0.0.1", "7",
				"other@example.com", show.param15, A3, "A3", "Mobile App", "1", "0", "", show.param1, "", "0"));
		map.findViewById(R.id.btnProceed).performClick();
		// The clash is found on Proceed, and no summary opens.
		awaitAlert("Seat(s) selected by you is already booked. Please select your seats again.");
		assertNull(shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void ticketCountStaysWithinZeroAndTenAndBooks() {
		logIn();
		TheatreClassActivity classes = openClasses("10:00 AM");
		click(classes, "Silver\n(Rs 100)");
		SelectSeatActivity count = next(classes, SelectSeatActivity.class);
		assertEquals("Silver", text(count, R.id.tvClass));

		click(count, "Proceed");
		assertEquals("Please select required number of tickets", ShadowToast.getTextOfLatestToast());
		// The count cannot go below zero; eleven taps of + stop at 10 with a toast.
		click(count, "-");
		assertEquals("Negative values are not allowed", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 11; i++)
			click(count, "+");
		assertEquals("10", text(count, R.id.tvQty));
		assertEquals("Only 10 tickets are allowed", ShadowToast.getTextOfLatestToast());

		// another customer takes 10 of the 12 seats; 3 are then too many
		GlobalItem show = data(count.getIntent());
		HttpRequest.getResult(Urls.getBAURL("127.0.0.1", show.param1, show.param7, show.param15, "10", "7",
				"other@example.com", "Android", "Android", "Android"));
		// Seven taps of − take 10 down to 3, more than the 2 seats left.
		for (int i = 0; i < 7; i++)
			click(count, "-");
		click(count, "Proceed");
		press(awaitAlert("Selected Number of Seats Not Available."), DialogInterface.BUTTON_POSITIVE);
		// OK on that alert closes the ticket-count screen; a new one opened from the class screen
		// can still book 2.
		assertTrue(count.isFinishing());

		click(classes, "Silver\n(Rs 100)");
		count = next(classes, SelectSeatActivity.class);
		click(count, "+");
		click(count, "+");
		click(count, "Proceed");
		assertEquals("2", data(nextIntent(count)).param20);
	}

	@Test
	public void orderSummaryShowsTheBookingAndCancelReleasesIt() {
		AutoSeatActivity summary = summary();
		// The ticket rate of Rs 300.00 is 2 × 150 for the whole order; adding the Rs 40 charge
		// gives Rs 340.
		assertEquals(Arrays.asList("The Long Voyage", "Central Cinema", "Screen 1", dateRow(0), "10:00 AM", "Gold",
				"2", "A3,A4", "Rs 300.00", "Rs 40", "Rs 340"),
				texts(summary, R.id.tvMovieName, R.id.tvVenueName, R.id.tvTheatreName, R.id.tvShowDate,
						R.id.tvShowTime, R.id.tvLevelName, R.id.tvTotalTkts, R.id.tvSelSeats, R.id.tvTktRt,
						R.id.tvServiceCharge, R.id.tvTotalAmt));

		summary.findViewById(R.id.btnBack).performClick();
		// Back asks first; No keeps the summary open and starts nothing.
		press(awaitAlert("Do want to cancel this transaction?"), DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(summary).getNextStartedActivity());

		summary.findViewById(R.id.btnCancel).performClick();
		// Cancel with Yes goes home, clearing the screens above the dashboard, and A3 is free
		// again on a fresh map.
		press(awaitAlert("Do want to cancel this transaction?"), DialogInterface.BUTTON_POSITIVE);
		Intent home = nextIntent(summary);
		assertEquals(BigMoviesActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		SeatLayoutActivity map = Robolectric.buildActivity(SeatLayoutActivity.class, summary.getIntent()).setup().get();
		assertEquals(R.drawable.avai_seat, drawn(seat(loaded(map), A3)));
	}

	@Test
	public void paymentPageLeadsHomeWhenPaidAndToHistoryWhenNot() throws Exception {
		AutoSeatActivity summary = summary();
		PGActivity page = paymentPage(summary);
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/pay/"
				+ data(summary.getIntent()).param21));
		// While the service reports the payment unpaid, the redirect leads to the booking history.
		follow(page);
		assertEquals(LastTransactionActivity.class.getName(), nextIntent(page).getComponent().getClassName());

		// Once paid, a new payment page for the same summary leads home with CLEAR_TOP.
		service.setPaymentsPaid(true);
		page = paymentPage(summary);
		follow(page);
		Intent home = nextIntent(page);
		assertEquals(BigMoviesActivity.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void cancellingBeforePaymentReleasesTheBooking() {
		AutoSeatActivity summary = summary();
		summary.findViewById(R.id.btnProceed).performClick();
		PGProcessActivity process = next(summary, PGProcessActivity.class);
		// Cancelling on the processing screen also frees the seats, so A4 is free on a fresh map.
		process.findViewById(R.id.btnCancel).performClick();
		press(awaitAlert("Do want to cancel this transaction?"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(BigMoviesActivity.class.getName(), nextIntent(process).getComponent().getClassName());
		SeatLayoutActivity map = Robolectric.buildActivity(SeatLayoutActivity.class, summary.getIntent()).setup().get();
		assertEquals(R.drawable.avai_seat, drawn(seat(loaded(map), A4)));
	}
}
