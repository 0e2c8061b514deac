package vasco.papeldeparede.vikkynsnorth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import store.StoreListingServer;

/** Starts Principal as the launcher does, with the store stand-in listing a version. */
final class Launcher {
    private Launcher() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static String appVersion() throws Exception {
        return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
    }

    /** Launches with the store listing the given version; null: the store can't be reached. */
    static Principal launch(String storeVersion) throws Exception {
        // A null version still creates a server, with an empty listing, only to obtain an address.
        StoreListingServer store = new StoreListingServer(storeVersion == null ? "" : storeVersion);
        String address = store.listingAddress();
        // For null the server is closed before launch, so the check reaches an address with
        // nothing listening, like an unreachable store.
        if (storeVersion == null) {
            store.close();
        }
        try {
            return launchAt(address);
        } finally {
            store.close();
        }
    }

    /** Launches with VersionCheckTask pointed at the given listing address. */
    static Principal launchAt(String listingAddress) throws Exception {
        // VersionCheckTask reads the listing address from this system property, so it must be set
        // before the activity is built.
        System.setProperty(VersionCheckTask.STORE_SETTING, listingAddress);
        // A launch starts a new process: the context Principal keeps is this run's application.
        Principal.appContext = context();
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // The launcher activity is resolved from the manifest as the system does. The cast to
        // Principal below throws if that activity is anything else.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, resume and visible before the looper is idled.
        Principal principal = (Principal) Robolectric.buildActivity(main, launch).setup().get();
        idle(0);
        return principal;
    }

    /** Launches with the app's own version listed, so that no update notice shows. */
    static Principal launch() throws Exception {
        return launch(appVersion());
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due in that window. With
        // 0 it runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity that the app started, past the system's permission requests. */
    static Intent nextStarted(Activity activity) {
        Intent intent;
        do {
            // Permission request intents are skipped in a loop. The result is null once no started
            // activity remains.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /** The screen shown in flContent. */
    static Fragment screen(Principal principal) {
        return principal.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }
}
