/*
 * Exercises the same tap, set, share and edit flow for the menu's itemDownload grid, which opens
 * WallpaperFragment. Grid helpers and colour checks come from GalleryTest. Unlike the gallery
 * flow, setting a wallpaper waits for a confirmation dialog answered by confirm. The edit button
 * here opens EditImageActivity2. With setAllWallpapers("*") a second notice must also be accepted
 * before the wallpaper changes.
 */
package vasco.papeldeparede.vikkynsnorth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vasco.papeldeparede.vikkynsnorth.editarimagem.EditImageActivity2;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.GalleryFragment;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.HomeFragment;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.WallpaperFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /** Answers the dialog on screen, which must show the given message, with its positive button. */
    static void confirm(int message) {
        // The latest dialog must be an androidx AlertDialog, or the cast throws. Its message text
        // is compared before anything is clicked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Launcher.context().getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work triggered by the positive button finish before the caller checks results.
        Launcher.idle(2000);
    }

    private void tapSetsShareAndEdit(int position, int drawable) throws Exception {
        Principal principal = Launcher.launch();
        View screen = GalleryTest.tapGrid(principal, MenuFragment.binding.itemDownload, position);
        // The tapped position is recorded as a string in HomeFragment.wallpaperIndex, for example
        // "7" after tapping 7.
        assertEquals(String.valueOf(position), HomeFragment.wallpaperIndex);
        assertEquals(WallpaperFragment.class, Launcher.screen(principal).getClass());
        BitmapDrawable background = (BitmapDrawable) screen.findViewById(R.id.rLayoutDefinir).getBackground();
        assertEquals(GalleryTest.colorOf(drawable), background.getBitmap().getPixel(0, 0));

        screen.findViewById(R.id.botao_definir).performClick();
        // The wallpaper is only set after this dialog is confirmed, so the colour check must come
        // after it.
        confirm(R.string.msg_pergunta_definicao);
        assertEquals(GalleryTest.colorOf(drawable), GalleryTest.wallpaperColor());
        assertEquals(principal.getString(R.string.wp_final), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.botao_compartilhar).performClick();
        Launcher.idle(2000);
        // Only the wrapped intent is inspected: it must be a SEND carrying a stream URI.
        Intent share = Launcher.nextStarted(principal).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.botao_edit).performClick();
        Launcher.idle(2000);
        assertEquals(EditImageActivity2.class.getName(), Launcher.nextStarted(principal).getComponent().getClassName());
    }

    @Test
    public void aTappedWallpaperIsShownSetAfterConfirmingSharedAndEdited() throws Exception {
        tapSetsShareAndEdit(0, R.drawable.pr_84);
        tapSetsShareAndEdit(7, R.drawable.pr_91);
    }

    @Test
    public void leavingWithinTheSecondAfterATapOrAShareDropsItWithoutACrash() throws Exception {
        Principal principal = Launcher.launch();
        // Opening the gallery first puts GalleryFragment behind the download grid, which is what
        // Back must return to.
        MenuFragment.binding.itemWall.performClick();
        Launcher.idle(0);
        for (String ads : new String[]{"NAO", "SIM"}) {
            AppPrefs.getInstance(Launcher.context()).setAdStatus(ads);
            MenuFragment.binding.itemDownload.performClick();
            Launcher.idle(0);
            GalleryTest.tapAndGoBack(principal, 2);
            assertEquals(GalleryFragment.class, Launcher.screen(principal).getClass());
        }
        // Share and edit are dropped within the delay under both ad statuses, reopening the
        // download grid at position 5 each time.
        for (String ads : new String[]{"NAO", "SIM"}) {
            AppPrefs.getInstance(Launcher.context()).setAdStatus(ads);
            GalleryTest.tapGrid(principal, MenuFragment.binding.itemDownload, 5);
            GalleryTest.pressAndGoBack(principal, R.id.botao_compartilhar);
            GalleryTest.tapGrid(principal, MenuFragment.binding.itemDownload, 5);
            GalleryTest.pressAndGoBack(principal, R.id.botao_edit);
        }
    }

    @Test
    public void aShareThatTheImageStoreRefusesSaysSo() throws Exception {
        GalleryTest.shareIsRefused(() -> MenuFragment.binding.itemDownload);
    }

    @Test
    public void withAdsTheTapAndTheButtonsActAfterTheInterstitialFailsToFill() throws Exception {
        AppPrefs.getInstance(Launcher.context()).setAdStatus("SIM");
        tapSetsShareAndEdit(2, R.drawable.pr_86);
    }

    @Test
    public void withTheTimedChangeOnTheWallpaperIsSetOnlyAfterTheNotice() throws Exception {
        // Set before launch. After the usual confirmation, a second notice (infoativada) must be
        // accepted before the wallpaper is set.
        AppPrefs.getInstance(Launcher.context()).setAllWallpapers("*");
        Principal principal = Launcher.launch();
        View screen = GalleryTest.tapGrid(principal, MenuFragment.binding.itemDownload, 4);
        screen.findViewById(R.id.botao_definir).performClick();
        confirm(R.string.msg_pergunta_definicao);
        // Null proves that the first confirmation alone did not set the wallpaper.
        assertNull(shadowOf(WallpaperManager.getInstance(principal)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        confirm(R.string.infoativada);
        // Position 4 of this grid shows pr_88, which becomes the system wallpaper once both
        // dialogs are answered.
        assertEquals(GalleryTest.colorOf(R.drawable.pr_88), GalleryTest.wallpaperColor());
    }
}
