/*
 * Shows a fixed row of three sticker drawables. Tapping one decodes that drawable into a new
 * Bitmap, hands it to the StickerListener and closes the sheet.
 */
package vasco.papeldeparede.vikkynsnorth.editarimagem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import vasco.papeldeparede.vikkynsnorth.R;

/** The sticker sheet: a tap adds that sticker. */
public class StickerFragment extends BottomSheetDialogFragment {
    public interface StickerListener {
        void onStickerSelected(Bitmap bitmap);
    }

    /**
     * The images are appended to the row in this order.
     */
    private static final int[] STICKERS = {R.drawable.sticker_01, R.drawable.sticker_02, R.drawable.sticker_03};
    private StickerListener listener;

    public void setListener(StickerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.folha_adesivos, container, false);
        for (int sticker : STICKERS) {
            // Inflated against the row with attachToRoot false so it takes the row's layout
            // params, then added by addView below.
            ImageView image = (ImageView) inflater.inflate(R.layout.item_adesivo, row, false);
            image.setImageResource(sticker);
            image.setOnClickListener(view -> {
                if (listener != null) {
                    // The drawable is decoded on each tap, so every selection gets its own
                    // full-size bitmap rather than the drawable the ImageView shows.
                    listener.onStickerSelected(BitmapFactory.decodeResource(getResources(), sticker));
                }
                // Closes the sheet whether or not a listener is set.
                dismiss();
            });
            row.addView(image);
        }
        return row;
    }
}
