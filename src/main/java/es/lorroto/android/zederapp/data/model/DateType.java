/*
 * Five kinds of date and time value, as plain constants with no data.
 */
package es.lorroto.android.zederapp.data.model;

public enum DateType {
    DATE,
    DATETIME,
    TIME,
    SMARTDATE,
    SMARTDATETIME;
}
