/*
 * Checks that the PreferencesStore singleton reads back the strings, ints and longs put into it.
 * Also checks what its getters return once a key is removed or the whole store is cleared.
 */
package es.lorroto.android.zederapp.data.local;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesStoreTest {

    @Test
    public void valuesReadBackUntilRemovedOrCleared() {
        PreferencesStore store = PreferencesStore.getInstance();
        // Cleared first, because the singleton can keep values from earlier tests in the same run.
        store.clear();
        store.putString("s", "text");
        store.putInt("i", 7);
        store.putLong("l", 1001L);

        assertEquals("text", store.getString("s"));
        assertEquals(7, store.getInt("i"));
        assertEquals(Long.valueOf(1001), store.getLong("l"));

        store.remove("s");
        // getString gives an empty string for a removed key, while getStringOrDefault gives the
        // caller's default, here null.
        assertEquals("", store.getString("s"));
        assertEquals(null, store.getStringOrDefault("s", null));
        assertEquals(Long.valueOf(1001), store.getLong("l"));

        store.clear();
        // After clear, missing numbers read as zero unless a default is passed, as 5L is below.
        assertEquals(0, store.getInt("i"));
        assertEquals(Long.valueOf(0), store.getLong("l"));
        assertEquals(Long.valueOf(5), store.getLongOrDefault("l", 5L));
    }
}
