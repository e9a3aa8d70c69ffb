package com.ixnerix.yst.weight.listview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 会员购药记录列表，纵向排列。
 */
public class DrugOrderRecyclerView extends RecyclerView {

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
    }
}
