/*
 * Picks a renderer for a wallpaper file by the text after its last dot. An "mp4" file gets a video
 * renderer, a "gif" file gets a GIF renderer, and anything else gets null.
 */
package vasco.papeldeparede.vikkynsnorth.factory;

import android.content.Context;

import vasco.papeldeparede.vikkynsnorth.renderer.GifRenderer;
import vasco.papeldeparede.vikkynsnorth.renderer.VideoRenderer;
import vasco.papeldeparede.vikkynsnorth.renderer.WallpaperRenderer;

public class RendererFactory {
    public static WallpaperRenderer createRenderer(Context context, String filePath) {
        // With no dot, lastIndexOf gives -1, so the whole path counts as the extension. The
        // comparison is case-sensitive, so "clip.MP4" gets null.
        String extension = filePath.substring(filePath.lastIndexOf(".") + 1);
        if (extension.equals("mp4")) {
            return new VideoRenderer(context, filePath);
        }
        if (extension.equals("gif")) {
            return new GifRenderer(context, filePath);
        }
        return null;
    }
}
