package com.caltaren.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates and durations as the rows show them: a date as "yyyy-MM-dd" in the phone's time zone,
 * a duration as "h:mm:ss" or "m:ss". Missing or unparseable input gives "".
 */
public class TimeUtil {

    private static final Pattern DURATION =
            Pattern.compile("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?");

    /**
     * A publish time as the API gives it, e.g. 2024-05-01T10:00:00Z or 2024-05-01T10:00:00.000Z.
     */
    public static String formatDate(String isoTime) {
        if (isoTime == null) {
            return "";
        }
        // Drop the fraction of a second and write the zone as +hhmm for the Z pattern.
        String text = isoTime.trim().replaceFirst("\\.\\d+", "");
        if (text.endsWith("Z")) {
            text = text.substring(0, text.length() - 1) + "+0000";
        } else {
            text = text.replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        }
        try {
            return formatDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(text));
        } catch (ParseException e) {
            return "";
        }
    }

    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * An ISO 8601 duration: PT1H2M3S gives "1:02:03", PT4M13S "4:13", PT45S "0:45". Days count
     * as 24 hours.
     */
    public static String formatDuration(String isoDuration) {
        if (isoDuration == null) {
            return "";
        }
        Matcher matcher = DURATION.matcher(isoDuration.trim());
        if (!matcher.matches()) {
            return "";
        }
        long hours = number(matcher.group(1)) * 24 + number(matcher.group(2));
        long minutes = number(matcher.group(3));
        long seconds = number(matcher.group(4));
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    private static long number(String digits) {
        return digits == null ? 0 : Long.parseLong(digits);
    }
}
