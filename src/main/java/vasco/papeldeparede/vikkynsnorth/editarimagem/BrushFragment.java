/*
 * Lets the user set brush size and opacity with two seek bars and pick a colour from a swatch row,
 * and passes each change to a BrushListener as it happens. Nothing is stored here: the listener
 * receives the raw seek-bar progress and the swatch's colour int.
 */
package vasco.papeldeparede.vikkynsnorth.editarimagem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import vasco.papeldeparede.vikkynsnorth.R;

/** The brush sheet: size, opacity and colour. */
public class BrushFragment extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener {
    public interface BrushListener {
        void onBrushSizeChanged(int brushSize);

        void onBrushOpacityChanged(int opacity);

        void onBrushColorChanged(int colorCode);
    }

    /**
     * May stay null; every callback checks it, and changes are dropped while it is null.
     */
    private BrushListener listener;

    public void setListener(BrushListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.folha_pincel, container, false);
        ((SeekBar) view.findViewById(R.id.sbSize)).setOnSeekBarChangeListener(this);
        ((SeekBar) view.findViewById(R.id.sbOpacity)).setOnSeekBarChangeListener(this);
        ColorRow.fill(view.findViewById(R.id.cores), color -> {
            if (listener != null) {
                listener.onBrushColorChanged(color);
            }
        });
        return view;
    }

    /**
     * fromUser is not checked, so progress set in code is reported as well as progress from
     * dragging.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener == null) {
            return;
        }
        if (seekBar.getId() == R.id.sbSize) {
            listener.onBrushSizeChanged(progress);
        } else {
            listener.onBrushOpacityChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
