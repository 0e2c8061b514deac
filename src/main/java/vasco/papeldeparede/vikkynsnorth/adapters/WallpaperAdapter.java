/*
 * Fixes GridAdapter's prefix and range for the gallery grid; its listener type only narrows
 * GridAdapter's.
 */
package vasco.papeldeparede.vikkynsnorth.adapters;

import java.util.List;

import vasco.papeldeparede.vikkynsnorth.models.ValueHolder;

/** The grid of GalleryFragment: the gallery wallpapers z54 .. z99. */
public class WallpaperAdapter extends GridAdapter {
    public interface OnItemClickListener extends GridAdapter.OnItemClickListener {
    }

    public WallpaperAdapter(List<ValueHolder> items, OnItemClickListener listener) {
        // 46 items, and 54 + 46 - 1 = 99, the same range AlarmReceiver picks from.
        super(items, listener, "z", 54, 46);
    }
}
