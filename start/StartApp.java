/*
 * Starts the ticketing service and points Urls.WSURL at it. It then follows the launch intent
 * under Robolectric, screen by screen, until BigMoviesActivity is current, and finally lists that
 * screen's visible buttons and renders it to a PNG. open builds each activity from its intent. The
 * outer loop passes at most three screens and waits up to 15 seconds for each one to start the
 * next. The service is stopped in finally, so a failed step still frees its port.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import dranerio.bigmovies.libs.Urls;
import ticketing.TicketingService;

/**
 * The start: runs the ticketing stand-in on a free loopback port, points the app at it, and runs the
 * manifest's launcher activity under Robolectric until the dashboard shows. It prints the screens it
 * passes and saves target/dashboard.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TicketingService service = TicketingService.start();
		try {
			// This must come before open(launch), because wsUrl's own comment names Urls.WSURL as
			// where the app's first call goes.
			Urls.WSURL = service.wsUrl();
			System.out.println("Ticketing stand-in: " + Urls.WSURL);

			// The launch intent is looked up from the manifest's launcher entry for the app's
			// package, so the start begins at whatever screen the manifest names rather than at a
			// fixed class.
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("dranerio.bigmovies.ui");
			Activity screen = open(launch);
			// The loop stops early once the dashboard is current. Each pass idles the main looper
			// so that queued tasks run, then polls the shadow for a started intent every 50 ms
			// until 15 seconds pass. Example: if the first screen starts the dashboard, the loop
			// ends after i = 0.
			for (int i = 0; i < 3 && !screen.getClass().getSimpleName().equals("BigMoviesActivity"); i++) {
				Intent next = null;
				for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end;) {
					// Idling runs the tasks queued on the main looper. An intent started from such
					// a task would not be recorded until this runs.
					shadowOf(Looper.getMainLooper()).idle();
					next = shadowOf(screen).getNextStartedActivity();
					Thread.sleep(50);
				}
				// After 15 seconds with no intent, the start fails with the stuck screen's name
				// rather than rendering the wrong screen.
				if (next == null)
					throw new AssertionError(screen.getClass().getSimpleName() + " opened no other screen");
				screen = open(next);
			}
			System.out.println("Urls.BaseURL = " + Urls.BaseURL + ", Urls.ImageURL = " + Urls.ImageURL);

			View root = screen.getWindow().getDecorView();
			StringBuilder buttons = new StringBuilder();
			listButtons(root, buttons);
			System.out.println("Dashboard buttons:" + buttons);

			// Measuring and laying out at exactly 480 by 800 give the view tree its size before
			// draw. The bitmap has the same size, so the whole tree lands on it.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The path is relative, so the file goes under the working directory's target folder.
			// FileOutputStream throws if that folder does not exist.
			File png = new File("target/dashboard.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Saved " + png.getAbsolutePath());
		} finally {
			service.stop();
		}
	}

	/**
	 * Loads the activity class named in the intent's component and builds it with that same
	 * intent, so its extras reach the new screen. The intent therefore needs an explicit
	 * component.
	 */
	private static Activity open(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		System.out.println("Screen: " + type.getSimpleName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Walks the tree depth-first in child order, so buttons are listed in tree order. Only each
	 * button's own visibility is checked, so a visible button inside a hidden parent is still
	 * listed.
	 */
	private static void listButtons(View view, StringBuilder out) {
		if (view instanceof Button && view.getVisibility() == View.VISIBLE)
			out.append(" [").append(((Button) view).getText()).append(']');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				listButtons(((ViewGroup) view).getChildAt(i), out);
	}
}
