/*
 * Fixes GridAdapter's prefix and range for the Home grid; its listener type only narrows
 * GridAdapter's.
 */
package vasco.papeldeparede.vikkynsnorth.adapters;

import java.util.List;

import vasco.papeldeparede.vikkynsnorth.models.ValueHolder;

/** The grid of HomeFragment: the Home wallpapers pr_84 .. pr_99. */
public class ImageGridAdapter extends GridAdapter {
    public interface OnItemClickListener extends GridAdapter.OnItemClickListener {
    }

    public ImageGridAdapter(List<ValueHolder> items, OnItemClickListener listener) {
        // 16 items, and 84 + 16 - 1 = 99 is the last number.
        super(items, listener, "pr_", 84, 16);
    }
}
