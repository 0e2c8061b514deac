/*
 * Appends one clickable square view per colour in R.array.cores to the given row. Each square
 * reports its own colour when tapped.
 */
package vasco.papeldeparede.vikkynsnorth.editarimagem;

import android.view.View;
import android.widget.LinearLayout;

import vasco.papeldeparede.vikkynsnorth.R;

/** A row of the colour swatches in R.array.cores, for the brush sheet and the text dialog. */
class ColorRow {
    interface OnColorPicked {
        void onColorPicked(int color);
    }

    static void fill(LinearLayout row, OnColorPicked listener) {
        // 36 dp converted to pixels: at density 2.0 a swatch is 72 px square.
        int size = (int) (36 * row.getResources().getDisplayMetrics().density);
        for (int color : row.getResources().getIntArray(R.array.cores)) {
            View swatch = new View(row.getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(view -> listener.onColorPicked(color));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // The margins are raw pixels and are not scaled by density.
            params.setMargins(4, 4, 4, 4);
            row.addView(swatch, params);
        }
    }
}
