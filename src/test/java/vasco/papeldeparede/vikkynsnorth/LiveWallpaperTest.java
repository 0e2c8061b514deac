/*
 * Checks the live wallpaper path under Robolectric: a tap on a Live grid entry clears the system
 * wallpaper and records the position, then the wallpaper service's engine opens the matching raw
 * video in a MediaPlayer that loops, is muted and follows visibility. rawVideo must run before
 * createEngine, because it sets the descriptor transform and the media info the shadow player
 * needs to reach PREPARED. createEngine collects every created player in players, which the tests
 * clear first so that index 0 is the new engine's. ResetWallpaperFragment.selectedCategory is
 * static state that the tests set directly to model a choice or a restart.
 */
package vasco.papeldeparede.vikkynsnorth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import vasco.papeldeparede.vikkynsnorth.factory.RendererFactory;
import vasco.papeldeparede.vikkynsnorth.renderer.GifRenderer;
import vasco.papeldeparede.vikkynsnorth.renderer.VideoRenderer;
import vasco.papeldeparede.vikkynsnorth.wallpaper.VideoWallpaperService;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.ResetWallpaperFragment;

/**
 * Registers the clearing shadow below for every test in the class, in place of Robolectric's own
 * WallpaperManager shadow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = LiveWallpaperTest.ClearableWallpaperManager.class)
public class LiveWallpaperTest {
    /** The host's part: clearing the wallpaper leaves the system's default, none here. */
    @Implements(WallpaperManager.class)
    public static class ClearableWallpaperManager extends ShadowWallpaperManager {
        /**
         * Clearing sets the system bitmap to null, which is what tapLive checks through
         * getBitmap(FLAG_SYSTEM) to see that a tap cleared the wallpaper.
         */
        @Implementation
        protected void clear() {
            setBitmap(null, null, true, WallpaperManager.FLAG_SYSTEM);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> players = new ArrayList<>();

    /** The host's part: the media of each raw video, known by where it starts in the package. */
    private DataSource rawVideo(int id) throws Exception {
        // Maps any file descriptor to raw@ plus its offset, so the source the engine sets from a
        // raw resource equals the one built here; raw files sit at different start offsets, so
        // live_85 and live_91 give different sources.
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        try (AssetFileDescriptor afd = context.getResources().openRawResourceFd(id)) {
            DataSource source = DataSource.toDataSource("raw@" + afd.getStartOffset());
            // Duration 1000 ms and a preparation delay of 0, so prepare finishes at once and the
            // engine's player is already PREPARED when checked.
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
            return source;
        }
    }

    /** The engine, created as the system creates it for the wallpaper service. */
    private WallpaperService.Engine createEngine() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The engine gets onCreate with its own surface holder, as the system calls it, before any
        // visibility change.
        WallpaperService.Engine engine = Robolectric.setupService(VideoWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    /** Taps a live wallpaper from the app's launch; the system wallpaper was the gallery's z54. */
    private Principal tapLive(int position) throws Exception {
        // Starts from a known bitmap so that the null check below proves the tap removed it.
        WallpaperManager.getInstance(context).setBitmap(android.graphics.BitmapFactory.decodeResource(context.getResources(), R.drawable.z54));
        assertEquals(GalleryTest.colorOf(R.drawable.z54), GalleryTest.wallpaperColor());
        Principal principal = Launcher.launch();
        GalleryTest.tapGrid(principal, MenuFragment.binding.itemLive, position);
        // The tap stores the grid position as text, e.g. 6 becomes "6".
        assertEquals(String.valueOf(position), ResetWallpaperFragment.selectedCategory);
        assertNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        return principal;
    }

    @Test
    public void aTapClearsTheWallpaperAndTheEngineLoopsThatVideoMutedWhileVisible() throws Exception {
        // With the permission granted the tap goes through and shows msg_01; without it and with
        // ads on, the test below gets a permission request instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int position : new int[]{0, 6}) {
            tapLive(position);
            assertEquals(context.getString(R.string.msg_01), ShadowToast.getTextOfLatestToast());
            // Position selects raw live_(85+position): 0 gives live_85 and 6 gives live_91; the
            // source must be registered before the engine is created.
            DataSource expected = rawVideo(context.getResources().getIdentifier("live_" + (85 + position), "raw", context.getPackageName()));
            players.clear();
            WallpaperService.Engine engine = createEngine();
            MediaPlayer player = players.get(0);
            ShadowMediaPlayer shadow = shadowOf(player);
            assertEquals(expected, shadow.getDataSource());
            assertTrue(player.isLooping());
            // Only the left volume is checked; 0 means the video plays muted.
            assertEquals(0f, shadow.getLeftVolume(), 0f);
            assertEquals(State.PREPARED, shadow.getState());
            engine.onVisibilityChanged(true);
            assertEquals(State.STARTED, shadow.getState());
            engine.onVisibilityChanged(false);
            assertEquals(State.PAUSED, shadow.getState());
            engine.onDestroy();
            assertEquals(State.END, shadow.getState());
        }
    }

    @Test
    public void withAdsAndNoPermissionTheTapAsksForItAndSaysNothing() throws Exception {
        AppPrefs.getInstance(context).setAdStatus("SIM");
        Principal principal = tapLive(3);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(principal).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWithinTheSecondAfterATapDropsItWithoutACrash() throws Exception {
        WallpaperManager.getInstance(context).setBitmap(android.graphics.BitmapFactory.decodeResource(context.getResources(), R.drawable.z54));
        Principal principal = Launcher.launch();
        // Both ad states, NAO then SIM, on the same activity; the wallpaper must still be z54
        // after each, so the dropped tap never cleared it.
        for (String ads : new String[]{"NAO", "SIM"}) {
            AppPrefs.getInstance(context).setAdStatus(ads);
            MenuFragment.binding.itemLive.performClick();
            Launcher.idle(0);
            GalleryTest.tapAndGoBack(principal, 3);
            assertEquals(GalleryTest.colorOf(R.drawable.z54), GalleryTest.wallpaperColor());
        }
    }

    @Test
    public void afterARestartTheEngineStillPlaysTheChosenVideo() throws Exception {
        tapLive(6);
        DataSource expected = rawVideo(R.raw.live_91);
        createEngine().onDestroy();
        // A restart: the chosen category is gone, the saved video is not.
        ResetWallpaperFragment.selectedCategory = "";
        players.clear();
        // Only the saved name live_91.mp4 is left for this second engine, which must still open
        // the same source and prepare it.
        createEngine();
        assertEquals(expected, shadowOf(players.get(0)).getDataSource());
        assertEquals(State.PREPARED, shadowOf(players.get(0)).getState());
        assertEquals("live_91.mp4", AppPrefs.getInstance(context).getSavedVideo());
    }

    @Test
    public void engineWithoutAChoiceHasNoVideoAndAsksToTryAgain() {
        // Nothing chosen and nothing saved in this test: the engine creates no player and toasts
        // instead.
        ResetWallpaperFragment.selectedCategory = "";
        createEngine();
        assertTrue(players.isEmpty());
        assertEquals("Tente novamente", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void factoryChoosesTheRendererByExtension() throws Exception {
        // Registers live_85's media and a chosen category before any renderer is built.
        rawVideo(R.raw.live_85);
        ResetWallpaperFragment.selectedCategory = "0";
        assertTrue(RendererFactory.createRenderer(context, "live_85.mp4") instanceof VideoRenderer);
        assertTrue(RendererFactory.createRenderer(context, "fundo.gif") instanceof GifRenderer);
        // Extension matching is case-sensitive: .GIF, like a name without an extension, gives
        // null.
        assertNull(RendererFactory.createRenderer(context, "fundo.GIF"));
        assertNull(RendererFactory.createRenderer(context, "live_85"));
    }
}
