package com.beldavio.voice.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils
{

    /**
     * Whole hours from date1 to date, truncated. Returns 0 when either is null or date is not
     * later. For example, 90 minutes apart gives 1.
     */
    public static int hoursBetween(Date date, Date date1)
    {
        int i = 0;
        if(date != null && date1 != null)
        {
            long l = date.getTime() - date1.getTime();
            if(l > 0L)
                i = (int)(l / 1000L / 60L / 60L);
        }
        return i;
    }

    public static String now()
    {
        return (new SimpleDateFormat(DATE_TIME_PATTERN)).format(new Date());
    }

    public static String formatMillis(long millis)
    {
        return (new SimpleDateFormat(DATE_TIME_PATTERN)).format(new Date(millis));
    }

    /**
     * Compares the yyyy-MM-dd prefix of strdate with today's. A null or shorter-than-10 string is
     * caught and gives false.
     */
    public static boolean isSameDay(String strdate)
    {
        boolean flag = false;
        try
        {
            String s = now().substring(0, 10);
            if(s.equals(strdate.substring(0, 10)))
                flag = true;
            return flag;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Same rule as hoursBetween but in minutes, so 119 seconds apart gives 1.
     */
    public static int minutesBetween(Date date, Date date1)
    {
        int i = 0;
        if(date != null && date1 != null)
        {
            long l = date.getTime() - date1.getTime();
            if(l > 0L)
                i = (int)(l / 1000L / 60L);
        }
        return i;
    }

    /**
     * Returns null when s does not match DATE_TIME_PATTERN.
     */
    public static Date parseDateTime(String s)
    {
        Date date;
        try
        {
            date = (new SimpleDateFormat(DATE_TIME_PATTERN)).parse(s);
        }
        catch(ParseException parseexception)
        {
            parseexception.printStackTrace();
            date = null;
        }
        return date;
    }

    public static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static String TIME_PATTERN = "HH:mm:ss";
}
