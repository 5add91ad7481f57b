/*
 * Builds a short display label for a date relative to a reference date, computed once in the
 * constructor and returned by toString. Both dates are rendered in the locale's short date format
 * and compared as strings to tell same day, day before, day after, or any other day. SMARTDATE
 * shows the time, the yesterday or tomorrow label alone, or a year-month-day date; SMARTDATETIME
 * adds the time to every case. Any other DateType leaves the text as "-".
 */
package es.lorroto.android.zederapp.data;

import es.lorroto.android.zederapp.data.model.DateType;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class SmartDateLabel
{
    /**
     * Starts as "-" and is replaced only by the two format methods.
     */
    private String text;

    private String tomorrowLabel;
    private String yesterdayLabel;
    private String label;

    /**
     * endDate is the reference point that the start date is measured against; it is passed to the
     * formatters as nowDate.
     */
    public SmartDateLabel(DateTime startDate, String startLabel, DateTime endDate, DateType dateFormatType, String tomorrowLabel, String yesterdayLabel)
    {
        text = "-";
        this.label = startLabel;
        this.tomorrowLabel = tomorrowLabel;
        this.yesterdayLabel = yesterdayLabel;

        switch (dateFormatType)
        {
            case SMARTDATE:
                formatSmart(startDate, endDate);
                break;
            case SMARTDATETIME:
                formatSmartDateTime(startDate, endDate);
                break;
            default:
                break;
        }
    }

    public SmartDateLabel(long startDate, String startLabel, long endDate, DateType dateFormatType, String tomorrowLabel, String yesterdayLabel, int timeZoneOffset)
    {
        // Epoch millis are placed in a fixed offset of whole hours, so day boundaries follow that
        // offset: with offset 2, 23:30 UTC falls on the next calendar day.
        this(new DateTime(startDate).withZone(DateTimeZone.forOffsetHours(timeZoneOffset)), startLabel, new DateTime(endDate).withZone(DateTimeZone.forOffsetHours(timeZoneOffset)), dateFormatType, tomorrowLabel, yesterdayLabel);
    }

    private void formatSmart(DateTime date, DateTime nowDate)
    {
        // dates are compared by their formatted text
        org.joda.time.format.DateTimeFormatter dateFormatter = org.joda.time.format.DateTimeFormat.shortDate();
        // Comparing short-date strings matches by calendar day and ignores the time of day.
        String localizedDate = date.toString(dateFormatter);
        String localizedNowDate = nowDate.toString(dateFormatter);

        if (localizedNowDate.equals(localizedDate))
        {
            text = date.toString(org.joda.time.format.DateTimeFormat.forPattern("HH:mm"));
        }
        else if (nowDate.minusDays(1).toString(dateFormatter).equals(localizedDate))
        {
            // The reference minus one day formats to the same text, so the date is the day before
            // the reference.
            text = yesterdayLabel;
        }
        else if (nowDate.plusDays(1).toString(dateFormatter).equals(localizedDate))
        {
            text = tomorrowLabel;
        }
        else
        {
            // Two or more days away in either direction shows the yyyy-MM-dd form.
            text = date.toString(org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd"));
        }
    }

    /**
     * Uses the same day tests as formatSmart, but every result carries HH:mm; e.g. the day before
     * at 09:05 gives yesterdayLabel plus " 09:05".
     */
    private void formatSmartDateTime(DateTime date, DateTime nowDate)
    {
        org.joda.time.format.DateTimeFormatter dateFormatter = org.joda.time.format.DateTimeFormat.shortDate();
        String localizedDate = date.toString(dateFormatter);
        String localizedNowDate = nowDate.toString(dateFormatter);

        if (localizedNowDate.equals(localizedDate))
        {
            text = date.toString(org.joda.time.format.DateTimeFormat.forPattern("HH:mm"));
        }
        else if (nowDate.minusDays(1).toString(dateFormatter).equals(localizedDate))
        {
            text = yesterdayLabel + " " + date.toString(org.joda.time.format.DateTimeFormat.forPattern("HH:mm"));
        }
        else if (nowDate.plusDays(1).toString(dateFormatter).equals(localizedDate))
        {
            text = tomorrowLabel + " " + date.toString(org.joda.time.format.DateTimeFormat.forPattern("HH:mm"));
        }
        else
        {
            text = date.toString(org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * Returns the label built in the constructor; nothing changes it afterwards.
     */
    @Override
    public String toString()
    {
        return text;
    }
}
