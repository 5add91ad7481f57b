/*
 * Checks how FormattedDate renders one fixed seconds timestamp for each DateType. Each call takes
 * a reference time in milliseconds and an hour offset. The fixed formats print the timestamp in
 * UTC whatever the offset. The smart formats show only the time for the reference's own day,
 * Yesterday or Tomorrow for the neighbouring days, and the full date otherwise.
 */
package es.lorroto.android.zederapp.data.util;

import static org.junit.Assert.assertEquals;

import es.lorroto.android.zederapp.data.model.DateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormattedDateTest {

    // 2017-07-14 02:40:00 UTC, in seconds
    private static final long SECONDS = 1500000000L;
    /**
     * One hour in milliseconds, the unit of the reference time passed to FormattedDate.
     */
    private static final long HOUR = 3600 * 1000L;
    private static final long DAY = 24 * HOUR;

    private static String format(DateType type, long referenceMillis, int offsetHours) {
        // SECONDS is handed over in seconds and the reference in milliseconds, so the two units
        // must not be mixed.
        return new FormattedDate(SECONDS, "", type, referenceMillis, offsetHours).toString();
    }

    @Test
    public void fixedFormatsPrintTheTimestampInUtc() {
        // If offset 5 applied, the time would read 07:40, so these assertions show that the fixed
        // formats stay in UTC.
        assertEquals("2017-07-14", format(DateType.DATE, 0, 5));
        assertEquals("2017-07-14 02:40", format(DateType.DATETIME, 0, 5));
        assertEquals("02:40", format(DateType.TIME, 0, 5));
    }

    @Test
    public void smartDateNamesTodayYesterdayAndTomorrowInTheGivenOffset() {
        long millis = SECONDS * 1000L;
        // One hour after the timestamp is the same day, so only the time is shown.
        assertEquals("02:40", format(DateType.SMARTDATE, millis + HOUR, 0));
        assertEquals("Yesterday", format(DateType.SMARTDATE, millis + DAY, 0));
        // A reference one day before the timestamp makes the timestamp Tomorrow.
        assertEquals("Tomorrow", format(DateType.SMARTDATE, millis - DAY, 0));
        // Three days apart is neither neighbouring day, so the full date is printed.
        assertEquals("2017-07-14", format(DateType.SMARTDATE, millis + 3 * DAY, 0));
        // at UTC-3 the timestamp falls on the evening before, the reference still on the 14th
        assertEquals("Yesterday", format(DateType.SMARTDATE, millis + 10 * HOUR, -3));
    }

    @Test
    public void smartDateTimeAddsTheTimeToTheDayLabel() {
        long millis = SECONDS * 1000L;
        assertEquals("02:40", format(DateType.SMARTDATETIME, millis, 0));
        assertEquals("Yesterday 02:40", format(DateType.SMARTDATETIME, millis + DAY, 0));
        // With offset 2, 02:40 prints as 04:40, so unlike the fixed formats the smart ones shift
        // the time by the offset.
        assertEquals("Tomorrow 04:40", format(DateType.SMARTDATETIME, millis - DAY, 2));
        assertEquals("2017-07-14 02:40", format(DateType.SMARTDATETIME, millis - 5 * DAY, 0));
    }

    @Test
    public void aNullTimestampIsTheEpoch() {
        // This constructor takes no reference or offset, and a null seconds value is read as zero.
        assertEquals("1970-01-01", new FormattedDate(null, "", DateType.DATE, null).toString());
    }
}
