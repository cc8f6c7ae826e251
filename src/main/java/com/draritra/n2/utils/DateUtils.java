/*
 * Turns a birthday string into a whole-year age measured against the current clock, and formats a
 * millisecond duration as a zero-padded minutes:seconds string. getAgeFromBirthday parses the text
 * and hands the resulting Date to getAgeFromDate, while formatDuration builds its output from two
 * padTwoDigits calls.
 */
package com.draritra.n2.utils;

import com.priderio.common.Logger2;
import com.priderio.common.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static int getAgeFromBirthday(String birthday) {
        Logger2.traceTagged("age", "getAge birthday = " + birthday);
        // 20 is the age returned when the birthday is empty or cannot be parsed.
        int age = 20;
        if (StringUtils.isEmpty(birthday)) {
            return age;
        }
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            // Dashes are stripped so that a dashed yyyy-MM-dd form also matches the yyyyMMdd
            // pattern.
            birthday = birthday.replace("-", "");
            date = sdf.parse(birthday);
        } catch (Exception ex) {
            ex.printStackTrace();
            return age;
        }

        age = getAgeFromDate(date);
        Logger2.traceTagged("age", "getAge age = " + age);
        return age;
    }

    public static int getAgeFromDate(Date birthDay) {
        Calendar cal = Calendar.getInstance();
        // A birthday later than the current moment returns -1 instead of an age.
        if (cal.getTime().before(birthDay)) {
            return -1;
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // The year difference drops by one when this year's birthday has not come yet: either its
        // month is still ahead, or it is the same month with a later day, e.g. today the 17th and
        // the birthday the 20th.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }

        return age;
    }

    public static String formatDuration(long ms) {
        long durationSec = ms / 1000;
        // Anything under one second, including zero and negative input, gives 00:00. Minutes are
        // not capped, so 125,000 ms gives 02:05 and 3,600,000 ms gives 60:00.
        if (durationSec <= 0) {
            return "00:00";
        }
        int minutes = (int) (durationSec / 60);
        int seconds = (int) (durationSec % 60);
        return padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
    }

    public static String padTwoDigits(int num) {
        // Only 0 to 9 get a leading zero, so 7 becomes 07 while 12 stays 12 and -3 stays -3.
        if (num >= 0 && num < 10) {
            return "0" + Integer.toString(num);
        } else {
            return num + "";
        }
    }
}
