/*
 * Tests the settings checkbox that turns the timed wallpaper change on and off. Switching on asks
 * a question; confirming sets z83 as the wallpaper, schedules a repeating alarm for AlarmReceiver,
 * saves "*" and toasts, while switching off cancels that alarm, saves an empty string and toasts.
 * Each delivered alarm sets one of the gallery drawables z54 to z99. openSettings launches the app
 * afresh each time, so a second call shows the saved state.
 */
package vasco.papeldeparede.vikkynsnorth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimedChangeTest {
    private AppPrefs prefs() {
        return AppPrefs.getInstance(Launcher.context());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) Launcher.context().getSystemService(Context.ALARM_SERVICE));
    }

    private CheckBox openSettings() throws Exception {
        Principal principal = Launcher.launch();
        MenuFragment.binding.itemSettings.performClick();
        Launcher.idle(0);
        return Launcher.screen(principal).getView().findViewById(R.id.swTodas);
    }

    /**
     * Answers the newest dialog, which must be an appcompat AlertDialog or the cast fails, then
     * idles so the answer's work has run.
     */
    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Launcher.idle(0);
    }

    @Test
    public void switchingOnSetsAWallpaperAndRepeatsTheChangeUntilSwitchedOff() throws Exception {
        CheckBox all = openSettings();
        assertFalse(all.isChecked());
        all.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(GalleryTest.colorOf(R.drawable.z83), GalleryTest.wallpaperColor());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // 500000 ms, a change every 500 s.
        assertEquals(500000L, alarm.interval);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("*", prefs().getAllWallpapers());
        assertEquals(Launcher.context().getString(R.string.wwwativar), ShadowToast.getTextOfLatestToast());

        // A fresh launch shows the box checked, read back from the saved state.
        assertTrue(openSettings().isChecked());
        all = openSettings();
        all.performClick();
        assertFalse(all.isChecked());
        // Switching off cancels the same PendingIntent that was scheduled.
        assertTrue(shadowOf(alarm.operation).isCanceled());
        assertEquals("", prefs().getAllWallpapers());
        assertEquals(Launcher.context().getString(R.string.wwwdesativar), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingTheQuestionLeavesTheChangeOff() throws Exception {
        CheckBox all = openSettings();
        all.performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(all.isChecked());
        assertEquals("", prefs().getAllWallpapers());
        // Cancelling schedules nothing at all.
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void offlineTheScreenOnlySaysThereIsNoConnection() throws Exception {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) Launcher.context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CheckBox all = openSettings();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Launcher.context().getString(R.string.no_conexao_int), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The box still checks on click, but nothing is saved.
        all.performClick();
        assertTrue(all.isChecked());
        assertEquals("", prefs().getAllWallpapers());
    }

    private static Set<Integer> galleryColors() {
        Set<Integer> gallery = new HashSet<>();
        // z54 to z99 are 46 drawables, each adding its colour to the set.
        for (int n = 54; n <= 99; n++) {
            gallery.add(GalleryTest.colorOf(Launcher.context().getResources().getIdentifier("z" + n, "drawable", Launcher.context().getPackageName())));
        }
        return gallery;
    }

    @Test
    public void eachDeliveredAlarmSetsAGalleryWallpaper() throws Exception {
        CheckBox all = openSettings();
        all.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Set<Integer> gallery = galleryColors();
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            alarms().fireAlarm(alarms().peekNextScheduledAlarm());
            Launcher.idle(0);
            assertTrue(gallery.contains(GalleryTest.wallpaperColor()));
            seen.add(GalleryTest.wallpaperColor());
        }
        // More than one colour over five firings shows that the pick varies.
        assertTrue(seen.size() > 1);
    }

    @Test
    public void switchedOnOffAndOnAgainInOneVisitTheAlarmStillFires() throws Exception {
        CheckBox all = openSettings();
        all.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Off, then on again in the same visit, before the second confirmation.
        all.performClick();
        all.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("*", prefs().getAllWallpapers());
        ShadowAlarmManager.ScheduledAlarm live = null;
        // Exactly one alarm may stay uncanceled; a second one fails the assertNull.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (!shadowOf(alarm.operation).isCanceled()) {
                assertNull(live);
                live = alarm;
            }
        }
        assertEquals(AlarmReceiver.class.getName(), shadowOf(live.operation).getSavedIntent().getComponent().getClassName());
        // Clears the shadow's stored wallpaper so the colour checked below can only come from this
        // firing.
        ShadowWallpaperManager.reset();
        alarms().fireAlarm(live);
        Launcher.idle(0);
        assertTrue(galleryColors().contains(GalleryTest.wallpaperColor()));
    }
}
