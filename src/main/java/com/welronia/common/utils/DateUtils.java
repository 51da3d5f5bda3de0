/*
 * Picks a display pattern by comparing the message time with now, field by field, in the default
 * time zone. It then formats the time with that pattern in the Chinese locale.
 */
package com.welronia.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式
 */
public class DateUtils {

    /**
     * A message time as a list shows it: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this
     * year, "yyyy-MM-dd" before.
     */
    public static String formatTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "MM-dd HH:mm";
        }
        // Builds a fresh SimpleDateFormat on every call, so no formatter state is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
