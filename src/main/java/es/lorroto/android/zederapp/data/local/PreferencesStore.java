/*
 * Wraps the app's default SharedPreferences as the preferences repository, handed out as one
 * lazily created instance. Each write opens an editor, changes one key or clears all, and commits
 * with apply, so the new value can be read at once while the disk write happens in the background.
 * Reads fall back to an empty string, 0 or 0L when the key is absent.
 */
package es.lorroto.android.zederapp.data.local;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import es.lorroto.android.zederapp.App;

public class PreferencesStore implements es.lorroto.android.zederapp.data.repository.PreferencesStore {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PreferencesStore instance;

    SharedPreferences preferences;

    public static PreferencesStore getInstance() {
        if (instance == null) {
            instance = new PreferencesStore();
        }
        return instance;
    }

    protected PreferencesStore() {
        // App.instance must already be set when the first instance is built.
        preferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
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
        // The Long is unboxed, so a null value throws here.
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
        return getIntOrDefault(key, 0);
    }

    public int getIntOrDefault(String key, Integer defaultValue) {
        // A null default becomes 0, so an absent key then reads as 0.
        int value = defaultValue != null ? defaultValue : 0;
        return preferences.getInt(key, value);
    }

    @Override
    public Long getLong(String key) {
        return getLongOrDefault(key, 0l);
    }

    @Override
    public Long getLongOrDefault(String key, Long defaultValue) {
        Long value = defaultValue != null ? defaultValue : 0l;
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
