/*
 * Turns epoch milliseconds into display strings with SimpleDateFormat, using the default locale
 * and time zone. The static initializer sets dateFormat, then derives baseTime by parsing with it,
 * then sets chatTimeFormat. formatChatTime uses baseTime as a lower bound and chatTimeFormat for
 * one case. formatRelativeDate and formatDateOnly compare calendar fields of the time with the
 * current clock. They return either a string from formatWithPattern or a name from getWeekdayName.
 */
package app.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DateUtils {
  public static final DateUtils INSTANCE = new DateUtils();
  /**
   * Epoch milliseconds parsed in the static initializer, or 0 when that parse fails.
   * formatChatTime treats any time before it as out of range.
   */
  public static final long baseTime;
  @NotNull
  public static String chatTimeFormat;
  @NotNull
  public static String dateFormat;
  static {
    long parsedTime;
    Locale US = Locale.US;
    TimeZone.getTimeZone("GMT");
    dateFormat = "yyyy-MM-dd";
    String format = dateFormat;
    if (format == null) {
      Intrinsics.throwNpe("format");
      throw null;
    }
    // Runs after dateFormat is assigned because parsing uses it. A ParseException leaves baseTime
    // at 0 instead of failing class loading.
    try {
      Date date = new SimpleDateFormat(format, Locale.getDefault()).parse("");
      Intrinsics.checkNotNullExpressionValue(date, "sf.parse(date)");
      parsedTime = date.getTime();
    } catch (ParseException e) {
      e.printStackTrace();
      parsedTime = 0;
    }
    baseTime = parsedTime;
    chatTimeFormat = "yyyy-MM-dd HH:mm";
  }

  /**
   * Each call builds a new SimpleDateFormat, so calls share no formatter state.
   */
  @NotNull public final String formatWithPattern(long milliseconds, @NotNull String pattern) {
        if (pattern == null) {
            Intrinsics.throwNpe("format");
            throw null;
        }
        String format = new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(milliseconds));
        Intrinsics.checkNotNullExpressionValue(format, "sdf.format(Date(milliseconds))");
        return format;
    }

    @NotNull public final String getDotPattern() {
        return "yyyy." + (String) "MM" + '.' + "dd";
    }

    @NotNull public final String getSlashPattern() {
        return "yyyy/" + (String) "MM" + '/' + "dd";
    }

  // Formats a chat timestamp depending on how long ago it lies
  @NotNull public final String formatChatTime(long time) {
    Locale defaultLocale;
    String format = new SimpleDateFormat("", Locale.getDefault())
        .format(time);
    Intrinsics.checkNotNullExpressionValue(format, "formatter.format(time)");
    // If the clock reads earlier than baseTime, only times at or after baseTime are formatted, and
    // they use chatTimeFormat.
    long currentTime = System.currentTimeMillis();

    String str = "";
    if (currentTime < baseTime) {
      if (time >= baseTime) {
        Date currentDate = new Date(time);
        defaultLocale = Locale.getDefault();
        return new SimpleDateFormat(chatTimeFormat, defaultLocale)
            .format(currentDate);
      }
    } else if (time >= baseTime) {
      // A time in the future returns the initial str unchanged.
      if (time > currentTime) {
        return str;
      }

      // A gap of 90,000,000 ms gives days 1, hours 25 and minutes 1500. The division truncates, so
      // 86,399,999 ms still gives days 0.
      long tempTime = currentTime - time;
      // Local hour of day, 0 to 23, which the branches below compare against elapsed hours.
      int currentHour = new Date(currentTime).getHours();

      int days = (int) (tempTime / 86400000L);
      int hours = (int) (tempTime / 3600000L);
      int minutes = (int) (tempTime / 60000L);
      if (days > 1) {
        defaultLocale = Locale.getDefault();
              str = new SimpleDateFormat("", defaultLocale)
              .format(Long.valueOf(time));
      Intrinsics.checkNotNullExpressionValue(str, "formatter.format(time)");
      return str;
      } else if (days == 1) {
        // Removes the one full day. With 25 elapsed hours and currentHour 0, 1 > 0 takes the first
        // pattern; with currentHour 9 it takes the second.
        hours = hours - 24;
        if (hours > currentHour) {
          defaultLocale = Locale.getDefault();
          return (new SimpleDateFormat("", defaultLocale).format(Long.valueOf(time)));
        } else {
          defaultLocale = Locale.getDefault();
          return new StringBuilder("").append(new SimpleDateFormat("", defaultLocale).format(Long.valueOf(time))).toString();
        }
      } else {
        // range keeps minutes only when it lies from 1 to 59. Below one hour minutes is at most
        // 59, so range is 0 only for gaps under one minute.
        int range = 1 <= minutes && 59 >= minutes ? minutes : 0;

        if (hours > 0) {
          // With 3 elapsed hours and currentHour 10 the first pattern is used. With 3 elapsed
          // hours and currentHour 2 the second is used.
          if (currentHour > hours) {

            defaultLocale = Locale.getDefault();
            return (new SimpleDateFormat("", defaultLocale).format(Long.valueOf(time)));
          } else {
            defaultLocale = Locale.getDefault();
            return new StringBuilder("").append(new SimpleDateFormat("", defaultLocale).format(Long.valueOf(time))).toString();
          }
        } else {
          // A gap under a minute returns the initial str. Otherwise, for example at 125,000 ms,
          // minutes is 2 and the result is that count followed by a suffix.
          if (range == 0) {
            return str;
          }

          StringBuilder sb = new StringBuilder();
          sb.append(minutes);
          sb.append("");
          String sb2 = sb.toString();
          return sb2;
        }
      }
    }
    // Reached only for times before baseTime, in either clock branch.
    return "?";
  }

    // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday)
    @NotNull public final String getWeekdayName(long time) {
        // Calendar.getInstance uses the default time zone, so the weekday is the local one for
        // time.
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(calendar, "calendarUser");
        calendar.setTimeInMillis(time);
        String name;
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                name = "";
                break;
            case 2:
                name = "";
                break;
            case 3:
                name = "";
                break;
            case 4:
                name = "";
                break;
            case 5:
                name = "";
                break;
            case 6:
                name = "";
                break;
            case 7:
                name = "";
                break;
            default:
                name = "";
                break;
        }
        return name;
    }

  @NotNull public final String formatDateOnly(long time) {
    Calendar calendarUser = Calendar.getInstance();
    Intrinsics.checkNotNullExpressionValue(calendarUser, "calendarUser");
    calendarUser.setTimeInMillis(time == ((long) 0) ? System.currentTimeMillis() : time);

    Calendar calendarCurrent = Calendar.getInstance();
    Intrinsics.checkNotNullExpressionValue(calendarCurrent, "calendarCurrent");
    calendarCurrent.setTimeInMillis(System.currentTimeMillis());

    // Fields 1, 2 and 6 are YEAR, MONTH and DAY_OF_YEAR. In the same year, a matching month and
    // day picks one pattern and any difference picks the other. A different year uses a third
    // pattern.
    int Y = calendarUser.get(1) - calendarCurrent.get(1);
    if (Y == 0) {
      int M = calendarUser.get(2) - calendarCurrent.get(2);
      int D = calendarUser.get(6) - calendarCurrent.get(6);
      return (M != 0 || D != 0) ?
              formatWithPattern(time, "") : formatWithPattern(time, "");
    }
    return formatWithPattern(time, "");
  }

  @NotNull public final String formatRelativeDate(long time) {
    String str;
    Calendar calendarUser = Calendar.getInstance();
    Intrinsics.checkNotNullExpressionValue(calendarUser, "calendarUser");
    calendarUser.setTimeInMillis(time == ((long) 0) ? System.currentTimeMillis() : time);

    Calendar calendarCurrent = Calendar.getInstance();
    long currentTime = System.currentTimeMillis();
    Intrinsics.checkNotNullExpressionValue(calendarCurrent, "calendarCurrent");
    calendarCurrent.setTimeInMillis(currentTime);

    // Field 1 is YEAR, so Y of -1 means the previous year. Any other nonzero gap formats as
    // yyyy-MM-dd.
    int Y = calendarUser.get(1) - calendarCurrent.get(1);
    if (Y != 0) {
      if (Y != -1) {
        str = formatWithPattern(time, "yyyy-MM-dd");
      } else {
        // Previous year: compare as if the current month and day followed on from it
        int M = calendarUser.get(2) - (calendarCurrent.get(2) + 12);
        // MONTH runs 0 to 11. A time in month 11 seen from month 0 gives M = 11 - 12 = -1, the
        // only case that reaches the day check. Month 10 gives -2 and uses the pattern.
        if (M != -1) {
          str = formatWithPattern(time, "");
        } else {
          // Field 5 is DAY_OF_MONTH. Day 31 seen from day 1 gives 31 - 32 = -1. Day 28 seen from
          // day 2 gives -5, which lies in -6 to -2 and returns the weekday name. The fixed 31 is
          // used whatever the earlier month's length.
          int D = calendarUser.get(5) - (calendarCurrent.get(5) + 31);
          if (D == -1) {
            str = "";
          } else if (D <= -2 && D > -7) {
            str = getWeekdayName(time);
          } else {
            str = formatWithPattern(time, "");
          }
        }
      }
    } else {
      // Month is checked before day, so a one-day gap across a month boundary (M = -1, D = -1)
      // takes the pattern branch, not the D == -1 case.
      int M = calendarUser.get(Calendar.MONTH) - calendarCurrent.get(Calendar.MONTH);
      int D = calendarUser.get(Calendar.DAY_OF_YEAR) - calendarCurrent.get(Calendar.DAY_OF_YEAR);
      if (M != 0) {
        str = formatWithPattern(time, "");
      } else if (D == 0) {
        str = formatWithPattern(time, "");
      } else if (D != -1) {
        // Two to six days back gives the weekday name. D of -7 or less, or a later day of the same
        // month, uses the pattern.
        str = D <= -2 && D > -7 ? getWeekdayName(time)
            : formatWithPattern(time, "");
      } else {
        str = "";
      }
    }
    return  str;
  }
}
