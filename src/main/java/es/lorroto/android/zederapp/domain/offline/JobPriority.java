/*
 * Integer priority levels passed to job Params; larger values rank higher.
 */
package es.lorroto.android.zederapp.domain.offline;

public class JobPriority {
    public static int PRIORITY_LOW = 0;
    public static int PRIORITY_MEDIUM = 500;
    public static int PRIORITY_HIGH = 1000;
}
