/*
 * Robolectric tests for the wallpaper grid reached from the menu's itemWall entry. Each test
 * launches Principal through Launcher, opens the grid, taps a cell, and checks that the wallpaper
 * screen shows the tapped picture and that its set, share and edit buttons work. Timing is driven
 * by Launcher.idle: 0 ms runs only work that is already due, and 2000 ms lets the delayed step
 * after a tap or button finish. That is why Back pressed between the two lands inside the delay.
 * The static helpers are reused by HomeTest, and pictures are matched by their top-left pixel.
 */
package vasco.papeldeparede.vikkynsnorth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.util.function.Supplier;

import vasco.papeldeparede.vikkynsnorth.editarimagem.EditImageActivity;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.GalleryFragment;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.HomeFragment;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.WallpaperApplyFragment;

/**
 * NATIVE graphics gives decoded bitmaps real pixel data, which every colour comparison here relies
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Decodes the drawable resource and returns its top-left pixel as an ARGB int, a fingerprint
     * compared against the screen background and the system wallpaper.
     */
    static int colorOf(int drawable) {
        return BitmapFactory.decodeResource(Launcher.context().getResources(), drawable).getPixel(0, 0);
    }

    /** Taps a position of the grid on screen. */
    static void tapPosition(Principal principal, int position) {
        // The grid is looked up in the fragment now shown in flContent, and the position must
        // already be laid out. Otherwise findViewHolderForAdapterPosition returns null and the
        // click throws.
        RecyclerView grid = Launcher.screen(principal).getView().findViewById(R.id.recy);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens a grid screen from the menu and taps a position: the wallpaper screen opens after the progress. */
    static View tapGrid(Principal principal, View menuEntry, int position) {
        menuEntry.performClick();
        // Lets the menu's fragment transaction commit so that the grid exists before the tap.
        Launcher.idle(0);
        tapPosition(principal, position);
        // Covers the progress delay after the tap, so the returned view is the wallpaper screen's
        // and not the grid's.
        Launcher.idle(2000);
        return Launcher.screen(principal).getView();
    }

    /** Taps a position of the grid on screen and presses Back before the second's progress is over. */
    static void tapAndGoBack(Principal principal, int position) {
        tapPosition(principal, position);
        // Runs only what the tap posted for now, so Back arrives before the delayed step. The
        // later idle(2000) then runs that step with the screen gone, and it must not crash or
        // navigate.
        Launcher.idle(0);
        principal.onBackPressed();
        Launcher.idle(2000);
    }

    /** Taps a button of the screen shown and presses Back before the second's progress is over. */
    static void pressAndGoBack(Principal principal, int button) {
        Launcher.screen(principal).getView().findViewById(button).performClick();
        Launcher.idle(0);
        principal.onBackPressed();
        Launcher.idle(2000);
        // Null means the dropped button started no activity once the permission requests are
        // skipped.
        assertNull(Launcher.nextStarted(principal));
    }

    /** The device's image store, refusing to write, as without storage permission: insertImage returns null. */
    public static class RefusingImageStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Hands back a row URI as if the insert worked, so the failure only shows when the
            // image bytes are written.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Any attempt to open the inserted row fails, so no picture data can reach the store.
            throw new FileNotFoundException(uri.toString());
        }
    }

    /** Shares with the image store refusing the picture: a notice, and no chooser. */
    static void shareIsRefused(Supplier<View> menuEntry) throws Exception {
        // Registered under MediaStore.AUTHORITY before launch so that the app's resolver reaches
        // this provider instead of the default.
        Robolectric.setupContentProvider(RefusingImageStore.class, MediaStore.AUTHORITY);
        Principal principal = Launcher.launch();
        View screen = tapGrid(principal, menuEntry.get(), 1);
        screen.findViewById(R.id.botao_compartilhar).performClick();
        Launcher.idle(2000);
        // The refusal must surface as the imagefailed toast, and the following assertion checks
        // that no chooser was started.
        assertEquals(principal.getString(R.string.imagefailed), ShadowToast.getTextOfLatestToast());
        assertNull(Launcher.nextStarted(principal));
    }

    static int wallpaperColor() {
        // Reads the bitmap that Robolectric's shadow WallpaperManager recorded for FLAG_SYSTEM. If
        // nothing was set it is null and getPixel throws, so callers use this only after a set.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(Launcher.context())).getBitmap(WallpaperManager.FLAG_SYSTEM);
        return wallpaper.getPixel(0, 0);
    }

    /**
     * Runs one full pass on a fresh launch: tap, check the screen and picture, set, share, then
     * edit. The checks share one screen view and must run in this order.
     */
    private void tapSetsShareAndEdit(int position, int drawable) throws Exception {
        Principal principal = Launcher.launch();
        View screen = tapGrid(principal, MenuFragment.binding.itemWall, position);
        // The tapped position is stored as a string, so tapping 5 gives "5".
        assertEquals(String.valueOf(position), GalleryFragment.selectedCategory);
        assertEquals(WallpaperApplyFragment.class, Launcher.screen(principal).getClass());
        BitmapDrawable background = (BitmapDrawable) screen.findViewById(R.id.rLayoutDefinir).getBackground();
        assertEquals(colorOf(drawable), background.getBitmap().getPixel(0, 0));

        screen.findViewById(R.id.botao_definir).performClick();
        // Setting here needs no confirmation dialog, so idle(0) is enough before the wallpaper and
        // toast are checked.
        Launcher.idle(0);
        assertEquals(colorOf(drawable), wallpaperColor());
        assertEquals(principal.getString(R.string.wp_final), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.botao_compartilhar).performClick();
        Launcher.idle(2000);
        // The share is wrapped in a chooser, and the real intent travels in its EXTRA_INTENT as a
        // PNG with a stream URI.
        Intent chooser = Launcher.nextStarted(principal);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.botao_edit).performClick();
        Launcher.idle(2000);
        assertEquals(EditImageActivity.class.getName(), Launcher.nextStarted(principal).getComponent().getClassName());
    }

    @Test
    public void aTappedWallpaperIsShownSetSharedAndEdited() throws Exception {
        // A first and a later cell are both checked against their own drawables, so the mapping
        // from position to picture is tested beyond index 0.
        tapSetsShareAndEdit(0, R.drawable.z54);
        tapSetsShareAndEdit(5, R.drawable.z59);
    }

    @Test
    public void leavingWithinTheSecondAfterATapOrAShareDropsItWithoutACrash() throws Exception {
        Principal principal = Launcher.launch();
        // The same dropped tap is tried with ad status "NAO" and then "SIM", and Back must return
        // to HomeFragment each time.
        for (String ads : new String[]{"NAO", "SIM"}) {
            AppPrefs.getInstance(Launcher.context()).setAdStatus(ads);
            MenuFragment.binding.itemWall.performClick();
            Launcher.idle(0);
            tapAndGoBack(principal, 2);
            assertEquals(HomeFragment.class, Launcher.screen(principal).getClass());
        }
        // Home pressed: the activity stops, and the screen is there when the user comes back.
        AppPrefs.getInstance(Launcher.context()).setAdStatus("NAO");
        MenuFragment.binding.itemWall.performClick();
        Launcher.idle(0);
        tapPosition(principal, 2);
        // Pauses and stops the activity without destroying it, then runs the delay while it is
        // stopped. The tap must still bring up the wallpaper screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(principal);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(principal);
        Launcher.idle(2000);
        assertEquals(WallpaperApplyFragment.class, Launcher.screen(principal).getClass());

        // A fresh launch gives a clean back stack after the stopped activity.
        principal = Launcher.launch();
        tapGrid(principal, MenuFragment.binding.itemWall, 4);
        // Share and edit are each dropped by Back within the delay, and the grid is reopened
        // between them because Back left the wallpaper screen.
        pressAndGoBack(principal, R.id.botao_compartilhar);
        tapGrid(principal, MenuFragment.binding.itemWall, 4);
        pressAndGoBack(principal, R.id.botao_edit);
    }

    @Test
    public void aShareThatTheImageStoreRefusesSaysSo() throws Exception {
        shareIsRefused(() -> MenuFragment.binding.itemWall);
    }

    @Test
    public void withAdsTheTapAndTheButtonsActAfterTheInterstitialFailsToFill() throws Exception {
        // Set before launch so that the whole chain runs with ad status "SIM" and must still end
        // in the same results.
        AppPrefs.getInstance(Launcher.context()).setAdStatus("SIM");
        tapSetsShareAndEdit(3, R.drawable.z57);
    }
}
