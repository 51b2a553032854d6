/*
 * Provides two static helpers: getCurrentDateTime writes formatted forms of the current time into
 * shared static fields, and isNetworkAvailable reports whether a Wi-Fi or mobile network is
 * connected.
 */
package com.tellezo.tetoen.Helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NetworkUtils {
    public static SimpleDateFormat dateTimeFormat,dateFormat,timeFormat;
    public static String  formattedDateTime,formattedDate,formattedTime;
    public static Date parsedDateTime;

    public static boolean unusedFlag = false;

    /**
     * Formats the current time as "dd-MMM-yyyy HH:mm aa", parses that text back, and derives
     * formattedDate and formattedTime from the parsed Date, so seconds are dropped from both. The
     * static fields are overwritten on each call.
     */
    public static String getCurrentDateTime(){

        try {
            Calendar cal = Calendar.getInstance();
            System.out.println("Current time => "+cal.getTime());
            dateTimeFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm aa");
            formattedDateTime = dateTimeFormat.format(cal.getTime());
            parsedDateTime = dateTimeFormat.parse(formattedDateTime);

            dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            timeFormat = new SimpleDateFormat("HH:mm aa");

            formattedDate = dateFormat.format(parsedDateTime);
            formattedTime = timeFormat.format(parsedDateTime);
            // formattedTime is then replaced by a 12-hour "hh:mm aaa" rendering of a fresh
            // Calendar reading, so its final value does not come from timeFormat.
            CharSequence cs = DateFormat.format("hh:mm aaa",Calendar.getInstance().getTime());
            formattedTime = String.valueOf(cs);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // formattedDateTime is assigned before the parse, so even when parsing throws it holds
        // this call's value.
        return formattedDateTime;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
            // Returns true on the first connected entry whose type name is WIFI or MOBILE,
            // ignoring case. Any other type, no connected entry, or a null context gives false.
            for (NetworkInfo info : networkInfo) {
                if (info.getTypeName().equalsIgnoreCase("WIFI"))
                    if (info.isConnected())
                        return true;
                if (info.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (info.isConnected())
                        return true;
            }
            return false;
        } else {
            return false;
        }

    }
}
