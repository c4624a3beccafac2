/*
 * STAND-IN, not the real ticketing web service. The app's own service cannot be had here, so this
 * small working replacement answers the calls that the app makes (../shared/SERVICE.md) in the
 * same wire form, computing every answer from its own in-memory state of venues, movies, screens,
 * shows, classes, seats, users and bookings, seeded with dates counted from today. Its payment page
 * is a billing stand-in: it answers unpaid unless a test's own call switches it to paid. Posters are
 * one plain placeholder PNG for any path under /images/. Tests and the start run it in-process on a
 * free loopback port.
 */
package ticketing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class TicketingService {

	private static final String HELD = "HELD", PAID = "PAID", CANCELLED = "CANCELLED";
	private static final int CONVENIENCE_CHARGE = 20;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a");
	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static class Venue {
		String id, name;
	}

	static class Movie {
		String id, externalId, title, language, genre, certificate, format;
		Set<Venue> comingTo = new LinkedHashSet<Venue>();
	}

	static class Seat {
		String id = "0", row, description = "", name = "", twinId = "0";
		boolean passage, available = true;

		String label() {
			return row + description;
		}
	}

	static class Level {
		String id, name, mode;
		int rate;
		boolean massageChair, leftToRight = true;
		Map<String, List<Seat>> rows = new LinkedHashMap<String, List<Seat>>();

		Seat seat(String label) {
			for (List<Seat> row : rows.values())
				for (Seat seat : row)
					if (!seat.passage && seat.label().equals(label))
						return seat;
			return null;
		}

		Seat seatById(String id) {
			for (List<Seat> row : rows.values())
				for (Seat seat : row)
					if (!seat.passage && seat.id.equals(id))
						return seat;
			return null;
		}
	}

	static class Screen {
		String id, name;
		Venue venue;
		List<Level> levels = new ArrayList<Level>();
	}

	static class Show {
		String eventId, showId, description;
		LocalDate date;
		LocalTime time;
		Screen screen;
		Movie movie;
		boolean closed;

		String dateTime() {
			return date.atTime(time).format(DATE_TIME);
		}
	}

	static class User {
		String id, email, password, first, last, mobile;
	}

	static class Booking {
		String id, userId, state, paymentId = "";
		Show show;
		Level level;
		List<Seat> seats;

		int amount() {
			return seats.size() * level.rate;
		}

		int charges() {
			return seats.size() * CONVENIENCE_CHARGE;
		}

		String seatLabels() {
			List<String> labels = new ArrayList<String>();
			for (Seat seat : seats)
				labels.add(seat.label());
			return String.join(",", labels);
		}
	}

	private final List<Venue> venues = new ArrayList<Venue>();
	private final List<Movie> movies = new ArrayList<Movie>();
	private final List<Show> shows = new ArrayList<Show>();
	private final List<User> users = new ArrayList<User>();
	private final Map<String, Booking> bookings = new LinkedHashMap<String, Booking>();
	private int nextEventId = 1001, nextBookingId = 5001, nextUserId = 1;
	private String currentVersion = "1";
	private boolean paymentsPaid = false;

	private final HttpServer server;
	private final String base;
	private final byte[] poster;

	private TicketingService() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		poster = placeholderPng();
		seed(LocalDate.now());
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Starts a new stand-in, with fresh seed data, on a free loopback port. */
	public static TicketingService start() throws IOException {
		return new TicketingService();
	}

	public void stop() {
		server.stop(0);
	}

	/** The address that the app's first call (Urls.WSURL) goes to. */
	public String wsUrl() {
		return base + "svc/";
	}

	/** The version the service calls current; an app older than it is offered the update. */
	public synchronized void setCurrentVersion(String version) {
		currentVersion = version;
	}

	/** Billing stand-in switch: unpaid unless a test's own call sets it. */
	public synchronized void setPaymentsPaid(boolean paid) {
		paymentsPaid = paid;
	}

	// ---------------------------------------------------------------- seed data

	private void seed(LocalDate today) {
		Venue central = venue("1", "Central Cinema");
		Venue riverside = venue("2", "Riverside Multiplex");

		Movie voyage = movie("11", "501", "The Long Voyage", "English", "Drama", "U", "");
		Movie night = movie("12", "502", "Night Watch", "English", "Thriller", "A", "");
		Movie songs = movie("13", "503", "Summer Songs", "Hindi", "Musical", "UA", "3D");
		Movie harbour = movie("14", "504", "Star Harbour", "Tamil", "Adventure", "U", "");
		harbour.comingTo.add(central);

		Screen one = screen("11", "Screen 1", central);
		Level gold = level(one, "1", "Gold", 150, "Both", "ABC", 6);
		gold.seat("A6").available = false;
		Seat c5 = gold.seat("C5"), c6 = gold.seat("C6");
		c5.twinId = c6.id;
		c6.twinId = c5.id;
		c5.name = c6.name = "C5-6";
		level(one, "2", "Silver", 100, "Auto", "DE", 6);
		level(one, "3", "Recliner", 250, "Both", "R", 4).massageChair = true;
		Level box = level(one, "5", "Box", 200, "Auto", "X", 4);

		Screen two = screen("12", "Screen 2", central);
		level(two, "4", "Balcony", 120, "Both", "AB", 5).leftToRight = false;

		Screen gold21 = screen("21", "Gold Screen", riverside);
		level(gold21, "6", "Premium", 180, "Both", "AB", 6);
		level(gold21, "7", "Classic", 90, "Auto", "CD", 8);

		for (int day = 0; day < 3; day++) {
			LocalDate date = today.plusDays(day);
			Show morning = show(one, voyage, date, "1", "Morning Show", LocalTime.of(10, 0));
			show(one, voyage, date, "3", "Evening Show", LocalTime.of(18, 30));
			show(two, night, date, "2", "Matinee Show", LocalTime.of(13, 30));
			show(two, voyage, date, "4", "Night Show", LocalTime.of(21, 30)).closed = day == 0;
			show(gold21, voyage, date, "1", "Morning Show", LocalTime.of(11, 0));
			show(gold21, songs, date, "2", "Matinee Show", LocalTime.of(16, 0));

			// the box office has sold some seats of the morning show, the whole box among them, and
			// is holding one
			book("0", morning, gold, gold.rows.get("A").subList(0, 2)).state = PAID;
			book("0", morning, box, box.rows.get("X")).state = PAID;
			book("0", morning, gold, gold.rows.get("B").subList(0, 1));
		}

		User user = new User();
		user.id = String.valueOf(nextUserId++);
		user.email = "asha@example.com";
		user.password = "secret1";
		user.first = "Asha";
		user.last = "Rao";
		user.mobile = "5550100";
		users.add(user);
	}

	private Venue venue(String id, String name) {
		Venue venue = new Venue();
		venue.id = id;
		venue.name = name;
		venues.add(venue);
		return venue;
	}

	private Movie movie(String id, String externalId, String title, String language, String genre,
			String certificate, String format) {
		Movie movie = new Movie();
		movie.id = id;
		movie.externalId = externalId;
		movie.title = title;
		movie.language = language;
		movie.genre = genre;
		movie.certificate = certificate;
		movie.format = format;
		movies.add(movie);
		return movie;
	}

	private Screen screen(String id, String name, Venue venue) {
		Screen screen = new Screen();
		screen.id = id;
		screen.name = name;
		screen.venue = venue;
		return screen;
	}

	/** One row per letter, each of perRow seats, with a passage across the middle of wide rows. */
	private Level level(Screen screen, String id, String name, int rate, String mode, String rows, int perRow) {
		Level level = new Level();
		level.id = id;
		level.name = name;
		level.rate = rate;
		level.mode = mode;
		int next = Integer.parseInt(id) * 100;
		for (char letter : rows.toCharArray()) {
			List<Seat> row = new ArrayList<Seat>();
			for (int n = 1; n <= perRow; n++) {
				if (perRow >= 6 && n == perRow / 2 + 1) {
					Seat passage = new Seat();
					passage.passage = true;
					passage.row = String.valueOf(letter);
					row.add(passage);
				}
				Seat seat = new Seat();
				seat.id = String.valueOf(++next);
				seat.row = String.valueOf(letter);
				seat.description = String.valueOf(n);
				seat.name = seat.label();
				row.add(seat);
			}
			level.rows.put(String.valueOf(letter), row);
		}
		screen.levels.add(level);
		return level;
	}

	private Show show(Screen screen, Movie movie, LocalDate date, String showId, String description, LocalTime time) {
		Show show = new Show();
		show.eventId = String.valueOf(nextEventId++);
		show.screen = screen;
		show.movie = movie;
		show.date = date;
		show.showId = showId;
		show.description = description;
		show.time = time;
		shows.add(show);
		return show;
	}

	private Booking book(String userId, Show show, Level level, List<Seat> seats) {
		Booking booking = new Booking();
		booking.id = String.valueOf(nextBookingId++);
		booking.userId = userId;
		booking.show = show;
		booking.level = level;
		booking.seats = new ArrayList<Seat>(seats);
		booking.state = HELD;
		bookings.put(booking.id, booking);
		return booking;
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			if (path.startsWith("/svc/")) {
				String call = path.substring("/svc/".length()).replace("/", "");
				String payload;
				try {
					synchronized (this) {
						payload = answer(call, query);
					}
				} catch (RuntimeException | JSONException e) {
					payload = "Exception";
				}
				if (payload == null) {
					send(exchange, 404, "text/plain", new byte[0]);
				} else {
					String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">"
							+ payload.replace("&", "&amp;") + "</string>";
					send(exchange, 200, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.startsWith("/images/")) {
				send(exchange, 200, "image/png", poster);
			} else if (path.startsWith("/pay/")) {
				payment(exchange, path.substring("/pay/".length()));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		} finally {
			exchange.close();
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> params = new HashMap<String, String>();
		if (raw == null)
			return params;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static byte[] html(String text) {
		return ("<html><body>" + text + "</body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/** The payment page: paid only when a test has switched it so; otherwise the failure page. */
	private void payment(HttpExchange exchange, String page) throws IOException {
		if (page.startsWith("return/")) {
			send(exchange, 200, "text/html", html("Payment received."));
		} else if (page.startsWith("failurepage.aspx")) {
			send(exchange, 200, "text/html", html("Payment not completed."));
		} else {
			String location;
			synchronized (this) {
				Booking booking = bookings.get(page);
				if (paymentsPaid && booking != null && booking.state.equals(HELD)) {
					booking.state = PAID;
					booking.paymentId = "PG" + booking.id;
					location = base + "pay/return/" + booking.id;
				} else {
					location = base + "pay/failurepage.aspx?tid=" + page;
				}
			}
			exchange.getResponseHeaders().set("Location", location);
			send(exchange, 302, "text/html", new byte[0]);
		}
	}

	// ---------------------------------------------------------------- calls

	/** The payload for one call, or null for a call that the service does not know. */
	private String answer(String call, Map<String, String> q) throws JSONException {
		switch (call) {
		case "ws":
			return new JSONObject().put("CurrentVersion", currentVersion).put("WSURL", wsUrl())
					.put("Description", "A new version of Big Movies is available.").put("AppURL", base + "app")
					.put("CurrencySymbol", "Rs").put("ImageURL", base + "images/")
					.put("IsUpdate_Available", olderThan(q.get("v"), currentVersion)).toString();
		case "gt":
			return theatres();
		case "sd":
			return venueDates(q.get("id"));
		case "md":
			return moviesOfDay(q.get("id"), q.get("d"));
		case "ms":
			return schedule(q.get("id"), q.get("m"), q.get("s"));
		case "gs":
			return seats(q.get("ed"), q.get("ld"));
		case "ns":
			return nowShowing();
		case "gdn":
			return movieDates(q.get("m"));
		case "vt":
			return venueShows(q.get("m"), q.get("d"));
		case "cs":
			return comingSoon(q.get("id"));
		case "ba":
			return bookCount(q);
		case "bn":
			return bookSeats(q);
		case "td":
			return transaction(q.get("id"));
		case "at":
			return cancel(q.get("tid"));
		case "l":
			return userRecord(findUser(q.get("n")));
		case "c":
			return register(q);
		case "uc":
			return updateUser(q);
		case "o":
			return orders(q.get("id"));
		case "ct":
			return ticket(q.get("id"));
		default:
			return null;
		}
	}

	/** True when version a is older than version b, comparing dotted numbers part by part. */
	static boolean olderThan(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, r = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != r)
				return p < r;
		}
		return false;
	}

	private String theatres() throws JSONException {
		JSONArray items = new JSONArray();
		for (Venue venue : venues)
			items.put(new JSONObject().put("Venue_ID", venue.id).put("Multiplex_Name", venue.name));
		return new JSONObject().put("TheatreListDTOItems", items).toString();
	}

	/** Shows from today on, in date and time order. */
	private List<Show> upcoming() {
		List<Show> list = new ArrayList<Show>();
		LocalDate today = LocalDate.now();
		for (Show show : shows)
			if (!show.date.isBefore(today))
				list.add(show);
		list.sort((a, b) -> a.date.atTime(a.time).compareTo(b.date.atTime(b.time)));
		return list;
	}

	private String venueDates(String venueId) throws JSONException {
		Set<LocalDate> dates = new TreeSet<LocalDate>();
		for (Show show : upcoming())
			if (show.screen.venue.id.equals(venueId))
				dates.add(show.date);
		JSONArray items = new JSONArray();
		for (LocalDate date : dates)
			items.put(new JSONObject().put("ScheduleDate", date.toString()));
		return new JSONObject().put("TheatreScheduleDateItems", items).toString();
	}

	private String moviesOfDay(String venueId, String date) throws JSONException {
		Map<Movie, List<String>> times = new LinkedHashMap<Movie, List<String>>();
		for (Show show : upcoming())
			if (show.screen.venue.id.equals(venueId) && show.date.toString().equals(date)) {
				times.computeIfAbsent(show.movie, m -> new ArrayList<String>()).add(show.time.format(TIME));
			}
		JSONArray items = new JSONArray();
		for (Map.Entry<Movie, List<String>> entry : times.entrySet()) {
			Movie movie = entry.getKey();
			items.put(new JSONObject().put("MovieId", movie.id).put("MovieDescription", movie.title)
					.put("MovieLanguage", movie.language).put("Certificate", movie.certificate)
					.put("imgURL", poster(movie)).put("ExternalMovieID", movie.externalId)
					.put("ShowTime", String.join(",", entry.getValue())).put("Class", movie.format));
		}
		return new JSONObject().put("MovieMasterDTOItem", items).toString();
	}

	private String poster(Movie movie) {
		return base + "images/" + movie.externalId + ".png";
	}

	private String schedule(String venueId, String movieId, String date) throws JSONException {
		Map<Screen, JSONArray> byScreen = new LinkedHashMap<Screen, JSONArray>();
		for (Show show : upcoming())
			if (show.screen.venue.id.equals(venueId) && show.movie.id.equals(movieId)
					&& show.date.toString().equals(date)) {
				byScreen.computeIfAbsent(show.screen, s -> new JSONArray()).put(showItem(show));
			}
		JSONArray theatres = new JSONArray();
		for (Map.Entry<Screen, JSONArray> entry : byScreen.entrySet()) {
			theatres.put(new JSONObject().put("TheatreId", entry.getKey().id).put("TheatreName", entry.getKey().name)
					.put("ScheduledShows", new JSONObject().put("ScheduleShowItem", entry.getValue())));
		}
		return new JSONObject().put("ScheduledTheatres", theatres).toString();
	}

	private JSONObject showItem(Show show) throws JSONException {
		JSONArray classes = new JSONArray();
		int available = 0;
		for (Level level : show.screen.levels) {
			int free = freeSeats(show, level).size();
			if (!level.massageChair)
				available += free;
			classes.put(new JSONObject().put("LevelID", level.id).put("LevelDescription", level.name)
					.put("Rate", String.valueOf(level.rate)).put("SelectionMode", level.mode)
					.put("AvailableTickets", String.valueOf(free))
					.put("IsMassageChair", String.valueOf(level.massageChair)));
		}
		return new JSONObject().put("EventId", show.eventId).put("Show_ID", show.showId)
				.put("Show_Description", show.description).put("Show_Time", show.time.format(TIME))
				.put("ShowDateTime", show.dateTime()).put("Available_Tickets", String.valueOf(available))
				.put("IsClosed", show.closed ? "1" : "0").put("IsRateVisible", "1")
				.put("ScheduleShowClassDetails", classes);
	}

	/** HELD or PAID when an open booking has that seat for that show, else null. */
	private String seatState(Show show, Seat seat) {
		for (Booking booking : bookings.values())
			if (booking.show == show && !booking.state.equals(CANCELLED) && booking.seats.contains(seat))
				return booking.state;
		return null;
	}

	private List<Seat> freeSeats(Show show, Level level) {
		List<Seat> free = new ArrayList<Seat>();
		for (List<Seat> row : level.rows.values())
			for (Seat seat : row)
				if (!seat.passage && seat.available && seatState(show, seat) == null)
					free.add(seat);
		return free;
	}

	private Show findShow(String eventId) {
		for (Show show : shows)
			if (show.eventId.equals(eventId))
				return show;
		return null;
	}

	private static Level findLevel(Show show, String levelId) {
		if (show != null)
			for (Level level : show.screen.levels)
				if (level.id.equals(levelId))
					return level;
		return null;
	}

	private String seats(String eventId, String levelId) throws JSONException {
		Show show = findShow(eventId);
		Level level = findLevel(show, levelId);
		if (level == null)
			return "Exception";
		JSONArray rows = new JSONArray();
		for (Map.Entry<String, List<Seat>> row : level.rows.entrySet()) {
			JSONArray seats = new JSONArray();
			for (Seat seat : row.getValue()) {
				String state = seat.passage ? null : seatState(show, seat);
				seats.put(new JSONObject().put("SeatId", seat.id).put("twinSeatID", seat.twinId)
						.put("isPassage", String.valueOf(seat.passage))
						.put("isSeatBooked", String.valueOf(PAID.equals(state)))
						.put("isSeatBlocked", String.valueOf(HELD.equals(state)))
						.put("isSeatAvailable", String.valueOf(!seat.passage && seat.available))
						.put("SeatDescription", seat.description).put("SeatName", seat.name)
						.put("isTwinSeating", String.valueOf(!seat.twinId.equals("0"))));
			}
			rows.put(new JSONObject().put("RowDescription", row.getKey()).put("Seats", seats));
		}
		JSONObject details = new JSONObject().put("isLeftToRight", String.valueOf(level.leftToRight))
				.put("LevelMessage", "").put("Rate", String.valueOf(level.rate)).put("Rows", rows);
		return new JSONObject().put("TaxStructureId", "1")
				.put("ScheduleShowClassDetails", new JSONArray().put(details)).toString();
	}

	private JSONObject movieItem(Movie movie) throws JSONException {
		return new JSONObject().put("MovieId", movie.id).put("MovieDescription", movie.title)
				.put("MovieLanguage", movie.language).put("MovieGenre", movie.genre).put("imgURL", poster(movie))
				.put("ExternalMovieID", movie.externalId).put("Certificate", movie.certificate)
				.put("TrailerLink", "").put("Website", "");
	}

	private String nowShowing() throws JSONException {
		Set<Movie> showing = new LinkedHashSet<Movie>();
		for (Show show : upcoming())
			showing.add(show.movie);
		JSONArray items = new JSONArray();
		for (Movie movie : movies)
			if (showing.contains(movie))
				items.put(movieItem(movie));
		return new JSONObject().put("MovieMasterDTOItem", items).toString();
	}

	private String movieDates(String externalId) throws JSONException {
		Set<LocalDate> dates = new TreeSet<LocalDate>();
		for (Show show : upcoming())
			if (show.movie.externalId.equals(externalId))
				dates.add(show.date);
		JSONArray items = new JSONArray();
		for (LocalDate date : dates)
			items.put(new JSONObject().put("strDate", date.toString()));
		return new JSONObject().put("JsonDateDTOItems", items).toString();
	}

	private String venueShows(String externalId, String date) throws JSONException {
		Map<Venue, JSONArray> byVenue = new LinkedHashMap<Venue, JSONArray>();
		for (Show show : upcoming())
			if (show.movie.externalId.equals(externalId) && show.date.toString().equals(date)) {
				byVenue.computeIfAbsent(show.screen.venue, v -> new JSONArray()).put(new JSONObject()
						.put("VenueId", show.screen.venue.id).put("EventId", show.eventId)
						.put("VenueMovieId", show.movie.id).put("ShowTime", show.time.format(TIME))
						.put("ShowDate", show.dateTime()).put("ShowID", show.showId)
						.put("ShowDescription", show.description).put("TheatreID", show.screen.id)
						.put("TheatreName", show.screen.name).put("IsClosed", show.closed ? "1" : "0"));
			}
		JSONArray items = new JSONArray();
		for (Map.Entry<Venue, JSONArray> entry : byVenue.entrySet())
			items.put(new JSONObject().put("VenueName", entry.getKey().name).put("Shows", entry.getValue()));
		return new JSONObject().put("Venues", items).toString();
	}

	private String comingSoon(String venueId) throws JSONException {
		JSONArray items = new JSONArray();
		for (Movie movie : movies) {
			boolean coming = false;
			for (Venue venue : movie.comingTo)
				coming |= venue.id.equals(venueId);
			for (Show show : shows)
				coming &= !(show.movie == movie && show.screen.venue.id.equals(venueId));
			if (coming)
				items.put(movieItem(movie));
		}
		return new JSONObject().put("MovieMasterDTOItem", items).toString();
	}

	private static String transResult(String ticketId, String theatreId, String result) throws JSONException {
		return new JSONObject().put("TicketNewTransactionID", ticketId).put("TheatreTransactionID", theatreId)
				.put("TransResult", result).toString();
	}

	private String held(Booking booking) throws JSONException {
		return transResult(booking.id, "TT" + booking.id, "1");
	}

	/** ba: holds the first free seats of the class, as many as asked for. */
	private String bookCount(Map<String, String> q) throws JSONException {
		Show show = findShow(q.get("ed"));
		Level level = findLevel(show, q.get("ld"));
		int count = Integer.parseInt(q.get("tos"));
		if (level == null || show.closed || count < 1)
			return transResult("-1", "-1", "0");
		List<Seat> free = freeSeats(show, level);
		if (free.size() < count)
			return transResult("0", "0", "0");
		return held(book(q.get("ud"), show, level, free.subList(0, count)));
	}

	/** bn: holds exactly the seats asked for, or none of them. */
	private String bookSeats(Map<String, String> q) throws JSONException {
		Show show = findShow(q.get("ed"));
		Level level = findLevel(show, q.get("ld"));
		if (level == null || show.closed)
			return transResult("-1", "-1", "0");
		List<Seat> seats = new ArrayList<Seat>();
		for (String id : q.get("ids").split(",")) {
			Seat seat = level.seatById(id);
			if (seat == null || !seat.available || seats.contains(seat))
				return transResult("-1", "-1", "0");
			seats.add(seat);
		}
		if (seats.size() != Integer.parseInt(q.get("tos")))
			return transResult("-1", "-1", "0");
		for (Seat seat : seats)
			if (seatState(show, seat) != null)
				return transResult("0", "0", "0");
		return held(book(q.get("ud"), show, level, seats));
	}

	/** What the order summary (td) and the booking details (ct) both tell of a booking. */
	private static JSONObject bookingItem(Booking booking) throws JSONException {
		return new JSONObject().put("EventDate", booking.show.dateTime())
				.put("ShowTime", booking.show.time.format(TIME)).put("VenueName", booking.show.screen.venue.name)
				.put("Show_Description", booking.show.description).put("level_Description", booking.level.name)
				.put("TheatreName", booking.show.screen.name).put("TicketCount", String.valueOf(booking.seats.size()))
				.put("TotalAmount", String.valueOf(booking.amount() + booking.charges()));
	}

	private String transaction(String id) throws JSONException {
		Booking booking = bookings.get(id);
		if (booking == null)
			return "{}";
		return bookingItem(booking).put("levelRate", String.valueOf(booking.level.rate))
				.put("ConvChrgs", String.valueOf(booking.charges())).put("Selectedseats", booking.seatLabels())
				.put("pgurl", base + "pay/" + booking.id).put("pgrurl", base + "pay/return/" + booking.id)
				.toString();
	}

	private String cancel(String id) {
		Booking booking = bookings.get(id);
		if (booking == null || !booking.state.equals(HELD))
			return "0";
		booking.state = CANCELLED;
		return "1";
	}

	private User findUser(String email) {
		for (User user : users)
			if (user.email.equalsIgnoreCase(email))
				return user;
		return null;
	}

	private User userById(String id) {
		for (User user : users)
			if (user.id.equals(id))
				return user;
		return null;
	}

	private static String userRecord(User user) throws JSONException {
		if (user == null) {
			user = new User();
			user.id = "0";
			user.first = user.email = user.password = user.last = user.mobile = "";
		}
		return new JSONObject().put("User_Id", user.id).put("First_Name", user.first).put("User_Email", user.email)
				.put("User_Password", user.password).put("Last_Name", user.last).put("User_Mobile", user.mobile)
				.toString();
	}

	private String register(Map<String, String> q) {
		if (findUser(q.get("n")) != null)
			return "0";
		User user = new User();
		user.id = String.valueOf(nextUserId++);
		user.email = q.get("n");
		users.add(user);
		fill(user, q);
		return user.id;
	}

	private String updateUser(Map<String, String> q) {
		User user = userById(q.get("id"));
		if (user == null)
			return "0";
		fill(user, q);
		return "1";
	}

	private static void fill(User user, Map<String, String> q) {
		user.password = q.get("p");
		user.first = q.get("n1");
		user.last = q.get("n2");
		user.mobile = q.get("mn");
	}

	private String orders(String userId) throws JSONException {
		JSONArray items = new JSONArray();
		LocalDate today = LocalDate.now();
		for (Booking booking : bookings.values())
			if (booking.userId.equals(userId) && booking.state.equals(PAID) && !booking.show.date.isBefore(today)) {
				items.put(new JSONObject().put("Movie_Description", booking.show.movie.title)
						.put("ShowDate", booking.show.dateTime())
						.put("NoOfTickets", String.valueOf(booking.seats.size())).put("Trans_id", booking.id));
			}
		return new JSONObject().put("OrderStatusDTOItems", items).toString();
	}

	private String ticket(String id) throws JSONException {
		Booking booking = bookings.get(id);
		if (booking == null || !booking.state.equals(PAID))
			return "{}";
		return bookingItem(booking).put("RateperTicket", String.valueOf(booking.level.rate))
				.put("Movie_Description", booking.show.movie.title).put("SeatIDs", booking.seatLabels())
				.put("Transaction_id", booking.id).put("cc_TransId", booking.paymentId)
				.put("Transaction_Code", "BM" + booking.id).toString();
	}

	private static byte[] placeholderPng() throws IOException {
		BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
		int grey = new Color(0x45, 0x5A, 0x64).getRGB();
		for (int x = 0; x < 60; x++)
			for (int y = 0; y < 80; y++)
				image.setRGB(x, y, grey);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
