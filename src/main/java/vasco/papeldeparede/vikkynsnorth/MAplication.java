/*
 * Keeps the application context from start-up for classes that have none of their own, and starts
 * the ads SDK when asked.
 */
package vasco.papeldeparede.vikkynsnorth;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/** The app's Application: keeps the application context for the classes that have none. */
public class MAplication extends Application {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /** Starts the ads SDK for the screens that show interstitials, before their first instance. */
    public static void initialize() {
        // Uses appContext, so it must run after onCreate; the completion callback ignores the
        // status it receives.
        MobileAds.initialize(appContext, initializationStatus -> {
        });
    }
}
