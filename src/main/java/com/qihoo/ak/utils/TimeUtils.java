/*
 * Formats the current time with a caller's SimpleDateFormat pattern in the default locale,
 * returning "" for a bad pattern. Also reads wall-clock milliseconds, giving 0 when the value is
 * not positive.
 */
package com.qihoo.ak.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

  public static String formatDate(String pattern) {
    try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
      Date date = new Date();
      date.setTime(System.currentTimeMillis());
      return simpleDateFormat.format(date);
    } catch (Throwable e) {
      return "";
    }
  }

  public static long getCurrentTime() {
    long time = System.currentTimeMillis();
    if (time > 0) return time;
    return 0;
  }
}
