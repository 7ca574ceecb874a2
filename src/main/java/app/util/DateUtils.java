/*
 * Parses date strings by trying several fixed patterns in turn, and formats dates as
 * second-precision UTC text ending in a literal Z. parseDateOrDefault first tries parseIsoDate,
 * then a millisecond pattern, then a compact yyyyMMdd pattern, and returns the caller's default
 * only when all three throw. The two boundary dates are built on first request and cached in
 * public static fields.
 */
package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateUtils {

    /**
     * Both stay null until their getter first runs. Because they are public, a value assigned here
     * directly is returned by the getter instead of the computed one.
     */
    public static Date minDate;
    public static Date maxDate;

    /**
     * A null str makes each attempt throw, and each exception is caught, so null yields
     * defaultDate. SimpleDateFormat.parse may stop before the end of the text, so trailing
     * characters do not make an attempt fail.
     */
    public static Date parseDateOrDefault(String str, Date defaultDate) {
        try {
            return parseIsoDate(str);
        } catch (Exception e1) {
            try {
                // replaceAll rewrites every Z in the string, not only a trailing one, so the Z
                // pattern letter sees a "+0000" offset.
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH).parse(str.replaceAll("Z", "+0000"));
            } catch (Exception e2) {
                try {
                    return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(str);
                } catch (Exception e3) {
                    return defaultDate;
                }
            }
        }
    }

    public static Date getMaxDate() {
        if (maxDate == null) {
            Calendar cal = new GregorianCalendar();
            // Month 0 is January. The time of day is left from the moment the calendar was
            // created, in the default time zone.
            cal.set(2100, 0, 1);
            maxDate = cal.getTime();
        }
        return maxDate;
    }

    public static Date getMinDate() {
        if (minDate == null) {
            Calendar cal = new GregorianCalendar();
            // Month 11 is December. As in getMaxDate, the time of day comes from the calendar's
            // creation time.
            cal.set(-1899, 11, 31);
            minDate = cal.getTime();
        }
        return minDate;
    }

    public static String formatIsoDate(Date date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        // "Z" is not a recognised zone ID, so getTimeZone returns GMT. The quoted 'Z' in the
        // pattern is then a true UTC marker.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Z"));
        return dateFormat.format(date);
    }

    public static Date parseIsoDate(String str) throws ParseException {
        // Throws ParseException on mismatch; parseDateOrDefault relies on this to move on to its
        // next pattern.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        return dateFormat.parse(str.replaceAll("Z", "+0000"));
    }

}
