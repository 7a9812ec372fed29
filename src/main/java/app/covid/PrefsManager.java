/*
 * Wraps the app's default SharedPreferences in a lazily created singleton and gives typed getters
 * and setters for login state, session and chat tokens, cached dashboard text, location filters
 * and saved region choices. One Editor, created in the constructor, is shared by every setter. The
 * named setters persist with apply, which writes asynchronously, while putPreference uses commit,
 * which writes synchronously. Getters read straight from preferences and fall back to a fixed
 * default for each key when nothing is stored.
 */
package app.covid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

/**
 * SharedPreferences manager
 */

public class PrefsManager {

    /**
     * Set by the first getInstance call; later calls return it whatever context they pass.
     */
    public static PrefsManager instance;
    public SharedPreferences preferences;

    /**
     * The lint suppression is needed because edit() is called once here, and each setter applies
     * or commits the shared editor later.
     */
    @SuppressLint("CommitPrefEdits")
    public SharedPreferences.Editor editor;

    public PrefsManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    /**
     * The first caller's context decides the binding: getInstance(a) followed by getInstance(b)
     * returns the same object, still built from a.
     */
    public static PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager(context);
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("isLoggedIn", false);
    }

    /**
     * Picks the editor method from the runtime type of value. Enums are stored as their toString()
     * text, so getValue later returns a String for them. putPreference("n", 5L) goes to putLong
     * because 5L boxes to Long, not Integer. A null value stores nothing but still commits, and
     * any other type throws before the commit.
     */
    public void putPreference(String key, Object value) {
        if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else if (value instanceof String)
            editor.putString(key, (String) value);
        else if (value instanceof Enum)
            editor.putString(key, value.toString());
        else if (value != null) {
            throw new RuntimeException("Attempting to save non-primitive preference");
        }

        // commit blocks until the write is done, unlike the apply used by every other setter here.
        editor.commit();
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, T defaultValue) {
        Map<String, ?> keys = preferences.getAll();
        Object value = keys.get(key);
        return value != null ? (T) value : defaultValue;
    }

    public String getCurrentTime() {
        return preferences.getString("current_time", "");
    }

    public void setCurrentTime(String current_time) {
        editor.putString("current_time", current_time);
        editor.apply();
    }

    public String getDashboardInfo() {
        return preferences.getString("dashboard_info", "");
    }

    public void setDashboardInfo(String dashboard_info) {
        editor.putString("dashboard_info", dashboard_info);
        editor.apply();
    }

    public String getDashboardGraphInfo() {
        return preferences.getString("dashboard_graph_info", "");
    }

    public void setDashboardGraphInfo(String dashboard_graph_info) {
        editor.putString("dashboard_graph_info", dashboard_graph_info);
        editor.apply();
    }

    /**
     * Returns null, not an empty string, when unset, as getChatToken, getSecureToken and
     * getFcmToken also do, so callers must check for null.
     */
    public String getRecordAccessStatus() {
        return preferences.getString("record_access_status", null);
    }

    public void setUserName(String userName) {
        editor.putString("user_name", userName);
        editor.apply();
    }

    public void setUserInfo(String user_info) {
        editor.putString("user_info", user_info);
        editor.apply();
    }

    public void setLoggedIn(boolean isLoggedIn) {
        editor.putBoolean("isLoggedIn", isLoggedIn);
        editor.apply();
    }

    public String getCurrentTab() {
        return preferences.getString("current_tab", "");
    }

    public String getUserName() {
        return preferences.getString("user_name", "");
    }

    public void setCurrentTab(String current_tab) {
        editor.putString("current_tab", current_tab);
        editor.apply();
    }

    public String getChatToken() {
        return preferences.getString("chat_token", null);
    }

    public void setChatToken(String chatToken) {
        editor.putString("chat_token", chatToken);
        editor.apply();
    }

    /**
     * All three keys go out in one apply, so they are written together.
     */
    public void saveSession(String secureToken, String userUrl, String role) {
        editor.putString("secure_token", secureToken);
        editor.putString("user_url", userUrl);
        editor.putString("user_role", role);
        editor.apply();
    }

    /**
     * Sets the three session keys to empty strings rather than removing them, so getSecureToken
     * afterwards returns an empty string, not its null default.
     */
    public void clearSession() {
        editor.putString("secure_token", "");
        editor.putString("user_url", "");
        editor.putString("user_role", "");
        editor.putBoolean("isLoggedIn", false);
        editor.apply();
    }

    public String getSecureToken() {
        return preferences.getString("secure_token", null);
    }

    public String getFcmToken() {
        return preferences.getString("fcm_token", null);
    }

    public boolean isEntireCountry() {
        return preferences.getBoolean("entire_country", false);
    }

    public void setEntireCountry(boolean entireCountry) {
        editor.putBoolean("entire_country", entireCountry);
        editor.apply();
    }

    public boolean isEntireState() {
        return preferences.getBoolean("entire_state", false);
    }

    public void setEntireState(boolean entireState) {
        editor.putBoolean("entire_state", entireState);
        editor.apply();
    }

    public boolean isStateSaved() {
        return preferences.getBoolean("is_state_saved", false);
    }

    public void setStateSaved(boolean isSaved) {
        editor.putBoolean("is_state_saved", isSaved);
        editor.apply();
    }

    public boolean isCountrySaved() {
        return preferences.getBoolean("is_country_saved", false);
    }

    public void setCountrySaved(boolean isSaved) {
        editor.putBoolean("is_country_saved", isSaved);
        editor.apply();
    }

    /**
     * Coordinates are kept as strings, and this fixed pair is returned until the setters store
     * one.
     */
    public String getFilterLatitude() {
        return preferences.getString("filter_latitude", "35.117500");
    }

    public void setFilterLatitude(String lat) {
        editor.putString("filter_latitude", lat);
        editor.apply();
    }

    public String getFilterLongitude() {
        return preferences.getString("filter_longitude", "-94.578331");
    }

    public void setFilterLongitude(String lng) {
        editor.putString("filter_longitude", lng);
        editor.apply();
    }

    public String getLastUpdatedCountry() {
        return preferences.getString("last_updated_country", "Global");
    }

    public void setLastUpdatedCountry(String country) {
        editor.putString("last_updated_country", country);
        editor.apply();
    }

    public String getLastUpdatedState() {
        return preferences.getString("last_updated_state", "US");
    }

    public void setLastUpdatedState(String state) {
        editor.putString("last_updated_state", state);
        editor.apply();
    }

    public void setPushEnabled(boolean enabled) {
        editor.putBoolean("enable_push", enabled);
        editor.apply();
    }
}
