/*
 * Process-wide counter kept in a static field behind an eagerly created singleton.
 */
package es.lorroto.android.zederapp.data.util;

public class OfflineJobHelper {
    private static Integer count;
    private static final OfflineJobHelper instance = new OfflineJobHelper();

    public static OfflineJobHelper getInstance() {
        return instance;
    }

    private OfflineJobHelper() {
        // count is declared before instance, so it is still null here; setting it to 0 keeps the
        // later unboxing in increment, decrement and getCount from failing.
        if (count == null) {
            count = 0;
        }
    }

    public void increment() {
        count++;
    }

    public void decrement() {
        count--;
    }

    public int getCount() {
        return count;
    }
}
