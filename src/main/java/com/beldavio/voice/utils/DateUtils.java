package com.beldavio.voice.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils
{

    /**
     * Whole hours from start to end, truncated. Returns 0 when either is null or end is not
     * later. For example, 90 minutes apart gives 1.
     */
    public static int hoursBetween(Date end, Date start)
    {
        int hours = 0;
        if(end != null && start != null)
        {
            long millis = end.getTime() - start.getTime();
            if(millis > 0L)
                hours = (int)(millis / 1000L / 60L / 60L);
        }
        return hours;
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
     * Compares the yyyy-MM-dd prefix of dateText with today's. A null or shorter-than-10 string is
     * caught and gives false.
     */
    public static boolean isSameDay(String dateText)
    {
        boolean sameDay = false;
        try
        {
            String today = now().substring(0, 10);
            if(today.equals(dateText.substring(0, 10)))
                sameDay = true;
            return sameDay;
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
    public static int minutesBetween(Date end, Date start)
    {
        int minutes = 0;
        if(end != null && start != null)
        {
            long millis = end.getTime() - start.getTime();
            if(millis > 0L)
                minutes = (int)(millis / 1000L / 60L);
        }
        return minutes;
    }

    /**
     * Returns null when text does not match DATE_TIME_PATTERN.
     */
    public static Date parseDateTime(String text)
    {
        Date date;
        try
        {
            date = (new SimpleDateFormat(DATE_TIME_PATTERN)).parse(text);
        }
        catch(ParseException e)
        {
            e.printStackTrace();
            date = null;
        }
        return date;
    }

    public static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static String TIME_PATTERN = "HH:mm:ss";
}
