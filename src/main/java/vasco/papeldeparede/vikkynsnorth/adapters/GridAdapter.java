/*
 * Lists drawables named by a prefix and a run of numbers, and binds each item's id into an
 * ImageView. It fills the item list from resources the first time it is attached to a
 * RecyclerView, but only when that list is empty, so a list that already holds items is shown as
 * it is. Each subclass only fixes the prefix, the first number and the count.
 */
package vasco.papeldeparede.vikkynsnorth.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vasco.papeldeparede.vikkynsnorth.R;
import vasco.papeldeparede.vikkynsnorth.models.ValueHolder;

/**
 * A grid of the drawables prefix+first .. prefix+(first+count-1), in that order, as ValueHolder
 * items holding the drawable id; the list it gets is filled when it is empty. A tap reports its
 * position.
 */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView view) {
            super(view);
        }
    }

    private final List<ValueHolder> items;
    private final OnItemClickListener listener;
    private final String prefix;
    private final int first;
    private final int count;

    GridAdapter(List<ValueHolder> items, OnItemClickListener listener, String prefix, int first, int count) {
        this.items = items;
        this.listener = listener;
        this.prefix = prefix;
        this.first = first;
        this.count = count;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (items.isEmpty()) {
            Context context = recyclerView.getContext();
            // The last n is first + count - 1; with first 54 and count 46 the loop covers 54..99.
            for (int n = first; n < first + count; n++) {
                // getIdentifier returns 0 for a name that has no drawable.
                int id = context.getResources().getIdentifier(prefix + n, "drawable", context.getPackageName());
                items.add(new ValueHolder(id, prefix + n));
            }
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires item_grade's root view to be an ImageView.
        return new Holder((ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grade, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(items.get(position).getValue());
        // Reads the holder's position when it is tapped rather than the position it was bound at,
        // so the position is current even if items have moved.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
