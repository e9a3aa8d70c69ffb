/*
 * Keeps its own list of purchase records and a private adapter that reads it, laid out by a
 * vertical LinearLayoutManager that every constructor sets up. setNewData replaces the whole list,
 * and addData appends a page with a range insert. Each row is a vertical LinearLayout rebuilt on
 * bind: one line for the record's time, then one line per purchased item.
 */
package com.ixnerix.yst.weight.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.ui.bridge.company.vip.BuyDragHistoryInfo;
import com.ixnerix.yst.ui.bridge.company.vip.BuyDragHistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员购药记录列表，纵向排列。每条记录显示时间和所购药品（名称、数量、价格）。
 */
public class DrugOrderRecyclerView extends RecyclerView {

    /**
     * The adapter counts and binds only from this list, which holds copies of the references the
     * caller passed in.
     */
    private final List<BuyDragHistoryInfo> records = new ArrayList<>();
    private final RecordAdapter recordAdapter = new RecordAdapter();

    public DrugOrderRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public DrugOrderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrugOrderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(recordAdapter);
    }

    /**
     * 替换整个列表
     */
    public void setNewData(List<BuyDragHistoryInfo> data) {
        records.clear();
        if (data != null) {
            records.addAll(data);
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 在列表末尾追加一页
     */
    public void addData(List<BuyDragHistoryInfo> data) {
        // A null or empty page appends and notifies nothing.
        if (data == null || data.isEmpty()) {
            return;
        }
        // The start index is taken before appending: with 10 records and a page of 5, rows 10 to
        // 14 are announced as inserted.
        int start = records.size();
        records.addAll(data);
        recordAdapter.notifyItemRangeInserted(start, data.size());
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {

        @NonNull
        @Override
        public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // 12dp from the display density, truncated: 36 px at density 3.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            return new RecordHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
            holder.bind(records.get(position));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    private static class RecordHolder extends RecyclerView.ViewHolder {

        private final LinearLayout row;

        RecordHolder(LinearLayout row) {
            super(row);
            this.row = row;
        }

        void bind(BuyDragHistoryInfo record) {
            // Holders are reused, so the previous record's lines must be removed or they would
            // pile up under the new ones.
            row.removeAllViews();
            Context context = row.getContext();
            TextView timeView = new TextView(context);
            timeView.setText(record.time);
            row.addView(timeView);
            // A record without items shows only its time.
            if (record.items == null) {
                return;
            }
            for (BuyDragHistoryItem item : record.items) {
                TextView itemView = new TextView(context);
                // Each line reads the title, two spaces, x and the count, two spaces, then the
                // price; a count of 2 shows as x2.
                itemView.setText(item.title + "  x" + item.count + "  " + item.price);
                row.addView(itemView);
            }
        }
    }
}
