/*
 * Sends every adapter call straight to the wrapped adapter and relays that adapter's change
 * notices to whoever observes the wrapper. A RecyclerView bound to the wrapper therefore stays in
 * step with the inner data. Positions map one to one because no extra rows are added.
 */
package com.welronia.smartestate.android.widget.recyclerview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Wraps an adapter (room for header and footer rows, none added here): rows, views and changes
 * are the wrapped adapter's.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter inner;

    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        inner = adapter;
        // Registered once in the constructor and never removed here, so the wrapper hears every
        // inner change. Without it, the list would keep showing stale rows after the inner adapter
        // notifies.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                // Positions and counts pass through unchanged: the inner adapter inserting 2 rows
                // at 5 makes the wrapper insert 2 rows at 5. This matches only while no row sits
                // before the inner ones.
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start, count);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        inner.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount();
    }
}
