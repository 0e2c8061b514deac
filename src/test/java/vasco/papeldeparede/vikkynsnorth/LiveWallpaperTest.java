package vasco.papeldeparede.vikkynsnorth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import vasco.papeldeparede.vikkynsnorth.factory.RendererFactory;
import vasco.papeldeparede.vikkynsnorth.renderer.GifRenderer;
import vasco.papeldeparede.vikkynsnorth.renderer.VideoRenderer;
import vasco.papeldeparede.vikkynsnorth.wallpaper.VideoWallpaperService;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.ResetWallpaperFragment;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> players = new ArrayList<>();

    /** The host's part: the media of each raw video, known by where it starts in the package. */
    private DataSource rawVideo(int id) throws Exception {
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        try (AssetFileDescriptor afd = context.getResources().openRawResourceFd(id)) {
            DataSource source = DataSource.toDataSource("raw@" + afd.getStartOffset());
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
            return source;
        }
    }

    private WallpaperService.Engine createEngine(String category) {
        ResetWallpaperFragment.selectedCategory = category;
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        WallpaperService.Engine engine = Robolectric.setupService(VideoWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    @Test
    public void engineLoopsTheChosenVideoMutedWhileVisibleAndReleasesIt() throws Exception {
        for (String[] choice : new String[][]{{"0", "85"}, {"14", "99"}}) {
            DataSource expected = rawVideo(context.getResources().getIdentifier("live_" + choice[1], "raw", context.getPackageName()));
            players.clear();
            WallpaperService.Engine engine = createEngine(choice[0]);
            MediaPlayer player = players.get(0);
            ShadowMediaPlayer shadow = org.robolectric.Shadows.shadowOf(player);
            assertEquals(expected, shadow.getDataSource());
            assertTrue(player.isLooping());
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
    public void engineWithoutAChoiceHasNoVideoAndAsksToTryAgain() {
        createEngine("");
        assertTrue(players.isEmpty());
        assertEquals("Tente novamente", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void factoryChoosesTheRendererByExtension() throws Exception {
        rawVideo(R.raw.live_85);
        ResetWallpaperFragment.selectedCategory = "0";
        assertTrue(RendererFactory.createRenderer(context, "live_85.mp4") instanceof VideoRenderer);
        assertTrue(RendererFactory.createRenderer(context, "fundo.gif") instanceof GifRenderer);
        assertNull(RendererFactory.createRenderer(context, "fundo.GIF"));
        assertNull(RendererFactory.createRenderer(context, "live_85"));
    }
}
