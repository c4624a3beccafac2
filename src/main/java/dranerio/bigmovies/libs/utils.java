/*
 * Static helpers with no shared state. They check connectivity and report the active network type
 * and the local IPv4 address. They turn the service's XML-wrapped replies into bare JSON text,
 * reformat yyyy-MM-dd dates for display, and check the rough shape of an email address. The
 * methods that take a Context only query Android system services through it.
 */
package dranerio.bigmovies.libs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.util.InetAddressUtils;

public class utils {

    public static Boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Returns true only when there is an active network and it is both available and
        // connected. A null active network yields false.
        if (netInfo != null && netInfo.isAvailable()
                && netInfo.isConnected()) {
            return true;
        }
        return false;

    }


    /**
     * Parses a yyyy-MM-dd string and re-formats it as the full weekday name, a two-digit day and
     * the full month name, in the default locale. Unparsable input prints a stack trace and
     * returns an empty string. A fresh formatter is built on every call, so no formatter is shared
     * between threads.
     */
    public static String DateFormat(String Date) {
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        String dateformat = "";
        try {
            Date dateObj = curFormater.parse(Date);
            SimpleDateFormat postFormater = new SimpleDateFormat("EEEE, dd MMMM");
            dateformat = postFormater.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateformat;
    }

    /**
     * Same as DateFormat, but the output uses the abbreviated weekday name.
     */
    public static String DateFormat1(String Date) {
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        String dateformat = "";
        try {
            Date dateObj = curFormater.parse(Date);
            SimpleDateFormat postFormater = new SimpleDateFormat("EEE, dd MMMM");
            dateformat = postFormater.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateformat;
    }

    /**
     * Removes three exact literal strings wherever they occur. A wrapper that differs in
     * attributes, quoting or spacing is left in place.
     */
    public static String FormatJSON(String json) {
        json = json.replace("<string xmlns=\"http://tempuri.org/\">", "");
        json = json.replace("</string>", "");
        json = json.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
        return json;
    }

    public static String FormatJSONAndNull(String json) {
        json = json.replace("<string xmlns=\"http://tempuri.org/\">", "");
        json = json.replace("</string>", "");
        json = json.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");

        // Replacing ":null" first leaves the spaced form ": null" untouched, which the next line
        // handles. For example, {"a":null} becomes {"a": ""}.
        json = json.replace(":null", ": \"\"");
        json = json.replace(": null", ": \"\"");

        // Only CRLF pairs are removed; a lone \n stays in the text.
        json = json.replace("\r\n", "");
        return json;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order. Returns null
     * when none is found or a SocketException occurs.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String getNetworkType(Context mContext) {
        ConnectivityManager cm = null;
        String networkType = null;
        try {
            cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no active network, so this
            // dereference throws and the catch leaves networkType as null.
            networkType = cm.getActiveNetworkInfo().getTypeName();
        } catch (Exception lException) {
            // no active network: report null
        }
        return networkType;
    }

    public static String getMyPhoneNumber(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getLine1Number();
    }

    public static Boolean Email(String Email) {
        // matches() requires the whole string to fit the pattern: at least one character, an @, at
        // least one character, a dot, then only lowercase letters to the end. An uppercase or
        // numeric final part fails.
        Pattern inputPattern = Pattern.compile(".+@.+\\.[a-z]+");
        Matcher inputMatcher = inputPattern.matcher(Email);
        return inputMatcher.matches();
    }

}
