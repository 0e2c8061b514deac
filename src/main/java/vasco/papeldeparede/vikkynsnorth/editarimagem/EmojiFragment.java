/*
 * Shows the emoji strings of R.array.emojis in a grid. Tapping one hands that string to the
 * EmojiListener and closes the sheet.
 */
package vasco.papeldeparede.vikkynsnorth.editarimagem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import vasco.papeldeparede.vikkynsnorth.R;

/** The emoji sheet: a tap adds that emoji. */
public class EmojiFragment extends BottomSheetDialogFragment {
    public interface EmojiListener {
        void onEmojiSelected(String emojiUnicode);
    }

    private EmojiListener listener;

    public void setListener(EmojiListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of folha_emoji to be a GridView, which is also the view this
        // method returns.
        GridView grid = (GridView) inflater.inflate(R.layout.folha_emoji, container, false);
        // Kept in a local variable so the click handler indexes the same array the adapter shows;
        // position 0 is the first entry.
        String[] emojis = getResources().getStringArray(R.array.emojis);
        grid.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.item_emoji, emojis));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onEmojiSelected(emojis[position]);
            }
            // Closes the sheet even when no listener is set.
            dismiss();
        });
        return grid;
    }
}
