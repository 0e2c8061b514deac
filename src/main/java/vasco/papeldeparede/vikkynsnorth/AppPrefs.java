/*
 * Wraps the private preferences file "vikkynsnorth" with one getter or setter per key. getInstance
 * builds a new wrapper on every call, but all wrappers read and write the same file, so a value
 * set through one is seen by the others. Setters use apply, which updates the in-memory values at
 * once and writes to disk later.
 */
package vasco.papeldeparede.vikkynsnorth;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's stored settings. Text values default to "" and numbers to 0. */
public class AppPrefs {
    /**
     * Taken from the application context, so holding an AppPrefs does not hold on to the Activity
     * that passed its context.
     */
    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("vikkynsnorth", Context.MODE_PRIVATE);
    }

    public static AppPrefs getInstance(Context context) {
        return new AppPrefs(context);
    }

    /**
     * Every string setter goes through here, so each write is applied as its own edit.
     */
    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** The ads switch: "SIM" shows interstitials, "NAO" while the ad-free countdown runs. */
    public String getAdStatus() {
        return prefs.getString("adStatus", "");
    }

    public void setAdStatus(String value) {
        put("adStatus", value);
    }

    /** "*" while the timed wallpaper change is on, otherwise "". */
    public String getAllWallpapers() {
        return prefs.getString("allWallpapers", "");
    }

    public void setAllWallpapers(String value) {
        put("allWallpapers", value);
    }

    public int getCount() {
        return prefs.getInt("count", 0);
    }

    /**
     * Written directly rather than through put, because put only stores strings.
     */
    public void setCount(int count) {
        prefs.edit().putInt("count", count).apply();
    }

    public String getSavedVideo() {
        return prefs.getString("savedVideo", "");
    }

    public void saveVideo(String value) {
        put("savedVideo", value);
    }

    /** The ad-free time left, in milliseconds. */
    public long getTimeMillis() {
        return prefs.getLong("timeMillis", 0);
    }

    public void setValue(String value) {
        put("value", value);
    }

    public void setWallpaperState(String value) {
        put("wallpaperState", value);
    }

    public void setWallpaperName(String value) {
        put("wallpaperName", value);
    }

    public void setPendingAction(String value) {
        put("pendingAction", value);
    }

    public void setCurrentWallpaper(String value) {
        put("currentWallpaper", value);
    }
}
