/*
 * Converts between epoch milliseconds, Date objects and fixed-pattern date strings, and compares
 * such strings. Methods that parse or format create a new SimpleDateFormat on each call, using the
 * default time zone and locale, so no formatter is shared between calls. Parsing methods catch
 * ParseException, print the stack trace and return a fallback value instead of throwing: false, 0,
 * null or the current time. Several helpers chain together. getMdDate and getTime parse through
 * changeToDate, pull out fields with the single-field formatters, and pad them with
 * showTimeFormat. getDateTime formats milliseconds via changeToTimeStr and then slices the string
 * by position.
 */
package com.quanovo.commonlib.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Description 日期转换
 */
public class DateUtils
{
    /**
     * 获取当前时间戳
     */
    public static long getCurTimeStamp(){
        // Calendar.getInstance() starts at the current instant, so this equals the system clock in
        // milliseconds at the moment of the call.
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }
    /**
     * 获取当前日期(yyyy-MM-dd)
     */
    public static String getCurrentDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * 获取今天时间（yyyy-MM-dd HH:mm:00）
     */
    public static String getCurrentTimes(){
        // The pattern writes a literal 00 where the seconds would go, so a clock reading of
        // 14:37:52 is shown as 14:37:00.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * 获取当前日期(yyyy-MM-dd HH:mm:ss)
     */
    public static String getCurrentTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * 时间格式转换
     */
    public static String showTimeFormat(int time) {
        //时间格式转换
        String s1;
        // Adds one leading zero below 10: 7 gives "07" and 12 gives "12". A negative value is also
        // below 10, so -3 gives "0-3".
        if (time < 10)
        {
            s1 = "0" + time;
        }
        else
        {
            s1 = "" + time;
        }
        return s1;
    }

    /**
     * 判断是否是同一天
     */
    public static boolean isSameDay(String time1, String time2){
        boolean bool = false;
        // Both strings parse to local midnight of their day, so equal millisecond values mean the
        // same calendar date. Parsing stops after the date part, so any trailing time text is
        // ignored.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = sdf.parse(time1);
            Date date2 = sdf.parse(time2);
            long dateTime1 = date1.getTime();
            long dateTime2 =date2.getTime();
            if (dateTime1 == dateTime2){
                bool = true;
            }
            // If either string fails to parse, bool stays false, so unparseable input reads as
            // "not the same day".
            return bool;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * 时间比较大小
     */
    public static boolean timeComparator(String time1, String time2){
        boolean bool = false;
        // Returns true only when time1 is strictly earlier than time2 at minute precision. Equal
        // times, a later time1 or a parse failure all give false.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date1 = sdf.parse(time1);
            Date date2 = sdf.parse(time2);
            long dateTime1 = date1.getTime();
            long dateTime2 =date2.getTime();
            if (dateTime1 < dateTime2){
                bool = true;
            }
            return bool;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * 时间大小比较
     */
    public static int dateComparator(String time1, String time2){
        // Returns 1, -1 or 0 as time1 is after, before or equal to time2 at minute precision. Any
        // seconds in the text are left unparsed.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date1 = sdf.parse(time1);
            Date date2 = sdf.parse(time2);
            if (date1.getTime() > date2.getTime()){
                return 1;
            } else if (date1.getTime()<date2.getTime()){
                return -1;
            } else if (date1.getTime() == date2.getTime()){
                return 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, because the three comparisons above cover every
        // pair of long values. A parse failure therefore looks the same as equality.
        return 0;
    }

    /**
     * 时间大小比较(yyyy-MM-dd HH:mm:ss)
     */
    public static int TimeComparator(String time1, String time2){
        // Works like dateComparator but to the second. Input without seconds fails to parse and
        // returns 0.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = sdf.parse(time1);
            Date date2 = sdf.parse(time2);
            if (date1.getTime() > date2.getTime()){
                return 1;
            } else if (date1.getTime()<date2.getTime()){
                return -1;
            } else if (date1.getTime() == date2.getTime()){
                return 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 时间比较大小两个时间相差的毫秒
     */
    public static long compareToCurrentTime(String timeStr){
        // Positive when timeStr lies in the future and negative when it lies in the past. For
        // example, a time 90 seconds ahead gives about 90000, less the seconds already elapsed in
        // the current minute. Zero also stands for a parse failure.
        long mistiming = 0;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = sdf.parse(timeStr);
            long dateTime = date.getTime();
            long currentTime = System.currentTimeMillis();
            mistiming = dateTime - currentTime;
            return mistiming;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mistiming;
    }

    /**
     * 时间是否相差一天
     */
    public static boolean isGapOneDay(String timeStr1, String timeStr2){
        // Parses both strings as local midnights and is true only when timeStr1 is one day after
        // timeStr2. Argument order matters: swapping the arguments gives false.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date chooseDate =  sdf.parse(timeStr1);
            Date currentDate = sdf.parse(timeStr2);
            Calendar calCurrent = new GregorianCalendar();
            Calendar calSelected = new GregorianCalendar();
            calCurrent.setTime(chooseDate);
            calSelected.setTime(currentDate);
            // The division runs in long arithmetic and truncates before the result is stored as a
            // double. Only a difference of at least 24 and under 48 hours yields exactly 1.
            double dayDiff = (calCurrent.getTimeInMillis() - calSelected.getTimeInMillis()) / (24 * 60 * 60 * 1000);
            if (dayDiff == 1){
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 时间月份转换
     */
    public static String getMonth(Date time) {
        // Pattern M gives the month without padding, 1 to 12.
        SimpleDateFormat format = new SimpleDateFormat("M");
        String month = format.format(time);

        return month;
    }

    /**
     * 时间天转换
     */
    public static String getDay(Date time) {
        // Pattern d gives the day of month without padding, 1 to 31.
        SimpleDateFormat format = new SimpleDateFormat("d");
        String day = format.format(time);

        return day;
    }

    /**
     * 时间月份加日
     */
    public static String getMdDate(String timestamps){
        String momthDay = "";
        int month;
        int Day;

        // The input is yyyy-MM-dd HH:mm text parsed by changeToDate, not milliseconds. Month 3 and
        // day 7 come back padded as "03-07".
        Date date = changeToDate(timestamps);
        month = Integer.parseInt(getMonth(date));
        Day = Integer.parseInt(getDay(date));
        momthDay = showTimeFormat(month) + "-" + showTimeFormat(Day);
        return momthDay;
    }

    /**
     * 时间格式化(yyyy-MM-dd)
     */
    public static String getDate(String time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String d = null;
        try {
            // Parsing and then re-formatting normalises the text. Trailing content is dropped, and
            // lenient fields roll over, so month 13 becomes January of the next year. A parse
            // failure returns null.
            Date date = sdf.parse(time);
            d = sdf.format(new Date(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }
    /**
     * 时间格式化(yyyy-MM-dd HH:mm)
     */
    public static String getDateAndTime(String time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String d = null;
        try {
            // Does the same normalising round trip as getDate, but keeps hours and minutes.
            Date date = sdf.parse(time);
            d = sdf.format(new Date(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Shared parser for getMdDate and getTime. It returns null when the text does not start with
     * the yyyy-MM-dd HH:mm layout.
     */
    public static Date changeToDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getHour(Date dateTime) {
        // Pattern H is the hour of day, 0 to 23, without padding.
        SimpleDateFormat format = new SimpleDateFormat("H");
        String hour = format.format(dateTime);

        return hour;
    }

    public static String getMinute(Date dateTime) {
        // Pattern m is the minute, 0 to 59, without padding.
        SimpleDateFormat format = new SimpleDateFormat("m");
        String minute = format.format(dateTime);

        return minute;
    }
    /**
     * 时间转换
     */
    public static String getTime(String time) {
        // Extracts HH:mm from yyyy-MM-dd HH:mm text. For example, hour 9 and minute 5 become
        // "09:05".
        Date date = changeToDate(time);
        String hour = getHour(date);
        String minute = getMinute(date);
        String time2 = DateUtils.showTimeFormat(Integer.parseInt(hour))
                + ":" + DateUtils.showTimeFormat(Integer.parseInt(minute));
        return time2;
    }

    /**
     * 毫秒转换为日期
     */
    public static String changeToTimeStr(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String timeStr = date;
        // The string must hold decimal epoch milliseconds. Otherwise Long.valueOf throws
        // NumberFormatException, which is not caught here.
        long ll = Long.valueOf(timeStr);
        Date d;
        d = new Date(ll);
        timeStr = simpleDateFormat.format(d);
        return timeStr;
    }

    /**
     * 毫秒转换为时分
     */
    public static String changeTimeToStr(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        String timeStr = date;
        long ll = Long.valueOf(timeStr);
        Date d;
        d = new Date(ll);
        timeStr = simpleDateFormat.format(d);
        return timeStr;
    }

    /**
     * 毫秒转换为年月日
     */
    public static String changeToDateStr(String date) {
        // The dot-separated layout matches what getStringToDate parses back into milliseconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy.MM.dd");
        String timeStr = date;
        long ll = Long.valueOf(timeStr);
        Date d;
        d = new Date(ll);
        timeStr = simpleDateFormat.format(d);
        return timeStr;
    }

    /**
     * 日期字符串(yyyy.MM.dd)转换为毫秒
     */
    public static long getStringToDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        // date starts as the current time, so a parse failure returns "now" rather than an error
        // value. A successful parse gives local midnight of that day.
        Date date = new Date();
        try{
            date = dateFormat.parse(dateString);
        } catch(ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 毫秒转换为 yy/M/d
     */
    public static String getDateTime(String time) {
        // For four-digit years, times is the 19-character yyyy-MM-dd HH:mm:ss form, so fixed
        // offsets apply. Offsets 2 to 4 hold the two-digit year, and offsets 5 and 8 hold the tens
        // digits of month and day.
        String times = changeToTimeStr(time);
        String times_year = times.substring(2, 4);
        String times_month = times.substring(5, 6);
        String times_day = times.substring(8, 9);

        String year = times_year;

        String month;

        // A zero tens digit means only the units digit is kept. Month "03" becomes "3", while "11"
        // stays "11".
        if (times_month.equals("0")) {
            month = times.substring(6, 7);
        } else {
            month = times.substring(5, 7);
        }
        String day;
        if (times_day.equals("0")) {
            day = times.substring(9, 10);
        } else {
            day = times.substring(8, 10);
        }

        String latestTime = year + "/" + month + "/" + day;
        return latestTime;
    }
    /**
     * 转换时间yyyy-MM-dd 到 yy/M/d
     */
    public static String getStuDateTime(String time) {
        // Applies the same slicing as getDateTime directly to the input. The input needs the
        // yyyy-MM-dd layout and at least ten characters, or substring throws
        // StringIndexOutOfBoundsException.
        String times = time;
        String times_year = times.substring(2, 4);
        String times_month = times.substring(5, 6);
        String times_day = times.substring(8, 9);

        String year = times_year;

        String month;

        if (times_month.equals("0")) {
            month = times.substring(6, 7);
        } else {
            month = times.substring(5, 7);
        }
        String day;
        if (times_day.equals("0")) {
            day = times.substring(9, 10);
        } else {
            day = times.substring(8, 10);
        }

        String latestTime = year + "/" + month + "/" + day;
        return latestTime;
    }
}
