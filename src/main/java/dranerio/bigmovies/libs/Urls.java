/*
 * Builds the request URLs for the mobile ticketing web service as strings. Every builder except
 * getAppUrl starts from the shared BaseURL. Each one appends a single path segment, then the query
 * parameter mt=app, then its arguments as named query parameters in a fixed order. getAppUrl is
 * the only builder that starts from WSURL instead. The class keeps no other state, so it does not
 * matter in what order the builders are called; they only read the static fields at the moment
 * they are called.
 */
package dranerio.bigmovies.libs;

import android.net.Uri;

public class Urls {

    /**
     * Sent as the v query parameter, and only by getAppUrl.
     */
    static String vc = "1";
    /**
     * Sent as mt on every URL built here, and also used as the prefix of app_vc.
     */
    static String app = "Android";
    static String surl = "";
    /**
     * Computed once when the class is initialised, as "Android v1.0". Reassigning app later does
     * not change it. When appended as a query value, the space is percent-encoded as %20.
     */
    static String app_vc = app + " v" + "1.0";
    /**
     * The only base used by getAppUrl. It is public and non-final, so any caller can repoint it
     * before the URL is built.
     */
    public static String WSURL = "http://ticketing.example/ExternalService1.0/MobileWSVersion.asmx/";
    /**
     * The prefix for every builder except getAppUrl. It is read on each call, so it must be
     * assigned before those builders run, and a new value takes effect on the next call.
     */
    public static String BaseURL = "";
    public static String ImageURL = "";

    /**
     * Appends the segment ws after whatever path WSURL already has, then adds mt and v.
     * Uri.Builder percent-encodes the segment and every key and value.
     */
    public static String getAppUrl(String ver) {
        Uri.Builder builtUri = Uri.parse(WSURL).buildUpon();
        builtUri.appendPath("ws");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("v", vc);
        return builtUri.build().toString();
    }

    /**
     * Takes no arguments: the result is BaseURL with the segment gt and the single parameter mt.
     */
    public static String getTURL() {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("gt");
        builtUri.appendQueryParameter("mt", app);
        return builtUri.build().toString();
    }

    /**
     * Shows the pattern all the argument-taking builders follow. With a BaseURL whose path ends in
     * svc, getTDURL("7") yields .../svc/td?mt=Android&id=7. Calling with fewer elements than the
     * highest index read throws ArrayIndexOutOfBoundsException, and a null element throws
     * NullPointerException from toString. Extra elements are ignored.
     */
    public static String getTDURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("td");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("id", args[0].toString());
        return builtUri.build().toString();
    }

    /**
     * Same shape as getTDURL, but with the segment sd; only args[0] is read, as id.
     */
    public static String getDURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("sd");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("id", args[0].toString());
        return builtUri.build().toString();
    }

    /**
     * Needs at least two elements, which map to id and then d.
     */
    public static String getMURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("md");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("id", args[0].toString());
        builtUri.appendQueryParameter("d", args[1].toString());
        return builtUri.build().toString();
    }

    /**
     * Three elements map by position to id, m and s.
     */
    public static String getMSURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("ms");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("id", args[0].toString());
        builtUri.appendQueryParameter("m", args[1].toString());
        builtUri.appendQueryParameter("s", args[2].toString());
        return builtUri.build().toString();
    }

    /**
     * Three elements map by position to id, ed and ld.
     */
    public static String getGSURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("gs");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("id", args[0].toString());
        builtUri.appendQueryParameter("ed", args[1].toString());
        builtUri.appendQueryParameter("ld", args[2].toString());
        return builtUri.build().toString();
    }

    /**
     * Segment ns; args[0] becomes id.
     */
    public static String getNSURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("ns");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("id", args[0].toString());
        return builtUri.build().toString();
    }

    /**
     * The single argument goes to m, not to id.
     */
    public static String getGDNURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("gdn");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("m", args[0].toString());
        return builtUri.build().toString();
    }

    /**
     * Two elements map to m and d, in that order.
     */
    public static String getVTURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("vt");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("m", args[0].toString());
        builtUri.appendQueryParameter("d", args[1].toString());
        return builtUri.build().toString();
    }

    /**
     * Needs ten elements. Index 0 to 9 map in order to ip, id, ed, ld, tos, ud, ua, ss, os and mi,
     * so here the caller supplies os and mi.
     */
    public static String getBAURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("ba");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("ip", args[0].toString());
        builtUri.appendQueryParameter("id", args[1].toString());
        builtUri.appendQueryParameter("ed", args[2].toString());
        builtUri.appendQueryParameter("ld", args[3].toString());
        builtUri.appendQueryParameter("tos", args[4].toString());
        builtUri.appendQueryParameter("ud", args[5].toString());
        builtUri.appendQueryParameter("ua", args[6].toString());
        builtUri.appendQueryParameter("ss", args[7].toString());
        builtUri.appendQueryParameter("os", args[8].toString());
        builtUri.appendQueryParameter("mi", args[9].toString());
        return builtUri.build().toString();
    }

    /**
     * Reads up to args[22], so the array must hold at least 23 elements. Most indices map
     * one-to-one to keys in the order appended. Parameters appear in the query in the same order
     * they are appended here.
     */
    public static String getBURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("b");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("bd", args[0].toString());
        builtUri.appendQueryParameter("d", args[1].toString());
        builtUri.appendQueryParameter("ed", args[2].toString());
        builtUri.appendQueryParameter("ip", args[3].toString());
        builtUri.appendQueryParameter("ud", args[4].toString());
        builtUri.appendQueryParameter("ua", args[5].toString());
        builtUri.appendQueryParameter("la", args[6].toString());
        builtUri.appendQueryParameter("ld", args[7].toString());
        builtUri.appendQueryParameter("ma", args[8].toString());
        builtUri.appendQueryParameter("m", args[9].toString());
        builtUri.appendQueryParameter("o", args[10].toString());
        builtUri.appendQueryParameter("c", args[11].toString());
        builtUri.appendQueryParameter("ids", args[12].toString());
        builtUri.appendQueryParameter("sn", args[13].toString());
        builtUri.appendQueryParameter("sa", args[14].toString());
        builtUri.appendQueryParameter("sd", args[15].toString());
        builtUri.appendQueryParameter("ss", args[16].toString());
        builtUri.appendQueryParameter("tid", args[17].toString());
        builtUri.appendQueryParameter("td", args[18].toString());
        builtUri.appendQueryParameter("ta", args[19].toString());
        builtUri.appendQueryParameter("r", args[20].toString());
        // Both os and mi are filled from app_vc rather than from args, so their value is fixed by
        // the app constants whatever the caller passes.
        builtUri.appendQueryParameter("os", app_vc);
        builtUri.appendQueryParameter("id", args[22].toString());
        builtUri.appendQueryParameter("mi", app_vc);
        return builtUri.build().toString();
    }

    /**
     * Reads up to args[15], so at least 16 elements are needed. The first key, d, takes args[1].
     * As in getBURL, os and mi come from app_vc.
     */
    public static String getBNURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("bn");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("d", args[1].toString());
        builtUri.appendQueryParameter("ed", args[2].toString());
        builtUri.appendQueryParameter("ip", args[3].toString());
        builtUri.appendQueryParameter("ud", args[4].toString());
        builtUri.appendQueryParameter("ua", args[5].toString());
        builtUri.appendQueryParameter("ld", args[6].toString());
        builtUri.appendQueryParameter("ids", args[7].toString());
        builtUri.appendQueryParameter("sn", args[8].toString());
        builtUri.appendQueryParameter("ss", args[9].toString());
        builtUri.appendQueryParameter("tos", args[10].toString());
        builtUri.appendQueryParameter("cds", args[11].toString());
        builtUri.appendQueryParameter("os", app_vc);
        builtUri.appendQueryParameter("id", args[13].toString());
        builtUri.appendQueryParameter("mi", app_vc);
        builtUri.appendQueryParameter("td", args[15].toString());
        return builtUri.build().toString();
    }

    /**
     * The s parameter is always the literal "3"; only args[0] varies, as id.
     */
    public static String getCSURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("cs");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("id", args[0].toString());
        builtUri.appendQueryParameter("s", "3");
        return builtUri.build().toString();
    }

    /**
     * The first two elements become n and p.
     */
    public static String getLURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("l");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("n", args[0].toString());
        builtUri.appendQueryParameter("p", args[1].toString());
        return builtUri.build().toString();
    }

    /**
     * Six elements map in order to n, p, n1, n2, mn and ip.
     */
    public static String getCURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("c");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("n", args[0].toString());
        builtUri.appendQueryParameter("p", args[1].toString());
        builtUri.appendQueryParameter("n1", args[2].toString());
        builtUri.appendQueryParameter("n2", args[3].toString());
        builtUri.appendQueryParameter("mn", args[4].toString());
        builtUri.appendQueryParameter("ip", args[5].toString());
        return builtUri.build().toString();
    }

    /**
     * Segment o; args[0] becomes id.
     */
    public static String getOURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("o");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("id", args[0].toString());
        return builtUri.build().toString();
    }

    /**
     * Segment ct; args[0] becomes id.
     */
    public static String getCTURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("ct");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("id", args[0].toString());
        return builtUri.build().toString();
    }

    /**
     * Uses the path segment at. args[0] and args[1] become id and tid, and s is always the literal
     * "4".
     */
    public static String getAURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("at");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("id", args[0].toString());
        builtUri.appendQueryParameter("tid", args[1].toString());
        builtUri.appendQueryParameter("s", "4");
        return builtUri.build().toString();
    }

    /**
     * id is always the literal "10". The four arguments become tid, n, uid and a, so args[0] lands
     * in tid, not in id.
     */
    public static String getUURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("up");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("id", "10");
        builtUri.appendQueryParameter("tid", args[0].toString());
        builtUri.appendQueryParameter("n", args[1].toString());
        builtUri.appendQueryParameter("uid", args[2].toString());
        builtUri.appendQueryParameter("a", args[3].toString());
        return builtUri.build().toString();
    }

    /**
     * Three elements map in order to id, t and vid.
     */
    public static String getTTURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("tt");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("id", args[0].toString());
        builtUri.appendQueryParameter("t", args[1].toString());
        builtUri.appendQueryParameter("vid", args[2].toString());
        return builtUri.build().toString();
    }

    /**
     * Seven elements map to id, e, p, n1, n2, mn and ip. After the first two keys, the order
     * matches the one used by getCURL.
     */
    public static String getUCURL(String... args) {
        Uri.Builder builtUri = Uri.parse(BaseURL).buildUpon();
        builtUri.appendPath("uc");
        builtUri.appendQueryParameter("mt", app);
        builtUri.appendQueryParameter("id", args[0].toString());
        builtUri.appendQueryParameter("e", args[1].toString());
        builtUri.appendQueryParameter("p", args[2].toString());
        builtUri.appendQueryParameter("n1", args[3].toString());
        builtUri.appendQueryParameter("n2", args[4].toString());
        builtUri.appendQueryParameter("mn", args[5].toString());
        builtUri.appendQueryParameter("ip", args[6].toString());
        return builtUri.build().toString();
    }
}
