/*
 * Base RecyclerView adapter that keeps a list of items, inflates one layout per row and leaves
 * filling each row to a subclass through convertItem. Rows are created in createHolder and filled
 * in bindItem. bindItem tags each row view with its item, so the click listener added in
 * createHolder can pass that item to the registered OnRecyclerViewItemClickListener. addItems and
 * clear change the list and call notifyDataSetChanged so the RecyclerView redraws.
 */
package com.ixnerix.yst.ui.adapter.recycleview;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class AdapterRecyclerBase<T> extends RecyclerView.Adapter implements View.OnClickListener {

    protected Context context;
    protected int layoutId;
    protected List<T> items;
    protected RecyclerView recyclerView;
    private OnRecyclerViewItemClickListener itemClickListener;
    private View headerView = null;

    /**
     * The empty LinkedList is only a fallback: setup replaces it with the caller's own list, so
     * later addItems and clear change that list too. With a null list the fallback stays.
     */
    public AdapterRecyclerBase(RecyclerView recyclerView, Context context, List<T> items, int layout) {
        this.recyclerView = recyclerView;
        this.items = new LinkedList<>();
        this.itemClickListener = null;
        setup(context, items, layout);
    }

    /**
     * A null list is ignored; otherwise the items are appended after the current ones and every
     * row is redrawn.
     */
    public void addItems(List<T> items) {
        if (items == null)
            return;

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Stores the context and layout resource, and the items unless they are null.
     */
    private void setup(Context context, List<T> items, int layout) {
        this.context = context;
        this.layoutId = layout;
        if (items == null)
            return;

        this.items = items;
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public RecycleViewHolder createHolder(ViewGroup parent, int viewType) {

        if (headerView != null && viewType == 0) {
            return new RecycleViewHolder(headerView);
        }

        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View item = LayoutInflater.from(context).inflate(layoutId, parent, false);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The tag is the item set by bindItem, which replaces the holder that the
                    // RecycleViewHolder constructor stored there.
                    itemClickListener.onItemClick(v, v.getTag());
                }
            }
        });

        return new RecycleViewHolder(context, item);
    }

    /**
     * Tags the row with its item and records the item's index before convertItem fills the views,
     * so a click reports the item bound to that row.
     */
    public void bindItem(RecycleViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                holder.itemView.setTag(items.get(position - 1));
                holder.setPosition(position - 1);
                convertItem(holder, items.get(position - 1));
                break;
            case 2:
                holder.itemView.setTag(items.get(position));
                holder.setPosition(position);
                convertItem(holder, items.get(position));
                break;
        }

    }


    public abstract void convertItem(RecycleViewHolder holder, T item);

    public interface OnRecyclerViewItemClickListener<T> {
        void onItemClick(View v, T entity);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RecycleViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onClick(View v) {

        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, v.getTag());
        }
    }

    @Override
    public int getItemCount() {

        return headerView == null ? items.size() : items.size() + 1;
    }

    // 0 marks the header row, 2 a regular item
    @Override
    public int getItemViewType(int position) {

        if (headerView == null) {
            return 2;
        }

        if (position == 0) {
            return 0;
        }

        return 2;
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }
}
