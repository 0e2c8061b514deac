/*
 * Plays an animated GIF from the app's assets on the wallpaper surface. The constructor decodes it
 * with Movie and keeps its size. updateSize derives a uniform scale from the surface size.
 * setVisible starts or stops a loop on the creating thread's handler: drawFrame paints the current
 * frame, moves the movie time from the clock and reposts itself every 20 ms. drawFrame paints
 * through the holder given to setSurfaceHolder, so the holder must be set before the renderer is
 * made visible.
 */
package vasco.papeldeparede.vikkynsnorth.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;

public class GifRenderer extends WallpaperRenderer {
    private Handler handler;
    private float aspectRatio;
    private Movie movie;
    private int movieHeight;
    private int movieWidth;
    private boolean running;
    private float scaleRatio;
    private float scaleX;
    private float scaleY;
    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            GifRenderer.this.drawFrame();
        }
    };

    public GifRenderer(Context context, String gifWallpaperName) {
        // Frames are posted to the looper of the thread that builds the renderer, so every
        // drawFrame runs on that thread.
        handler = new Handler(Looper.myLooper());
        try (InputStream gif = context.getResources().getAssets().open(gifWallpaperName)) {
            movie = Movie.decodeStream(gif);
            if (movie != null) {
                movieWidth = movie.width();
                movieHeight = movie.height();
                aspectRatio = ((float) movie.width()) / ((float) movie.height());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void drawFrame() {
        // If the renderer is hidden or decoding gave no movie, nothing is drawn and nothing is
        // reposted, which ends the loop.
        if (running && movie != null) {
            Canvas canvas = holder.lockCanvas();
            canvas.save();
            canvas.scale(scaleX, scaleY);
            movie.draw(canvas, 0.0f, 0.0f);
            canvas.restore();
            holder.unlockCanvasAndPost(canvas);
            // The playback position follows the wall clock modulo the duration, e.g. a 1000 ms
            // movie at a time ending in 12345 ms shows 345. A single frame has duration 0 and
            // stays at time 0.
            movie.setTime(movie.duration() == 0 ? 0 : (int) (System.currentTimeMillis() % ((long) movie.duration())));
            // Clearing pending frames before posting keeps at most one in the queue. A frame
            // posted again by setVisible therefore does not start a second loop.
            handler.removeCallbacks(frameRunnable);
            handler.postDelayed(frameRunnable, 20);
        }
    }

    @Override
    public void release() {
        handler.removeCallbacks(frameRunnable);
    }

    @Override
    public void updateSize(SurfaceHolder holder, int format, int width, int height) {
        // For example, a 1080x1920 surface gives 0.5625. For a 500x500 GIF with aspect ratio 1,
        // the else branch scales both axes by 1920/500 = 3.84. The height then fills the surface
        // and the width runs past its edges.
        scaleRatio = ((float) width) / ((float) height);
        // Scale uniformly to the surface's width or height, depending on which side is relatively larger
        if (scaleRatio > aspectRatio) {
            scaleX = ((float) width) / ((float) movieWidth);
            scaleY = ((float) width) / ((float) movieWidth);
        } else {
            scaleY = ((float) height) / ((float) movieHeight);
            scaleX = ((float) height) / ((float) movieHeight);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // The flag is set before posting so that the first drawFrame sees it, and so that a frame
        // already queued stops once it is cleared.
        running = visible;
        if (visible) {
            handler.post(frameRunnable);
        } else {
            handler.removeCallbacks(frameRunnable);
        }
    }
}
