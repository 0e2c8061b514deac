/*
 * Edits one piece of text and its colour in a dialog. newInstance stores the starting text and
 * colour in the arguments and shows the dialog at once, and onCreateView reads them back. Each
 * swatch tap changes colorCode and the field's text colour together. Done closes the dialog and
 * reports the text, so the caller must call setListener on the returned fragment to receive it.
 */
package vasco.papeldeparede.vikkynsnorth.editarimagem;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import vasco.papeldeparede.vikkynsnorth.R;

/** The text dialog: a text field, a colour choice and done, which hands the text to the listener. */
public class TextDialogFragment extends DialogFragment {
    public interface TextListener {
        void onTextAdded(String inputText, int colorCode);
    }

    private TextListener listener;
    /**
     * Starts as the "cor" argument and changes with each swatch tap; the done handler reads it at
     * the time of the tap, not at setup.
     */
    private int colorCode;

    /** Creates and shows an empty text dialog. */
    public static TextDialogFragment newInstance(AppCompatActivity activity) {
        return newInstance(activity, "", Color.BLACK);
    }

    /** Creates and shows the text dialog with the given text and colour. */
    public static TextDialogFragment newInstance(AppCompatActivity activity, String text, int colorCode) {
        TextDialogFragment fragment = new TextDialogFragment();
        Bundle args = new Bundle();
        args.putString("texto", text);
        args.putInt("cor", colorCode);
        fragment.setArguments(args);
        // show commits a fragment transaction, so the dialog is not created yet when this returns;
        // onCreateView runs later.
        fragment.show(activity.getSupportFragmentManager(), TextDialogFragment.class.getSimpleName());
        return fragment;
    }

    public void setListener(TextListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogo_texto, container, false);
        EditText editText = view.findViewById(R.id.add_text_edit_text);
        colorCode = requireArguments().getInt("cor");
        editText.setText(requireArguments().getString("texto"));
        editText.setTextColor(colorCode);
        ColorRow.fill(view.findViewById(R.id.cores), color -> {
            colorCode = color;
            editText.setTextColor(color);
        });
        view.findViewById(R.id.add_text_done_tv).setOnClickListener(button -> {
            // The dialog is dismissed first, so done always closes it. Empty text, or no listener,
            // leaves nothing added.
            dismiss();
            String text = editText.getText().toString();
            if (!TextUtils.isEmpty(text) && listener != null) {
                listener.onTextAdded(text, colorCode);
            }
        });
        return view;
    }
}
