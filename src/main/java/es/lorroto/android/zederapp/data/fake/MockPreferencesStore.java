/*
 * Implements PreferencesStore over one private SharedPreferences file named "MOCK", reached
 * through a lazily created singleton. Each put, remove or clear opens an editor and commits with
 * apply, which writes asynchronously. Getters return the stored value or a default. The getters
 * without a default use an empty string, 0 or 0L. Null int and long defaults are replaced by zero
 * before they reach SharedPreferences.
 */
package es.lorroto.android.zederapp.data.fake;

import android.content.Context;
import android.content.SharedPreferences;

import es.lorroto.android.zederapp.App;
import es.lorroto.android.zederapp.data.repository.PreferencesStore;

public class MockPreferencesStore implements PreferencesStore {

    private static MockPreferencesStore instance;
    private SharedPreferences preferences;

    /**
     * Creates the instance on the first call and returns the same one afterwards; construction
     * reads App.instance, so it must be non-null by then.
     */
    public static MockPreferencesStore getInstance() {
        if (instance == null) {
            instance = new MockPreferencesStore();
        }

        return instance;
    }

    protected MockPreferencesStore() {
        this.preferences = App.instance.getSharedPreferences("MOCK", Context.MODE_PRIVATE);
    }

    @Override
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putLong(String key, Long value) {
        // putLong takes a primitive, so the Long is unboxed and a null value throws
        // NullPointerException.
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public String getString(String key) {
        return getStringOrDefault(key, "");
    }

    @Override
    public String getStringOrDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public int getInt(String key) {
        return getIntWithDefault(key, 0);
    }

    public int getIntWithDefault(String key, Integer defaultValue) {
        // SharedPreferences.getInt takes a primitive default, so a null Integer is mapped to 0
        // instead of failing on unboxing.
        int value = defaultValue != null ?  defaultValue : 0;
        return preferences.getInt(key, value);
    }

    @Override
    public Long getLong(String key) {
        return getLongOrDefault(key, 0L);
    }

    @Override
    public Long getLongOrDefault(String key, Long defaultValue) {
        Long value = defaultValue != null ? defaultValue : 0L ;
        // Same guard for longs: a null default becomes 0L before being unboxed for getLong.
        return preferences.getLong(key, value);
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    @Override
    public void clear() {
        preferences.edit().clear().apply();
    }
}
