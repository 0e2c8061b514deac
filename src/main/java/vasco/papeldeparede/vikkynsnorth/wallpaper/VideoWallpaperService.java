/*
 * Runs a live wallpaper whose engine takes a video name from the selected category, or from the
 * stored choice, saves it, and builds a renderer for it through RendererFactory. The engine then
 * forwards surface size, visibility and destruction to that renderer. Each of these calls is
 * skipped when no renderer could be made. The name is kept in the static currentVideo, which every
 * engine in the process shares and each onCreate resets.
 */
package vasco.papeldeparede.vikkynsnorth.wallpaper;

import android.annotation.SuppressLint;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.widget.Toast;

import vasco.papeldeparede.vikkynsnorth.AppPrefs;
import vasco.papeldeparede.vikkynsnorth.factory.RendererFactory;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.ResetWallpaperFragment;
import vasco.papeldeparede.vikkynsnorth.renderer.WallpaperRenderer;

@SuppressLint("Registered")
public class VideoWallpaperService extends WallpaperService {
    /**
     * The field is static, so a newer engine's onCreate overwrites the name set by an older
     * engine.
     */
    private static String currentVideo = "";

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    private class VideoEngine extends Engine {
        /**
         * The renderer is null when the factory had no renderer for the name, and every callback
         * checks for that.
         */
        WallpaperRenderer renderer;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            // The name is reset first so that a name from an earlier engine is not reused when
            // nothing is saved or selected.
            currentVideo = "";

            // The stored name is only a fallback, and a selected category below replaces it.
            if(!AppPrefs.getInstance(getApplication()).getSavedVideo().isEmpty()) {
                currentVideo = AppPrefs.getInstance(getApplication()).getSavedVideo();
            }

            // Maps category "0" to "14" onto live_85.mp4 to live_99.mp4, the same files
            // VideoRenderer opens. Any other value keeps the saved video, or the empty name.
            if(ResetWallpaperFragment.selectedCategory.equals("0")) {
                currentVideo = "live_85.mp4";
            }

            if(ResetWallpaperFragment.selectedCategory.equals("1")) {
                currentVideo = "live_86.mp4";
            }

            if(ResetWallpaperFragment.selectedCategory.equals("2")) {
                currentVideo = "live_87.mp4";
            }

            if(ResetWallpaperFragment.selectedCategory.equals("3")) {
                currentVideo = "live_88.mp4";
            }

            if(ResetWallpaperFragment.selectedCategory.equals("4")) {
                currentVideo = "live_89.mp4";
            }

            if(ResetWallpaperFragment.selectedCategory.equals("5")) {
                currentVideo = "live_90.mp4";
            }

            if(ResetWallpaperFragment.selectedCategory.equals("6")) {
                currentVideo = "live_91.mp4";
            }

            if(ResetWallpaperFragment.selectedCategory.equals("7")) {
                currentVideo = "live_92.mp4";
            }

            if(ResetWallpaperFragment.selectedCategory.equals("8")) {
                currentVideo = "live_93.mp4";
            }

            if(ResetWallpaperFragment.selectedCategory.equals("9")) {
                currentVideo = "live_94.mp4";
            }

            if(ResetWallpaperFragment.selectedCategory.equals("10")) {
                currentVideo = "live_95.mp4";
            }

            if(ResetWallpaperFragment.selectedCategory.equals("11")) {
                currentVideo = "live_96.mp4";
            }

            if(ResetWallpaperFragment.selectedCategory.equals("12")) {
                currentVideo = "live_97.mp4";
            }

            if(ResetWallpaperFragment.selectedCategory.equals("13")) {
                currentVideo = "live_98.mp4";
            }

            if(ResetWallpaperFragment.selectedCategory.equals("14")) {
                currentVideo = "live_99.mp4";
            }

            // A chosen video is stored, so that an engine created after a restart plays it again.
            // An empty name is never written over it.
            if(!currentVideo.isEmpty()) {
                AppPrefs.getInstance(getApplicationContext()).saveVideo(currentVideo);
            }

            // A name ending in ".mp4" yields a VideoRenderer, and a name with neither extension
            // yields null. VideoRenderer opens the file by this name only when no category is
            // selected.
            renderer = RendererFactory.createRenderer(getApplicationContext(), currentVideo);
            if (renderer != null) {
                // The holder is set here in onCreate, before any visibility call, because
                // GifRenderer draws through it and VideoRenderer attaches its surface from it.
                renderer.setSurfaceHolder(surfaceHolder);
            } else {
                // Without a renderer the wallpaper draws nothing, so the user is told to try
                // again.
                Toast.makeText(getApplicationContext(), "Tente novamente", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (renderer != null) {
                // The renderer is released after the engine's own teardown. For video this frees
                // the player, and for a GIF it drops any frame still queued.
                renderer.release();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            if (renderer != null) {
                renderer.updateSize(holder, format, width, height);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (renderer != null) {
                // Visibility drives playback: a shown wallpaper starts or resumes drawing, and a
                // hidden one pauses, so no frames are produced while it is off screen.
                renderer.setVisible(visible);
            }
        }
    }
}
