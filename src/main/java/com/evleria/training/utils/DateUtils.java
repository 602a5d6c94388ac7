/*
 * Provides static date helpers built on SimpleDateFormat and Calendar: formatting and parsing with
 * the pattern constants below, month stepping and comparison, relative elapsed-time labels,
 * weekday lookup, day counts and second-to-clock conversion. Most methods that take strings parse
 * them through stringToDate, which returns null instead of throwing when the text does not match
 * the pattern, while parse substitutes the current time.
 */
package com.evleria.training.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化类
 */
public class DateUtils {

    /**
     * Millisecond durations. The month and year values are fixed approximations, not calendar
     * lengths: ONE_MONTH is 30 days and ONE_YEAR is 12 × 30 = 360 days.
     */
    public static final long ONE_MINUTE = 1000L * 60L;
    public static final long ONE_HOUR = 1000L * 60L * 60L;
    public static final long ONE_DAY = 24L * ONE_HOUR;
    public static final long TWO_DAY = 2L * ONE_DAY;
    public static final long ONE_WEEK = 7L * ONE_DAY;
    public static final long ONE_MONTH = 30L * ONE_DAY;
    public static final long ONE_YEAR = 12L * ONE_MONTH;
    /**
     * SimpleDateFormat patterns: HH is the 24-hour hour, MM is the zero-padded month and mm is the
     * minute. M_D_SLASH uses unpadded M and d, so month 5 day 9 renders as 5/9.
     */
    public static final String Y = "yyyy";
    public static final String Y_M = "yyyy-MM";
    public static final String M = "MM";
    public static final String Y_M_D = "yyyy-MM-dd";
    public static final String YMD_SLASH = "yyyy/MM/dd";
    public static final String YMD = "yyyyMMdd";
    public static final String Y_M_D_DOT = "yyyy.MM.dd";
    public static final String M_D_SLASH = "M/d";
    public static final String M_D = "MM-dd";
    public static final String H_M = "HH:mm";
    public static final String H_M_S = "HH:mm:ss";
    public static final String Y_M_D_H_M = "yyyy-MM-dd HH:mm";
    public static final String Y_M_D_H_M_DOT = "yyyy.MM.dd HH:mm";
    public static final String Y_M_D_H_M_S = "yyyy-MM-dd HH:mm:ss";
    public static final String Y_M_D_H_M_S_S = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String M_D_H_M = "MM-dd HH:mm";
    public static final String M_S = "mm:ss";
    public static final String YMD_SLASH_HAN = "yyyy年MM月dd日";

    /**
     * 日期格式化.
     *
     * @param date: 待格式化的日期
     * @param DATE_FORMAT: 现在的格式
     * @return 格式化后的日期
     */
    public static String format(Date date, String DATE_FORMAT) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // callers; the default locale is used.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 日期解析, 解析失败时返回当前时间.
     *
     * @param time:        待解析的日期
     * @param DATE_FORMAT: 现在的格式
     * @return 解析后的日期
     */
    public static Date parse(String time, String DATE_FORMAT) {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        // Starts as the current time, so a ParseException leaves "now" as the result instead of
        // null.
        Date date = new Date();
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 返回上一个月.
     *
     * @param date:        待格式化的日期
     * @param DATE_FORMAT: 现在的格式
     * @return 格式化后的日期
     */
    public static String getPrevMonth(String date, String DATE_FORMAT) {
        // The text is parsed and re-formatted with the same pattern. Calendar.add keeps the day
        // valid, so stepping back from day 31 into a 30-day month gives day 30.
        Date date2 = stringToDate(date, DATE_FORMAT);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date2);
        c1.add(Calendar.MONTH, -1);
        date2 = c1.getTime();
        return format(date2, DATE_FORMAT);
    }

    /**
     * 返回下个月.
     *
     * @param date:        待格式化的日期
     * @param DATE_FORMAT: 现在的格式
     * @return 格式化后的日期
     */
    public static String getNextMonth(String date, String DATE_FORMAT) {
        Date date2 = stringToDate(date, DATE_FORMAT);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date2);
        // Moves forward one month with the same day clamping as getPrevMonth; a December date
        // rolls into January of the next year.
        c1.add(Calendar.MONTH, 1);
        date2 = c1.getTime();
        return format(date2, DATE_FORMAT);
    }

    /**
     * 比较指定日期与比较日期的年份和月份.
     *
     * @param date:          指定日期
     * @param pastDate:      比较日期
     * @param format:现在的格式
     */
    public static boolean isMoreMonth(String date, String pastDate, String format) {
        Calendar dateCal = Calendar.getInstance();
        Date dt = stringToDate(date, format);
        Date pastDt = stringToDate(pastDate, format);
        dateCal.setTime(dt);
        // pastCal is cloned from dateCal so both use the same time zone and calendar settings
        // before its time is replaced.
        Calendar pastCal = (Calendar) dateCal.clone();
        pastCal.setTime(pastDt);
        int lastMonth = dateCal.get(Calendar.MONTH);
        int lastYear = dateCal.get(Calendar.YEAR);
        int pastMonth = pastCal.get(Calendar.MONTH);
        int pastYear = pastCal.get(Calendar.YEAR);
        // True only when date's year-month comes strictly before pastDate's, and days are ignored.
        // Example: month 3 against month 5 of the same year gives true, while two dates in the
        // same month give false.
        return (lastYear < pastYear || (lastYear == pastYear && lastMonth < pastMonth));
    }

    /**
     * 比较指定日期与比较日期的年份和月份.
     *
     * @param date:          指定日期;
     * @param pastDate:      比较日期;
     * @param format:现在的格式;
     */
    public static boolean isLessMonth(String date, String pastDate, String format) {
        Calendar dateCal = Calendar.getInstance();
        Date dt = stringToDate(date, format);
        Date pastDt = stringToDate(pastDate, format);
        dateCal.setTime(dt);
        Calendar pastCal = (Calendar) dateCal.clone();
        pastCal.setTime(pastDt);
        int lastMonth = dateCal.get(Calendar.MONTH);
        int lastYear = dateCal.get(Calendar.YEAR);
        int pastMonth = pastCal.get(Calendar.MONTH);
        int pastYear = pastCal.get(Calendar.YEAR);
        // Mirror of isMoreMonth: true only when date's year-month comes strictly after pastDate's.
        // A shared month gives false in both methods.
        return (lastYear > pastYear || (lastYear == pastYear && lastMonth > pastMonth));
    }

    /**
     * 获取该时间的精简格式.
     *
     * @param context:上下文
     * @param millTime:待格式化的毫秒值
     * @param fmt:        想要的时间格式
     * @return 处理后的字符串
     */
    public static String passedTime(Context context, Long millTime, String fmt) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt, Locale.getDefault());
        // The millisecond value is formatted with fmt and then reparsed by the String overload, so
        // any precision finer than the pattern is dropped before the comparison.
        String time = simpleDateFormat.format(new Date(millTime));
        return passedTime(context, time, fmt);
    }

    /**
     * 获取该时间的精简格式.
     *
     * @param context:上下文
     * @param time:    待格式化的时间
     * @param fmt:        格式
     * @return 处理后的字符串
     */
    public static String passedTime(Context context, String time, String fmt) {
        context.getResources();
        SimpleDateFormat formatter = new SimpleDateFormat(fmt, Locale.getDefault());

        ParsePosition pos = new ParsePosition(0);
        // A null or empty time returns the "just now" label before any parsing.
        if (TextUtils.isEmpty(time))
            return "刚刚";

        Date strDate = formatter.parse(time, pos);
        long paramTime = strDate.getTime();//得到毫秒数
        long currTime = System.currentTimeMillis();//当前时间


        // The steps below compare calendar fields, from year down to minute, rather than elapsed
        // milliseconds.
        Calendar paramCal = Calendar.getInstance();
        paramCal.setTimeInMillis(paramTime);
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(currTime);


        int result = nowCal.get(Calendar.YEAR) - paramCal.get(Calendar.YEAR);

        // Any earlier year prints the full yyyy-MM-dd date, while a later year is treated as "just
        // now".
        if (result > 0) {
            return DateUtils.format(strDate, DateUtils.Y_M_D);
        }
        if (result < 0) {
            return "刚刚";
        }

        // The +1 on both sides cancels, so this is a plain month-of-year difference. An earlier
        // month prints MM-dd HH:mm, and a later month is treated as "just now".
        result = nowCal.get(Calendar.MONTH) + 1 - (paramCal.get(Calendar.MONTH) + 1);
        if (result > 0) {
            return DateUtils.format(strDate, DateUtils.M_D_H_M);
        }
        if (result < 0) {
            return "刚刚";
        }

        result = nowCal.get(Calendar.DAY_OF_MONTH) - paramCal.get(Calendar.DAY_OF_MONTH);
        // Two or more days back prints MM-dd HH:mm and exactly one prints the yesterday label with
        // HH:mm. Zero or a negative difference falls through to the hour and minute checks.
        if (result > 1) {
            return DateUtils.format(strDate, DateUtils.M_D_H_M);
        } else if (result == 1) {
            return String.format(Locale.getDefault(), "昨天 %s", DateUtils.format(strDate, DateUtils.H_M));
        }

        // Example: 09:20 checked at 11:05 on the same day gives an hour difference of 2 and the "2
        // hours ago" label. 11:02 checked at 11:05 gives 0 hours and then 3 minutes.
        result = nowCal.get(Calendar.HOUR_OF_DAY) - paramCal.get(Calendar.HOUR_OF_DAY);
        if (result > 0) {
            return String.format(Locale.getDefault(), "%d小时前", result);
        }
        result = nowCal.get(Calendar.MINUTE) - paramCal.get(Calendar.MINUTE);
        if (result > 0) {
            return String.format(Locale.getDefault(), "%d分钟前", result);
        }
        // Reached when neither the hour nor the minute difference is positive.
        return "刚刚";
    }

    /**
     * 判断指定日期是否为今天
     *
     * @param pTime：需要判断的时间
     * @param fmt：时间格式
     * @return 是否为今天
     */
    public static boolean isToday(String pTime, String fmt) {
        SimpleDateFormat format = new SimpleDateFormat(fmt, Locale.getDefault());
        String tTime = format.format(new Date());
        // The comparison is on text, so fmt sets the granularity. With Y_M_D any time today
        // matches, while with H_M_S only the current second does; pTime must already be in fmt.
        return pTime.equals(tTime);
    }

    /**
     * 比较两个日期的大小.
     *
     * @param date1：第一个日期;
     * @param date2：第二个日期;
     * @return int 1:第一个日期较晚, -1:第一个日期较早, 0:相等
     */
    public static int compareDate(String date1, String date2, String DATE_FORMAT) {
        Date dt1 = stringToDate(date1, DATE_FORMAT);
        Date dt2 = stringToDate(date2, DATE_FORMAT);
        // Both strings are parsed with DATE_FORMAT and then compared as Date values.
        return compareDate(dt1, dt2, DATE_FORMAT);
    }

    /**
     * @param date1：第一个日期;
     * @param date2：第二个日期;
     * @return int 1:第一个日期较晚, -1:第一个日期较早, 0:相等
     */
    public static int compareDate(Date date1, Date date2, String DATE_FORMAT) {
        // Compares epoch milliseconds, so any difference carried by the Date objects counts, even
        // below a pattern's precision.
        if (date1.getTime() > date2.getTime()) {
            return 1;
        } else if (date1.getTime() < date2.getTime()) {
            return -1;
        } else {
            return 0;
        }
    }

    public static Date stringToDate(String strDate, String DATE_FORMAT) {
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        ParsePosition pos = new ParsePosition(0);
        // Parsing with a ParsePosition returns null instead of throwing when the text does not
        // match. Parsing stops at the end of the match, so trailing text is ignored.
        return formatter.parse(strDate, pos);
    }

    /**
     * 返回一段时间天数最后一天
     *
     * @param date1:       开始时间
     * @param DATE_FORMAT: 日期格式
     * @param daysLater:持续时间天数
     * @return 返回最后一天的日期
     */
    public static String daysLater(String date1, String DATE_FORMAT, int daysLater) {
        Date date2 = DateUtils.stringToDate(date1, DATE_FORMAT);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date2);
        // The count includes the start day, so it is reduced by one first. A daysLater of 1
        // returns the start date, and 7 returns the date six days later.
        daysLater--;
        c1.add(Calendar.DAY_OF_MONTH, daysLater);
        Date date3 = c1.getTime();
        return format(date3, DATE_FORMAT);
    }


    /**
     * 把时间戳转换成时间对象.
     *
     * @param time：时间戳
     * @return 时间对象
     */
    public static Date longToDate(Long time) {
        return new Date(time);
    }

    /**
     * 判断当前日期是星期几.
     *
     * @param dt：日期对象
     * @return int 当前日期是星期几(1-->7:代表星期一至星期日)
     */
    public static int getWeek(Date dt) {
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        // Calendar numbers Sunday as 1 through Saturday as 7; this switch remaps the days to
        // Monday 1 through Sunday 7.
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return 1;
            case Calendar.TUESDAY:
                return 2;
            case Calendar.WEDNESDAY:
                return 3;
            case Calendar.THURSDAY:
                return 4;
            case Calendar.FRIDAY:
                return 5;
            case Calendar.SATURDAY:
                return 6;
            case Calendar.SUNDAY:
                return 7;
            default:
                return 1;
        }
    }

    /**
     * 判断当前日期是星期几.
     *
     * @param date：字符串日期
     * @param format:    字符串日期格式
     * @return int 当前日期是星期几(1-->7:代表星期一至星期日)
     */
    public static int getWeek(String date, String format) {
        // The string is parsed with format and then mapped by the Date overload.
        return getWeek(stringToDate(date, format));
    }

    /**
     * 判断当前日期是星期几.
     *
     * @param dt：日期
     * @return String 当前日期是星期几(一至日)
     */
    public static String getWeekOfDate(Date dt, String fmt) {
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        String s;
        // Maps each DAY_OF_WEEK to the Chinese numeral for Monday through Saturday, or to the
        // character for Sunday. The default branch also yields the Sunday character.
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                s = "一";
                break;
            case Calendar.TUESDAY:
                s = "二";
                break;
            case Calendar.WEDNESDAY:
                s = "三";
                break;
            case Calendar.THURSDAY:
                s = "四";
                break;
            case Calendar.FRIDAY:
                s = "五";
                break;
            case Calendar.SATURDAY:
                s = "六";
                break;
            case Calendar.SUNDAY:
                s = "日";
                break;
            default:
                s = "日";
                break;
        }
        return s;
    }

    /**
     * 判断当前日期是星期几.
     *
     * @param date：字符串日期
     * @param format:    字符串日期格式
     * @return String 当前日期是星期几(一至日)
     */
    public static String getWeekOfDate(String date, String format) {
        // Parses with format and then applies the same weekday mapping as the Date overload.
        Date dt = stringToDate(date, format);
        Calendar c = Calendar.getInstance();
        c.setTime(dt);
        String s;
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                s = "一";
                break;
            case Calendar.TUESDAY:
                s = "二";
                break;
            case Calendar.WEDNESDAY:
                s = "三";
                break;
            case Calendar.THURSDAY:
                s = "四";
                break;
            case Calendar.FRIDAY:
                s = "五";
                break;
            case Calendar.SATURDAY:
                s = "六";
                break;
            case Calendar.SUNDAY:
                s = "日";
                break;
            default:
                s = "日";
                break;
        }
        return s;
    }

    /**
     * 计算两个日期之间包含的天数(含首尾两天).
     */
    public static long getTimeDifference(Date date, Date date2) {
        // Integer division drops partial days, and adding 1 makes the count include both ends. Two
        // dates at the same time of day three days apart give 3 + 1 = 4, and a 36-hour gap gives 1
        // + 1 = 2.
        long day = (date2.getTime() - date.getTime()) / ONE_DAY;
        System.out.println(day);
        day = day + 1;
        return day;
    }

    public static long getTimeDifference(String date, String date2, String fmt) {
        Date date3 = DateUtils.stringToDate(date, fmt);
        Date date4 = DateUtils.stringToDate(date2, fmt);
        // Both strings are parsed with fmt before the Date overload counts the days.
        return getTimeDifference(date3, date4);
    }

    /**
     * 比较两个时间相差是否超过5分钟;
     *
     * @param date:开始时间
     * @param date2：结束时间
     * @param fmt：时间格式
     * @return boolean:是否超过5分钟, 任一时间为空时返回true
     */
    public static boolean isExcessFiveMinute(String date, String date2, String fmt) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(date2)) {
            // An empty input is treated as exceeding the limit.
            return true;
        }
        boolean isExcess = false;
        try {
            Date date3 = DateUtils.stringToDate(date, fmt);
            Date date4 = DateUtils.stringToDate(date2, fmt);

            // The difference is in whole minutes from date to date2, truncated. A gap of 4 min 59
            // s gives 4, and date2 earlier than date gives a negative value; both leave false. If
            // either string fails to parse, the null Date throws, and the catch also leaves false.
            long r = (date4.getTime() - date3.getTime()) / ONE_MINUTE;
            if (r >= 5) {
                isExcess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isExcess;
    }

    /**
     * 将秒转换为 小时:分:秒, 不足一小时时为 分:秒.
     *
     * @param second:秒;
     * @return String:小时:分:秒;
     */
    public static String secondToTime(long second) {
        // Days are folded back into hours, so days never appear in the output. Example: 90000
        // seconds gives 1 day with 3600 left over, then hours = 24 + 1 = 25, and the result is
        // 25:00:00.
        long days = second / 86400;            //转换天数
        second = second % 86400;            //剩余秒数
        long hours = days * 24 + second / 3600;            //转换小时
        second = second % 3600;                //剩余秒数
        long minutes = second / 60;            //转换分钟
        second = second % 60;                //剩余秒数

        // Below one hour only mm:ss is shown, and every field under 10 gets a leading zero. So 59
        // gives 00:59 and 3725 gives 01:02:05.
        if (0 >= hours) {
            return (minutes < 10 ? "0" + minutes : minutes) + ":" + (second < 10 ? "0" + second : second);
        } else {
            return (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (second < 10 ? "0" + second : second);
        }
    }

}
