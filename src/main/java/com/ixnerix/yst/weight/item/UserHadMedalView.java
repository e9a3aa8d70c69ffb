/*
 * Shows a horizontal row of the medals a user holds. Every constructor inflates the layout, binds
 * the RecyclerView and attaches an adapter built on the medals list. setMedals later refills that
 * same list instance and notifies the adapter instead of creating a new list. The view intercepts
 * every touch, so its children never receive touch events.
 */
package com.ixnerix.yst.weight.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnerix.yst.R;
import com.ixnerix.yst.ui.adapter.UserHadMedalLvAdapter;

import java.util.ArrayList;
import java.util.List;

import yst.vodjk.library.utils.ListUtils;
/**
 * 用户已获得的勋章
 */

public class UserHadMedalView extends LinearLayout {

    @BindView(R.id.lv_vumh_medals)
    public RecyclerView lvMedals;

    public List<Integer>           medals = new ArrayList<>();
    public UserHadMedalLvAdapter   adapter;
    public final   Context         context;


    public UserHadMedalView(Context context) {
        super(context);
        this.context = context;
        inflateView();
    }

    public UserHadMedalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateView();

    }

    public UserHadMedalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateView();
    }

    /**
     * Must run after binding, since lvMedals is null before that; inflateView keeps this order.
     */
    public final void initRecyclerView(){
        LinearLayoutManager linearLayoutManager   = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lvMedals.setLayoutManager(linearLayoutManager);
        adapter = new UserHadMedalLvAdapter(context, medals);
        lvMedals.setAdapter(adapter);
    }

    public final void inflateView() {
        LayoutInflater li = LayoutInflater.from(context);
        View           v  = li.inflate(R.layout.view_user_medal_had, this, true);
        ButterKnife.bind(this, v);
        initRecyclerView();
    }

    /**
     * Clears first so that an empty input leaves no old medals; the adapter is notified on both
     * paths.
     */
    public void setMedals(List<Integer> MEDALS) {
        medals.clear();
        if (ListUtils.isEmpty(MEDALS)){
            adapter.notifyDataSetChanged();
            return;
        }
        medals.addAll(MEDALS);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returning true routes all touches to this layout's own onTouchEvent, so the RecyclerView and
     * its items get none.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
