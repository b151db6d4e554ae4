/*
 * Turns a date string into a Date using a pattern the caller supplies, returning null instead of
 * throwing when parsing fails.
 */
package com.caltaren.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DateUtil {
    static final Logger logger = Logger.getLogger(DateUtil.class.getName());

    public static Date parseDate(String dateString, String dateFormat) {
        Date date = null;
        try {
            // A fresh formatter is built for each call; none is shared.
            date = new SimpleDateFormat(dateFormat).parse(dateString);
        } catch (ParseException e) {
            logger.log(Level.SEVERE, "dateToString", e);
        }
        return date;
    }

}
