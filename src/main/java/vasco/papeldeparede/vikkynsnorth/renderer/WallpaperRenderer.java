/*
 * Base type for wallpaper renderers. The engine gives each renderer its surface holder, forwards
 * size and visibility changes to it, and calls release when the engine is finished.
 */
package vasco.papeldeparede.vikkynsnorth.renderer;

import android.view.SurfaceHolder;

public abstract class WallpaperRenderer {
    protected SurfaceHolder holder;

    public abstract void release();

    public abstract void updateSize(SurfaceHolder surfaceHolder, int format, int width, int height);

    public abstract void setVisible(boolean visible);

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
    }
}
