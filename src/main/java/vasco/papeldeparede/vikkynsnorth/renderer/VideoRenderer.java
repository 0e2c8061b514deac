/*
 * Plays a looping, muted video from the app's raw resources on the wallpaper surface using
 * MediaPlayer. The constructor picks the resource and prepares the player synchronously.
 * setSurfaceHolder registers a listener that hands the holder's surface to the player when the
 * player reports it is prepared. setVisible starts or pauses playback. release frees the player
 * and clears the field, so release must be the last call made on this renderer.
 */
package vasco.papeldeparede.vikkynsnorth.renderer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

import vasco.papeldeparede.vikkynsnorth.R;
import vasco.papeldeparede.vikkynsnorth.wallpaper2.ResetWallpaperFragment;

public class VideoRenderer extends WallpaperRenderer {
    /**
     * The player is owned by this renderer, and the field is null after release.
     */
    private MediaPlayer mediaPlayer;

    /**
     * The file comes from ResetWallpaperFragment.selectedCategory: "0" to "14" map to raw
     * resources live_85 to live_99. With no category chosen, localVideoPath names it.
     */
    public VideoRenderer(Context context, String localVideoPath) {

        // The descriptor stays null when neither the category nor the given name matches a raw
        // resource.
        AssetFileDescriptor fileDescriptor = null;

        mediaPlayer = new MediaPlayer();
        try {

            // The checks are separate ifs rather than else-ifs, but their values differ, so at
            // most one matches. selectedCategory must be non-null, because equals is called on it
            // outside anything that handles a NullPointerException.
            if(ResetWallpaperFragment.selectedCategory.equals("0")) {
                fileDescriptor = context.getResources().openRawResourceFd(R.raw.live_85);
            }

            if(ResetWallpaperFragment.selectedCategory.equals("1")) {
                fileDescriptor = context.getResources().openRawResourceFd(R.raw.live_86);
            }

            if(ResetWallpaperFragment.selectedCategory.equals("2")) {
                fileDescriptor = context.getResources().openRawResourceFd(R.raw.live_87);
            }

            if(ResetWallpaperFragment.selectedCategory.equals("3")) {
                fileDescriptor = context.getResources().openRawResourceFd(R.raw.live_88);
            }

            if(ResetWallpaperFragment.selectedCategory.equals("4")) {
                fileDescriptor = context.getResources().openRawResourceFd(R.raw.live_89);
            }

            if(ResetWallpaperFragment.selectedCategory.equals("5")) {
                fileDescriptor = context.getResources().openRawResourceFd(R.raw.live_90);
            }

            if(ResetWallpaperFragment.selectedCategory.equals("6")) {
                fileDescriptor = context.getResources().openRawResourceFd(R.raw.live_91);
            }

            if(ResetWallpaperFragment.selectedCategory.equals("7")) {
                fileDescriptor = context.getResources().openRawResourceFd(R.raw.live_92);
            }

            if(ResetWallpaperFragment.selectedCategory.equals("8")) {
                fileDescriptor = context.getResources().openRawResourceFd(R.raw.live_93);
            }

            if(ResetWallpaperFragment.selectedCategory.equals("9")) {
                fileDescriptor = context.getResources().openRawResourceFd(R.raw.live_94);
            }

            if(ResetWallpaperFragment.selectedCategory.equals("10")) {
                fileDescriptor = context.getResources().openRawResourceFd(R.raw.live_95);
            }

            if(ResetWallpaperFragment.selectedCategory.equals("11")) {
                fileDescriptor = context.getResources().openRawResourceFd(R.raw.live_96);
            }

            if(ResetWallpaperFragment.selectedCategory.equals("12")) {
                fileDescriptor = context.getResources().openRawResourceFd(R.raw.live_97);
            }

            if(ResetWallpaperFragment.selectedCategory.equals("13")) {
                fileDescriptor = context.getResources().openRawResourceFd(R.raw.live_98);
            }

            if(ResetWallpaperFragment.selectedCategory.equals("14")) {
                fileDescriptor = context.getResources().openRawResourceFd(R.raw.live_99);
            }

            // With no category chosen, as after a restart, the video is opened by its name, e.g.
            // "live_91.mp4" opens raw/live_91.
            if (fileDescriptor == null) {
                // getIdentifier returns 0 when no raw resource has that name, and the open below
                // is then skipped. replace removes every ".mp4" in the name, not only the suffix.
                int id = context.getResources().getIdentifier(localVideoPath.replace(".mp4", ""), "raw", context.getPackageName());
                if (id != 0) {
                    fileDescriptor = context.getResources().openRawResourceFd(id);
                }
            }

            // A name that is no raw video leaves the descriptor null, so the player gets no source
            // and is never prepared.
            if (fileDescriptor != null) {
                // The offset and length pick this resource's bytes out of the descriptor's file,
                // which can hold more than this one resource.
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                        fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                // The player keeps its own copy of the descriptor.
                fileDescriptor.close();
                // Looping and zero volume are set before prepare. prepare blocks until the player
                // is ready to play.
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0.0F, 0.0F);
                mediaPlayer.prepare();
            } else {
                Log.e("VideoWallpaper"," fileDescriptor = null ");
            }
        } catch (IOException e) {
            // An IOException from opening or preparing is only printed, and the player is left
            // unprepared.
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void updateSize(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // After a pause, start resumes from the paused position. Because of looping, playback
            // never ends by itself.
            mediaPlayer.start();
        } else {
            mediaPlayer.pause();
        }
    }

    @Override
    public void setSurfaceHolder(final SurfaceHolder holder) {
        super.setSurfaceHolder(holder);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // holder is final so that the listener can read it. The surface is taken from the
                // holder when the prepared callback runs, not when the listener is registered.
                mediaPlayer.setSurface(holder.getSurface());
            }
        });
    }
}
