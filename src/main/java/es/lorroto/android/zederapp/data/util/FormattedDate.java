/*
 * Formats a timestamp given in seconds as display text, chosen by a DateType. The fixed formats
 * render in UTC through Joda-Time. The smart variants pass the value to SmartDateLabel with a
 * reference time, the Tomorrow and Yesterday labels and an hour offset. The text is rebuilt on
 * every toString call.
 */
package es.lorroto.android.zederapp.data.util;

import es.lorroto.android.zederapp.data.SmartDateLabel;
import es.lorroto.android.zederapp.data.model.DateType;

import java.util.Calendar;

import org.joda.time.Instant;

public class FormattedDate {
    private int timezoneOffset = 0;
    private long timestamp;
    private String title;
    private String tomorrowText = "Tomorrow";
    private String yesterdayText = "Yesterday";
    private String displayText = "-";
    private DateType dateType;
    private Long referenceTime;

    public FormattedDate(Long timestamp, String title, DateType dateType, Long referenceTime, int timezoneOffset) {
        // A null timestamp leaves the field at 0, which renders as 1970-01-01 00:00 in UTC.
        if (timestamp != null) {
            this.timestamp = timestamp;
        }

        this.title = title;
        this.dateType = dateType;
        this.referenceTime = referenceTime;
        this.timezoneOffset = timezoneOffset;
    }

    public FormattedDate(Long timestamp, String title, DateType dateType, Long referenceTime) {
        // Uses the device zone's current offset, taken once when the object is built.
        this(timestamp, title, dateType, referenceTime, getTimezoneOffsetHours());
    }

    // Offset of the default time zone at the current instant, in whole hours
    public static int getTimezoneOffsetHours() {
        // Integer division truncates, so an offset of 7200000 ms gives 2 and 19800000 ms (5.5
        // hours) gives 5.
        return org.joda.time.DateTimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60 / 60;
    }

    @Override
    public String toString() {
        updateDisplayText();
        return displayText;
    }

    private void updateDisplayText() {
        // The stored value is in seconds; for example 1000 becomes 1000000 ms.
        long millis = timestamp * 1000L;
        Instant dateTime = new Instant(millis);

        // A null dateType throws NullPointerException in this switch.
        switch (this.dateType) {
            case DATE:
                // withZoneUTC ignores timezoneOffset, so DATE, DATETIME and TIME print UTC wall
                // time.
                displayText = dateTime.toString(org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd").withZoneUTC());
                break;
            case DATETIME:
                displayText = dateTime.toString(org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").withZoneUTC());
                break;
            case TIME:
                displayText = dateTime.toString(org.joda.time.format.DateTimeFormat.forPattern("HH:mm").withZoneUTC());
                break;

            case SMARTDATE:
            case SMARTDATETIME:
                // Without a reference time the current clock is used, so the smart label depends
                // on when toString runs.
                long referenceMillis = referenceTime != null ? referenceTime : Calendar.getInstance().getTimeInMillis();
                displayText = new SmartDateLabel(millis, title, referenceMillis, dateType, tomorrowText, yesterdayText, timezoneOffset).toString();
                break;
        }
    }
}
