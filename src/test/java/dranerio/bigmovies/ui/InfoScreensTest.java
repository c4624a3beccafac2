/*
 * Checks the information screens and the settings popup menu, reaching Help, About and Contact
 * from the dashboard and the menu from the Help screen. openMenu clicks the settings button and
 * returns the latest popup recorded by the application's shadow. pick opens the menu afresh,
 * clicks an item by its text, and checks that the menu closed and that the next started intent
 * names the expected screen. Because started intents are used up one at a time from the screen's
 * shadow, each pick checks only the activity its own click started.
 */
package dranerio.bigmovies.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Help, About, Contact and the settings menu. */
public class InfoScreensTest extends AppTestBase {

	/**
	 * Each call builds a new dashboard through setup(), so tests never share an activity.
	 */
	private static BigMoviesActivity dashboard() {
		return Robolectric.buildActivity(BigMoviesActivity.class).setup().get();
	}

	@Test
	public void helpShowsTheFourteenTopics() {
		BigMoviesActivity dash = dashboard();
		click(dash, "Help");
		HelpActivity help = next(dash, HelpActivity.class);
		assertEquals("Help", text(help, R.id.tvHeaderTitle));
		LinearLayout topics = help.findViewById(R.id.llHelp);
		// Fourteen child views, one per topic. The first child's title and the last child's
		// content are checked, which pins both ends of the list and their order.
		assertEquals(14, topics.getChildCount());
		TextView first = topics.getChildAt(0).findViewById(R.id.tvHelpName);
		assertEquals("Login / Registration :", first.getText().toString());
		TextView last = topics.getChildAt(13).findViewById(R.id.tvHelpContent);
		assertTrue(last.getText().toString().startsWith("Big Movies"));
	}

	@Test
	public void aboutAndContactShowTheirText() {
		BigMoviesActivity dash = dashboard();
		click(dash, "About Us");
		assertEquals("About Us", text(next(dash, AboutActivity.class), R.id.tvHeaderTitle));

		click(dash, "Contact Us");
		ContactActivity contact = next(dash, ContactActivity.class);
		assertEquals("Contact Us", text(contact, R.id.tvHeaderTitle));
		assertTrue(text(contact, R.id.TextView10).contains("Customer support: support@example.com"));
		TextView link = contact.findViewById(R.id.tvTicketNew);
		// Clickable spans in a TextView only respond to taps when it uses LinkMovementMethod, so
		// this checks that the link is live.
		assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
		URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
		// Calling onClick on the first span takes the place of a tap. URLSpan.onClick starts an
		// ACTION_VIEW intent for its URL, and that intent is read here from the application's
		// shadow.
		spans[0].onClick(link);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(spans[0].getURL(), view.getDataString());
	}

	private static PopupWindow openMenu(Activity screen) {
		screen.findViewById(R.id.btnSettings).performClick();
		// getLatestPopupWindow gives the last popup shown anywhere in the app. The isShowing check
		// confirms it is the one this click just opened, not an older window that was already
		// dismissed.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		return menu;
	}

	private static void pick(Activity screen, String item, Class<?> opens) {
		PopupWindow menu = openMenu(screen);
		find(menu.getContentView(), item).performClick();
		// The item's own click must dismiss the popup, so the next openMenu finds a newly shown
		// window rather than this one.
		assertFalse(menu.isShowing());
		assertEquals(item, opens.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsMenuOpensItsScreens() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		PopupWindow menu = openMenu(help);
		LinearLayout items = (LinearLayout) menu.getContentView();
		assertEquals(LinearLayout.VERTICAL, items.getOrientation());
		// Four items in a vertical stack: Home, About Us, Contact Us and Help, each picked below.
		assertEquals(4, items.getChildCount());
		// Closed by hand, so that the first pick starts from a closed menu.
		menu.dismiss();

		pick(help, "Home", BigMoviesActivity.class);
		pick(help, "About Us", AboutActivity.class);
		pick(help, "Contact Us", ContactActivity.class);
		// Picking Help while already on the Help screen still starts a new HelpActivity, as the
		// intent check in pick requires.
		pick(help, "Help", HelpActivity.class);
		assertEquals(View.VISIBLE, help.findViewById(R.id.btnBack).getVisibility());
		// Back finishes the current screen instead of starting another one.
		help.findViewById(R.id.btnBack).performClick();
		assertTrue(help.isFinishing());
	}
}
