package es.lorroto.android.zederapp.data;

import es.lorroto.android.zederapp.data.DateFormatType;

import org.joda.time.b_2;
import org.joda.time.f;

public class SmartDateLabel
{
    private String text;

    private String tomorrowLabel;
    private String yesterdayLabel;
    private String label;

    public SmartDateLabel(b_2 startDate, String startLabel, b_2 endDate, DateFormatType dateFormatType, String tomorrowLabel, String yesterdayLabel)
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

    public SmartDateLabel(long startDate, String startLabel, long endDate, DateFormatType dateFormatType, String tomorrowLabel, String yesterdayLabel, int timeZoneOffset)
    {
        this(new b_2(startDate).a(f.a(timeZoneOffset)), startLabel, new b_2(endDate).a(f.a(timeZoneOffset)), dateFormatType, tomorrowLabel, yesterdayLabel);
    }

    private void formatSmart(b_2 date, b_2 nowDate)
    {
        // dates are compared by their formatted text
        org.joda.time.d.b_2 dateFormatter = org.joda.time.d.a_2.a();
        String localizedDate = date.a(dateFormatter);
        String localizedNowDate = nowDate.a(dateFormatter);

        if (localizedNowDate.equals(localizedDate))
        {
            text = date.a(org.joda.time.d.a_2.a("HH:mm"));
        }
        else if (nowDate.b(1).a(dateFormatter).equals(localizedDate))
        {
            text = yesterdayLabel;
        }
        else if (nowDate.a(1).a(dateFormatter).equals(localizedDate))
        {
            text = tomorrowLabel;
        }
        else
        {
            text = date.a(org.joda.time.d.a_2.a("yyyy-MM-dd"));
        }
    }

    private void formatSmartDateTime(b_2 date, b_2 nowDate)
    {
        org.joda.time.d.b_2 dateFormatter = org.joda.time.d.a_2.a();
        String localizedDate = date.a(dateFormatter);
        String localizedNowDate = nowDate.a(dateFormatter);

        if (localizedNowDate.equals(localizedDate))
        {
            text = date.a(org.joda.time.d.a_2.a("HH:mm"));
        }
        else if (nowDate.b(1).a(dateFormatter).equals(localizedDate))
        {
            text = yesterdayLabel + " " + date.a(org.joda.time.d.a_2.a("HH:mm"));
        }
        else if (nowDate.a(1).a(dateFormatter).equals(localizedDate))
        {
            text = tomorrowLabel + " " + date.a(org.joda.time.d.a_2.a("HH:mm"));
        }
        else
        {
            text = date.a(org.joda.time.d.a_2.a("yyyy-MM-dd HH:mm"));
        }
    }

    @Override
    public String toString()
    {
        return text;
    }
}
