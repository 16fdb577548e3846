package com.other.chinalao.units;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {

    /**
     * The date, read with the pattern, in ms since 1970; 0 when it can't be read.
     */
    public static long getTimeStamp(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            LogUtil.e("TimeUtil", e.getMessage());
            return 0;
        }
    }
}
