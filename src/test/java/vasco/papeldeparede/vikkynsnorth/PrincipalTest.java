/*
 * Drives the main activity through the Launcher helpers and checks what each start does: which
 * screen opens, which menu label turns blue, the fullscreen portrait window, the storage
 * permission request and the banner. The store check is covered both ways: a differing version
 * opens an update dialog, while no answer or a slow answer lets the gallery open. With ads on,
 * menu actions run only after the interstitial's failed load, and an answer that arrives while the
 * activity is paused waits for its resume. MenuFragment.binding is static, so views are always
 * taken from it after the latest launch.
 */
package vasco.papeldeparede.vikkynsnorth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.android.gms.ads.AdView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import vasco.papeldeparede.vikkynsnorth.wallpaper2.AppsFragment;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.GalleryFragment;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.HomeFragment;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.LicenseFragment;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.PrivacyPolicyFragment;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.ResetWallpaperFragment;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.WallpaperAlarmFragment;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {
    /**
     * The colour a menu label takes when its entry is the selected one.
     */
    private int blue() {
        return Launcher.context().getColor(R.color.blue);
    }

    private AppPrefs prefs() {
        return AppPrefs.getInstance(Launcher.context());
    }

    @Test
    public void launchesOpenTheScreensInTurnAndSelectTheirMenuEntry() throws Exception {
        // Eight launches in one test, each opening the screen listed here in order; the same call
        // gives different screens, so the sequence depends on the launches before it and holds
        // only from a fresh start.
        Class<?>[] expected = {HomeFragment.class, HomeFragment.class, ResetWallpaperFragment.class,
                ResetWallpaperFragment.class, GalleryFragment.class, GalleryFragment.class, GalleryFragment.class,
                HomeFragment.class};
        TextView[] labels = new TextView[expected.length];
        for (int i = 0; i < expected.length; i++) {
            Principal principal = Launcher.launch();
            assertEquals(expected[i], Launcher.screen(principal).getClass());
            // Home lights Download, Gallery lights Wall and the live screen lights Live.
            labels[i] = expected[i] == HomeFragment.class ? MenuFragment.binding.labelDownload
                    : expected[i] == GalleryFragment.class ? MenuFragment.binding.labelWall : MenuFragment.binding.labelLive;
            assertEquals(blue(), labels[i].getCurrentTextColor());
            assertTrue((principal.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, principal.getRequestedOrientation());
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(principal).getLastRequestedPermission().requestedPermissions[0]);
            assertTrue(((ViewGroup) principal.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        }
        // Eight launches here and two in the next test both leave a count of 10, so it does not
        // grow by one per launch.
        assertEquals(10, prefs().getCount());
    }

    @Test
    public void anotherStoreVersionShowsTheUpdateNoticeWhoseUpdateOpensTheListingAndCancelCloses() throws Exception {
        // 9.9 is the store's version; the message must name both it and the installed one.
        Principal principal = Launcher.launch("9.9");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.contains(Launcher.appVersion()) && message.contains("9.9"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.idle(0);
        // Update opens the app's own store listing by market link and dismisses the dialog.
        Intent store = Launcher.nextStarted(principal);
        assertEquals("market://details?id=vasco.papeldeparede.vikkynsnorth", store.getDataString());
        assertFalse(dialog.isShowing());

        principal = Launcher.launch("9.9");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Launcher.idle(0);
        assertFalse(dialog.isShowing());
        // Cancel dismisses and starts nothing.
        assertNull(Launcher.nextStarted(principal));
    }

    @Test
    public void theSameVersionShowsNoNoticeAndNoAnswerOpensGalleryLeavingTheCount() throws Exception {
        Launcher.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A store that gives no version shows no dialog and opens the gallery, though the second
        // launch of the sequence above opens Home.
        Principal principal = Launcher.launch(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(GalleryFragment.class, Launcher.screen(principal).getClass());
        assertEquals(10, prefs().getCount());
    }

    @Test
    public void aStoreThatAnswersSlowlyHoldsTheLaunchOnlyAFewSecondsAndShowsNoNotice() throws Exception {
        // The listing page trickles a header line every half second for 15 seconds.
        try (ServerSocket store = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread page = new Thread(() -> {
                try (Socket client = store.accept(); OutputStream out = client.getOutputStream()) {
                    out.write("HTTP/1.1 200 OK\r\n".getBytes(StandardCharsets.US_ASCII));
                    // 30 header lines half a second apart keep the response open for 15 seconds
                    // without ever ending its headers.
                    for (int i = 0; i < 30; i++) {
                        Thread.sleep(500);
                        out.write("X-Wait: 1\r\n".getBytes(StandardCharsets.US_ASCII));
                        out.flush();
                    }
                } catch (Exception e) {
                    // The test closed the store.
                }
            });
            // A daemon thread cannot keep the JVM alive if it is still writing when the tests end.
            page.setDaemon(true);
            page.start();
            long start = System.nanoTime();
            Principal principal = Launcher.launchAt("http://127.0.0.1:" + store.getLocalPort() + "/store/apps/details?id=");
            // Whole seconds, truncated: 9.9 s counts as 9 and passes the check below.
            long seconds = (System.nanoTime() - start) / 1_000_000_000L;
            // Interrupting ends the sleep; the catch swallows it and the try closes the client
            // socket.
            page.interrupt();
            assertTrue("launch took " + seconds + " s", seconds < 10);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(GalleryFragment.class, Launcher.screen(principal).getClass());
        }
    }

    @Test
    public void aScreenAskedForWhileTheAppIsCoveredOpensWhenItResumes() throws Exception {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        prefs().setAdStatus("SIM");
        Principal principal = Launcher.launch();
        assertEquals(HomeFragment.class, Launcher.screen(principal).getClass());
        // The interstitial's answer arrives while the pause screen covers the app.
        MenuFragment.binding.itemSettings.performClick();
        // Runs a single queued main-thread task and leaves the rest queued for the idle after the
        // pause.
        shadowOf(Looper.getMainLooper()).runOneTask();
        instrumentation.callActivityOnPause(principal);
        Launcher.idle(0);
        // While paused the answer changes nothing; the settings screen opens only once the
        // activity resumes.
        assertEquals(HomeFragment.class, Launcher.screen(principal).getClass());
        instrumentation.callActivityOnResume(principal);
        Launcher.idle(0);
        assertEquals(WallpaperAlarmFragment.class, Launcher.screen(principal).getClass());

        // The code that the Live entry's interstitial records before the pause screen opens.
        Field pendingAction = Principal.class.getDeclaredField("pendingAction");
        // The field name must match the activity's private field, or getDeclaredField throws
        // before anything is set.
        pendingAction.setAccessible(true);
        pendingAction.set(principal, "8");
        instrumentation.callActivityOnPause(principal);
        // Pause and resume alone carry out the pending code, which opens the live screen.
        instrumentation.callActivityOnResume(principal);
        Launcher.idle(0);
        assertEquals(ResetWallpaperFragment.class, Launcher.screen(principal).getClass());
    }

    /**
     * Clicks, then idles so that work the click posted, such as the stub interstitial's failure,
     * has run before the checks.
     */
    private void tap(View entry) {
        entry.performClick();
        Launcher.idle(0);
    }

    @Test
    public void menuEntriesOpenTheirScreensAndTurnBlue() throws Exception {
        Principal principal = Launcher.launch();
        MenuFragmentViews menu = new MenuFragmentViews();
        // Expected screen per entry, in the order of MenuFragmentViews; null marks Share, Rate and
        // Email, which start an intent rather than a screen, so only their label colours are
        // checked.
        Class<?>[] screens = {GalleryFragment.class, ResetWallpaperFragment.class, HomeFragment.class,
                WallpaperAlarmFragment.class, null, null, AppsFragment.class, null, PrivacyPolicyFragment.class,
                LicenseFragment.class};
        for (int i = 0; i < screens.length; i++) {
            tap(menu.items[i]);
            for (int j = 0; j < screens.length; j++) {
                // After each tap exactly one label, the tapped one, is blue, and all the rest use
                // textomenu.
                assertEquals(i == j ? blue() : Launcher.context().getColor(R.color.textomenu), menu.labels[j].getCurrentTextColor());
            }
            if (screens[i] != null) {
                assertEquals(screens[i], Launcher.screen(principal).getClass());
            }
            if (screens[i] == PrivacyPolicyFragment.class) {
                TextView link = Launcher.screen(principal).getView().findViewById(R.id.tvclick02);
                // The privacy text must hold exactly one link span.
                assertEquals(1, ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class).length);
            }
        }
    }

    @Test
    public void shareRateAndEmailEntriesStartTheirIntents() throws Exception {
        Principal principal = Launcher.launch();
        tap(MenuFragment.binding.itemShare);
        // Share goes through a chooser; the actual send intent is its EXTRA_INTENT.
        Intent share = Launcher.nextStarted(principal).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(principal.getString(R.string.linkshared)));
        tap(MenuFragment.binding.itemRate);
        assertEquals("market://details?id=vasco.papeldeparede.vikkynsnorth", Launcher.nextStarted(principal).getDataString());
        tap(MenuFragment.binding.itemEmail);
        // Email is wrapped the same way; its first recipient is the app's email string.
        Intent email = Launcher.nextStarted(principal).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(principal.getString(R.string.email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void withAdsOnAMenuEntryActsAfterTheInterstitialFailsToFill() throws Exception {
        prefs().setAdStatus("SIM");
        Principal principal = Launcher.launch();
        // With ads SIM the stub interstitial's load always fails with no fill, and the settings
        // screen opens only after that posted failure runs.
        MenuFragment.binding.itemSettings.performClick();
        Launcher.idle(0);
        assertEquals(WallpaperAlarmFragment.class, Launcher.screen(principal).getClass());
        tap(MenuFragment.binding.itemShare);
        // Share with ads on still starts the chooser, after the same failure.
        assertEquals(Intent.ACTION_CHOOSER, Launcher.nextStarted(principal).getAction());
    }

    @Test
    public void withoutAdsTheStoredAdFreeTimeCountsDownUntilTheAdsComeBack() throws Exception {
        prefs().setAdStatus("NAO");
        // An ad-free time of 5000 ms stored in the app's preferences file; mode 0 is private.
        Launcher.context().getSharedPreferences("vikkynsnorth", 0).edit().putLong("timeMillis", 5000).apply();
        // The static flag is set false first, so the assert after launch shows that the launch
        // turned it on.
        AdState.active = false;
        Launcher.launch();
        assertTrue(AdState.active);
        // 3000 ms of the 5000 pass and it is still ad-free; another 3000 brings it to 6000, past
        // 5000, so ads return as SIM and AdState.active is cleared.
        Launcher.idle(3000);
        assertEquals("NAO", prefs().getAdStatus());
        Launcher.idle(3000);
        assertFalse(AdState.active);
        assertEquals("SIM", prefs().getAdStatus());
    }

    /** The ten menu entries and labels, in the order of the messages they send. */
    private static class MenuFragmentViews {
        final View[] items = {MenuFragment.binding.itemWall, MenuFragment.binding.itemLive, MenuFragment.binding.itemDownload,
                MenuFragment.binding.itemSettings, MenuFragment.binding.itemShare, MenuFragment.binding.itemRate,
                MenuFragment.binding.itemMore, MenuFragment.binding.itemEmail, MenuFragment.binding.itemPrivacy,
                MenuFragment.binding.itemLicense};
        final TextView[] labels = {MenuFragment.binding.labelWall, MenuFragment.binding.labelLive, MenuFragment.binding.labelDownload,
                MenuFragment.binding.labelSettings, MenuFragment.binding.labelShare, MenuFragment.binding.labelRate,
                MenuFragment.binding.labelMore, MenuFragment.binding.labelEmail, MenuFragment.binding.labelPrivacy,
                MenuFragment.binding.labelLicense};
    }
}
