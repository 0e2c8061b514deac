/*
 * Fixes GridAdapter's prefix and range for the live wallpaper grid; its listener type only narrows
 * GridAdapter's.
 */
package vasco.papeldeparede.vikkynsnorth.adapters;

import java.util.List;

import vasco.papeldeparede.vikkynsnorth.models.ValueHolder;

/** The grid of ResetWallpaperFragment: the live wallpapers, shown by live_85 .. live_99. */
public class LiveImageGridAdapter extends GridAdapter {
    public interface OnItemClickListener extends GridAdapter.OnItemClickListener {
    }

    public LiveImageGridAdapter(List<ValueHolder> items, OnItemClickListener listener) {
        // Starts at 85, not 84: 15 items, and 85 + 15 - 1 = 99.
        super(items, listener, "live_", 85, 15);
    }
}
