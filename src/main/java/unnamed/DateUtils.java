/*
 * Static helpers that read current calendar fields, turn epoch seconds into display date and time
 * strings, and convert longs to and from hex. formatDate and formatTime take seconds and multiply
 * by 1000, while formatDateTime expects milliseconds. Calendar and formatter results use the
 * device's default time zone.
 */
package unnamed;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Logger;

public class DateUtils {

  @SuppressWarnings("unused")
  private static Logger logger = Logger.getLogger(DateUtils.class.toString());

  private static DateFormat dateFormat = null;

  public static int getCurrentMonth() {
    Calendar cal = Calendar.getInstance();

    // Calendar.MONTH is zero-based, so one is added and January yields 1.
    return cal.get(Calendar.MONTH) + 1;
  }

  public static int getCurrentDay() {
    Calendar cal = Calendar.getInstance();

    return cal.get(Calendar.DAY_OF_MONTH);
  }

  public static int getCurrentYear() {
    Calendar cal = Calendar.getInstance();

    return cal.get(Calendar.YEAR);
  }

  public static String formatDate(Context context, long timeInSeconds) {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    // Seconds become milliseconds here, e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms.
    return dateFormat.format(new Date(timeInSeconds * 1000));
  }

  public static String formatTime(Context context, long timeInSeconds) {
    boolean is12Hr = !android.text.format.DateFormat.is24HourFormat(context);

    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(timeInSeconds * 1000);
    int min = cal.get(Calendar.MINUTE);
    int sec = cal.get(Calendar.SECOND);

    int hr;
    String amPmStr = "";

    int ampm = cal.get(Calendar.AM_PM);

    // In 12-hour mode HOUR runs 0 to 11, and in 24-hour mode HOUR_OF_DAY runs 0 to 23.
    if (is12Hr) {
      hr = cal.get(Calendar.HOUR);
      amPmStr = (ampm == Calendar.AM) ? "" : "";
    } else {
      hr = cal.get(Calendar.HOUR_OF_DAY);
    }

    // in 12-hour format, hour 0 is shown as 12
    if (!android.text.format.DateFormat.is24HourFormat(context)) {
      if (hr == 0) {
        hr = 12;
      }
    }

    String hrStr = "";
    String minStr = "";

    // Hours and minutes are padded to two digits, so 9 h 5 min becomes "09:05". Seconds are read
    // but not included.
    if (hr < 10) {
      hrStr += "0" + hr;
    } else {
      hrStr += hr;
    }

    if (min < 10) {
      minStr += "0" + min;
    } else {
      minStr += min;
    }

    return hrStr + ":" + minStr + amPmStr;

  }

  public static Long parseHexLong(String hex) {
    // Long.parseLong with radix 16 throws NumberFormatException for non-hex text or a value beyond
    // the long range.
    return Long.parseLong(hex, 16);
  }

  public static Long currentTimeSeconds() {
    return System.currentTimeMillis() / 1000;
  }

  public static long toDays(long timeInSeconds) {
    // Integer division by 86,400 seconds per day truncates, e.g. 90,000 s gives 1 day.
    return timeInSeconds / (60 * 60 * 24);
  }

  public static String formatDateTime(Context context, long originTS) {

    return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(originTS));
  }

  public static String toHexString(long value) {

    String hex = Long.toHexString(value);

    // Pads to an even digit count so the output covers whole bytes: 0xABC gives "0ABC".
    if (hex.length() % 2 == 1) {
      hex = "0" + hex;
    }

    return hex.toUpperCase();
  }

}
