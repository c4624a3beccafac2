/*
 * Turns JSON response strings into lists of item objects. Each static method parses its text with
 * org.json, reads a fixed set of keys, builds one item per object or per entry of a named array,
 * and returns the list. Null input gives an empty list. On any parse or lookup failure the
 * exception is printed and swallowed, and the list is returned holding whatever items were added
 * before the failure. The constructor only stores the context in a static field, and none of the
 * parse methods read it.
 */
package dranerio.bigmovies.libs.jsonParser;

import android.content.Context;

import java.util.ArrayList;

import dranerio.bigmovies.libs.dto.AppItem;
import dranerio.bigmovies.libs.dto.CommonItems;
import dranerio.bigmovies.libs.dto.DetailItem;
import dranerio.bigmovies.libs.dto.MovItem;
import dranerio.bigmovies.libs.dto.ShowTimeItem;
import dranerio.bigmovies.libs.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonParser {

	/**
	 * Static, so every instance writes the same slot and the latest constructed parser's context
	 * wins.
	 */
	protected static Context _context;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public CommonParser(Context context) {
		// Assigning here replaces the context for all callers, not just this instance.
		_context = context;
	}

	/*
	 * Method to parse the Application details
	 */

	public static ArrayList<AppItem> App(String data) {

		// The caller always gets a list, never null; an empty list stands for absent or unreadable
		// data.
		ArrayList<AppItem> _itemList = new ArrayList<AppItem>();

		if (data != null) {
			try {
				JSONObject obj = new JSONObject(data);
				// The whole response is one flat object, so the list holds at most one item. A
				// missing key, or an "IsUpdate_Available" value that is not a boolean, throws
				// before the add, leaving the list empty.
				AppItem _item = new AppItem(obj.getString("CurrentVersion"), obj.getString("WSURL"),
						obj.getString("Description"), obj.getString("AppURL"), obj.getString("CurrencySymbol"),
						obj.getString("ImageURL"), obj.getBoolean("IsUpdate_Available"));
					_itemList.add(_item);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _itemList;
	}

	/*
	 * Method to parse the Application Theatres details
	 */

	public static ArrayList<CommonItems> Theatres(String data) {

		ArrayList<CommonItems> _itemList = new ArrayList<CommonItems>();

		if (data != null) {
			try {
				 JSONObject obj = new JSONObject(data);
				 // Items are added one by one inside the try. If the second of three theatres
				 // lacks "Multiplex_Name", the list comes back with only the first theatre.
				 JSONArray obj1 = obj.getJSONArray("TheatreListDTOItems");
				 int length = obj1.length();
				_itemList.clear();

				for (int i = 0; i < length; i++) {
					 JSONObject jsonObj = obj1.getJSONObject(i);
					 // The venue id is kept as text, exactly as read through getString.
					 CommonItems _item = new CommonItems(jsonObj.getString("Venue_ID"),
							 jsonObj.getString("Multiplex_Name"));
					_itemList.add(_item);
					}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _itemList;
	}

	/*
	 * Method to parse the theatre schedule dates
	 */

	public static ArrayList<CommonItems> ShowDate(String data) {

		ArrayList<CommonItems> _itemList = new ArrayList<CommonItems>();

		if (data != null) {
			try {
				JSONObject obj = new JSONObject(data);
				JSONArray obj1 = obj.getJSONArray("TheatreScheduleDateItems");
				int length = obj1.length();
				_itemList.clear();

				for (int i = 0; i < length; i++) {
					JSONObject jsonObj = obj1.getJSONObject(i);
					// The same "ScheduleDate" value is used twice: raw as the first field and
					// passed through utils.DateFormat as the second, so callers can keep the raw
					// value alongside the formatted one.
					CommonItems _item = new CommonItems(jsonObj.getString("ScheduleDate"),
							utils.DateFormat(jsonObj.getString("ScheduleDate")));
					_itemList.add(_item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _itemList;
	}

	/*
	 * Method to parse the date list
	 */

	public static ArrayList<CommonItems> ShowDate1(String data) {

		ArrayList<CommonItems> _itemList = new ArrayList<CommonItems>();

		if (data != null) {
			try {
				JSONObject obj = new JSONObject(data);
				// Same pairing as ShowDate, but read from the "JsonDateDTOItems" array and its
				// "strDate" key.
				JSONArray obj1 = obj.getJSONArray("JsonDateDTOItems");
				int length = obj1.length();
				_itemList.clear();

				for (int i = 0; i < length; i++) {
					JSONObject jsonObj = obj1.getJSONObject(i);
						CommonItems _item = new CommonItems(jsonObj.getString("strDate"),
								utils.DateFormat(jsonObj.getString("strDate")));
						_itemList.add(_item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _itemList;
	}

	/*
	 * Method to parse the movie list
	 */

	public static ArrayList<MovItem> Movie(String data, String date) {

		ArrayList<MovItem> _itemList = new ArrayList<MovItem>();

		if (data != null) {
			try {
				JSONObject obj = new JSONObject(data);
				// A missing "MovieMasterDTOItem" array throws at once, so an empty list means
				// either no movies or a response of another shape.
				JSONArray obj1 = obj.getJSONArray("MovieMasterDTOItem");
				int length = obj1.length();
				_itemList.clear();

				for (int i = 0; i < length; i++) {
						JSONObject jsonObj = obj1.getJSONObject(i);
						// Only the "&amp;" entity is decoded in the title. The date argument is
						// stamped on every item; it is not read from the JSON.
						MovItem _item = new MovItem(jsonObj.getString("MovieId"),
								jsonObj.getString("MovieDescription")
										.replace("&amp;", "&"),
								date, jsonObj.getString("MovieLanguage"),
								jsonObj.getString("Certificate"), jsonObj.getString("imgURL"),
								jsonObj.getString("ExternalMovieID"), jsonObj.getString("ShowTime"),
								jsonObj.getString("Class"));
						_itemList.add(_item);
					}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _itemList;
	}

	/**
	 * method to parse the movie list with genre, trailer and website
	 * 
	 * @param data
	 */
	public static ArrayList<MovItem> OMovie(String data, String date) {

		ArrayList<MovItem> _itemList = new ArrayList<MovItem>();

		if (data != null) {
			try {
				JSONObject obj = new JSONObject(data);
				JSONArray obj1 = obj.getJSONArray("MovieMasterDTOItem");
				int length = obj1.length();
				_itemList.clear();

				for (int i = 0; i < length; i++) {
						JSONObject jsonObj = obj1.getJSONObject(i);
						// Reads the same array as Movie but fills the longer MovItem form with
						// genre, trailer link and website instead of show time and class. The
						// title decoding and the stamping of the date argument work the same way
						// as in Movie.
						MovItem _item = new MovItem(jsonObj.getString("MovieId"),
								jsonObj.getString("MovieDescription")
										.replace("&amp;", "&"),
								date, jsonObj.getString("MovieLanguage"),
								jsonObj.getString("MovieGenre"), jsonObj.getString("imgURL"),
								jsonObj.getString("ExternalMovieID"), jsonObj.getString("Certificate"),
								jsonObj.getString("TrailerLink"), jsonObj.getString("Website"));
						_itemList.add(_item);
					}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _itemList;
	}

	/*
	 * Method to parse the show times of the scheduled theatres
	 */
	public static ArrayList<ShowTimeItem> ShowTime1(String data) {

		ArrayList<ShowTimeItem> _itemList = new ArrayList<ShowTimeItem>();

		if (data != null) {
			try {
				JSONObject obj = new JSONObject(data);
				// Each theatre entry holds its own shows, so one theatre with three shows yields
				// three items. All three repeat that theatre's id and name.
				JSONArray objArr = obj.getJSONArray("ScheduledTheatres");
				int length = objArr.length();
				_itemList.clear();

				for (int i = 0; i < length; i++) {
						JSONObject jsonObj = objArr.getJSONObject(i);
						// The "ScheduledShows" value is fetched as text and parsed again as an
						// object, so its content must itself be valid JSON object text.
						JSONObject jsonObj1 = new JSONObject(jsonObj.getString("ScheduledShows"));
						// the shows are read once, from their one key, whatever other keys there are
						int length1 = jsonObj1.has("ScheduleShowItem") ? 1 : 0;
							for (int j = 0; j < length1; j++) {
								JSONArray jsonArray1 = jsonObj1.getJSONArray("ScheduleShowItem");
								int showlength = jsonArray1.length();
									for (int intShow = 0; intShow < showlength; intShow++) {
										JSONObject jsonObjShow = jsonArray1.getJSONObject(intShow);
										// All show fields, including ticket counts and flags, are
										// passed on as strings. "ScheduleShowClassDetails" is
										// passed as raw text, and any nested structure is left for
										// the item's user to parse.
										ShowTimeItem _item = new ShowTimeItem(
												jsonObj.getString("TheatreId"),
										jsonObj.getString("TheatreName"), jsonObjShow.getString("EventId"),
										jsonObjShow.getString("Show_ID"), jsonObjShow.getString("Show_Description"),
										jsonObjShow.getString("Show_Time"), jsonObjShow.getString("ShowDateTime"),
										jsonObjShow.getString("Available_Tickets"),
										jsonObjShow.getString("IsClosed"),
										jsonObjShow.getString("IsRateVisible"),
										jsonObjShow.getString("ScheduleShowClassDetails"));
										_itemList.add(_item);
							}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _itemList;
	}

    /*
     method to parse transaction result data
     */
	public static ArrayList<CommonItems> B(String data) {

		ArrayList<CommonItems> _itemList = new ArrayList<CommonItems>();

		if (data != null) {
			try {
				_itemList.clear();
				JSONObject obj = new JSONObject(data);
				// A single transaction result is read from the top level of the response, so the
				// list has zero or one item.
				CommonItems _item = new CommonItems(obj.getString("TicketNewTransactionID"),
						obj.getString("TheatreTransactionID"), obj.getString("TransResult"));
				_itemList.add(_item);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _itemList;
	}

    /*
     method to parse ticket detail data
     */
	public static ArrayList<DetailItem> TD(String data) {

		ArrayList<DetailItem> _itemList = new ArrayList<DetailItem>();

		if (data != null) {
			try {
				_itemList.clear();
				JSONObject obj = new JSONObject(data);
					// Any missing key among these eleven, or among the two gateway URLs read after
					// them, leaves the list empty because the add comes last.
					DetailItem _item = new DetailItem(obj.getString("EventDate"), obj.getString("ShowTime"),
							obj.getString("VenueName"), obj.getString("Show_Description"),
							obj.getString("level_Description"), obj.getString("TheatreName"),
							obj.getString("TicketCount"), obj.getString("TotalAmount"),
							obj.getString("levelRate"), obj.getString("ConvChrgs"), obj.getString("Selectedseats"));
					// The gateway URLs are set after construction. "&amp;" is decoded so query
					// strings keep their separators.
					_item.ul = obj.getString("pgurl").replace("&amp;", "&");
					_item.rul = obj.getString("pgrurl").replace("&amp;", "&");
					_itemList.add(_item);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _itemList;
	}

    /*
    method to parse user data
    */
	public static ArrayList<CommonItems> L(String data) {

		ArrayList<CommonItems> _itemList = new ArrayList<CommonItems>();

		if (data != null) {
			try {
				_itemList.clear();
				JSONObject obj = new JSONObject(data);
					// The user record is read from the top level of the response. "User_Password"
					// is read twice and passed into both the fourth and the seventh constructor
					// arguments.
					CommonItems _item = new CommonItems(obj.getString("User_Id"),
							obj.getString("First_Name"), obj.getString("User_Email"),
							obj.getString("User_Password"), obj.getString("Last_Name"),
							obj.getString("User_Mobile"), obj.getString("User_Password"));
					_itemList.add(_item);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _itemList;
	}

	/*
	 * Method to parse the payment gateway response
	 */

	public static ArrayList<CommonItems> U(String data) {

		ArrayList<CommonItems> _itemList = new ArrayList<CommonItems>();

		if (data != null) {
			try {
				_itemList.clear();
				JSONObject obj = new JSONObject(data);
				// Only the gateway URL has "&amp;" decoded; the cancel and failure URLs are passed
				// on exactly as received.
				String PGURL = obj.getString("PGURL").replace("&amp;","&");
					CommonItems _item = new CommonItems(PGURL,
							obj.getString("PGResponse"), obj.getString("CancelURL"),
							obj.getString("FailureURL"));
					_itemList.add(_item);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _itemList;
	}

	/*
	 * Method to parse the Order Status
	 */

	public static ArrayList<CommonItems> O(String data) {

		ArrayList<CommonItems> _itemList = new ArrayList<CommonItems>();

		if (data != null) {
			try {
				JSONObject obj = new JSONObject(data);
				// Each entry of the order list becomes one item in array order. A bad entry stops
				// the loop, and the orders before it are kept.
				JSONArray obj1 = obj.getJSONArray("OrderStatusDTOItems");
				int length = obj1.length();

				_itemList.clear();
				for (int i = 0; i < length; i++) {
						JSONObject jsonObj = obj1.getJSONObject(i);
						CommonItems _item = new CommonItems(jsonObj.getString("Movie_Description"),
								jsonObj.getString("ShowDate"), jsonObj.getString("NoOfTickets"),
								jsonObj.getString("Trans_id"));
						_itemList.add(_item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _itemList;
	}

	/*
	 * Method to parse the Ticket Confirmation
	 */

	public static ArrayList<DetailItem> CT(String data) {

		ArrayList<DetailItem> _itemList = new ArrayList<DetailItem>();

		if (data != null) {
			try {
				_itemList.clear();
				JSONObject obj = new JSONObject(data);
						// The amounts arrive as strings and are parsed as doubles. With
						// TotalAmount "250.00" and RateperTicket "200.00", o is 50.0 and is passed
						// on as "50.0". A non-numeric amount throws NumberFormatException, which
						// the general catch turns into an empty list.
						double o = Double.parseDouble(obj.getString("TotalAmount")) - Double.parseDouble(obj.getString("RateperTicket"));
						// split(" ")[0] keeps the event date text before the first space, or the
						// whole text if there is none. The two transaction ids are joined with a
						// slash, so "T1" and "C9" become "T1/C9".
						DetailItem _item = new DetailItem(obj.getString("EventDate").split(" ")[0],
						obj.getString("ShowTime"), obj.getString("VenueName"), obj.getString("Show_Description"),
						obj.getString("level_Description"), obj.getString("TheatreName"), obj.getString("TicketCount"),
						obj.getString("TotalAmount"), obj.getString("RateperTicket"), String.valueOf(o),
						obj.getString("Movie_Description"), obj.getString("SeatIDs"),
						obj.getString("Transaction_id") + "/" + obj.getString("cc_TransId"),
						obj.getString("Transaction_Code"));
				_itemList.add(_item);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _itemList;
	}

}
