/*
 * Shows one row per ToolType, with its label and icon, and reports the tapped ToolType to the
 * listener. NAMES and ICONS run parallel to ToolType.values(): entry i belongs to the tool at
 * ordinal i, so BRUSH comes first and STICKER fifth.
 */
package vasco.papeldeparede.vikkynsnorth.editarimagem.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import vasco.papeldeparede.vikkynsnorth.R;

/** The editor's tool list: each tool a name and an icon; a tap selects it. */
public class ToolAdapter extends RecyclerView.Adapter<ToolAdapter.ViewHolder> {
    public interface ToolListener {
        void onToolSelected(ToolType toolType);
    }

    /**
     * The item count comes from this array, so a ToolType without matching entries in NAMES and
     * ICONS makes binding throw ArrayIndexOutOfBoundsException.
     */
    private static final ToolType[] TOOLS = ToolType.values();
    private static final int[] NAMES = {R.string.label_brush, R.string.label_text, R.string.label_eraser, R.string.label_emoji, R.string.label_sticker};
    private static final int[] ICONS = {R.drawable.ic_brush, R.drawable.ic_text, R.drawable.ic_eraser, R.drawable.ic_emoji, R.drawable.ic_sticker};

    private final ToolListener listener;

    public ToolAdapter(ToolListener listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in item_ferramenta, or these fields stay null.
            icon = itemView.findViewById(R.id.imgToolIcon);
            name = itemView.findViewById(R.id.txtTool);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ferramenta, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.icon.setImageResource(ICONS[position]);
        holder.name.setText(NAMES[position]);
        // Looks the tool up by the holder's position at the time of the tap.
        holder.itemView.setOnClickListener(view -> listener.onToolSelected(TOOLS[holder.getAdapterPosition()]));
    }

    @Override
    public int getItemCount() {
        return TOOLS.length;
    }
}
