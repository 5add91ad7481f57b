/*
 * Typed key-value settings contract for strings, ints, booleans and longs, plus remove and clear.
 * It has no boolean getter, and the getters without a default leave the fallback to the
 * implementation.
 */
package es.lorroto.android.zederapp.data.repository;

public interface PreferencesStore {

    void clear();

    void putString(String key, String value);

    void putInt(String key, int value);

    void putBoolean(String key, boolean value);

    void remove(String key);

    void putLong(String key, Long value);

    String getString(String key);

    String getStringOrDefault(String key, String defaultValue);

    int getInt(String key);

    Long getLong(String key);

    Long getLongOrDefault(String key, Long defaultValue);
}
