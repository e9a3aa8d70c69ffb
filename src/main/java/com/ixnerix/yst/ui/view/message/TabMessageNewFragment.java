/*
 * Shows the message tab: a paged list of course-task and announcement messages, with
 * pull-to-refresh, load-more, a multi-state container and an unread badge on the host activity.
 * initData calls loadData, which asks the presenter for the first page and the unread count, and
 * the results come back through the TabMessageView callbacks. The refreshing flag is set on every
 * request path and tells showTabItem whether a page replaces the list or is appended to it.
 * hasMore is set from each page and decides whether load-more sends a request. Tapping a row asks
 * the presenter to mark it read and opens the task or announcement screen, and showTabMessages
 * later clears that row's unread dot and reloads the count.
 */
package com.ixnerix.yst.ui.view.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnerix.yst.R;
import com.ixnerix.yst.base.BaseViewStateFragment;
import com.ixnerix.yst.entity.company.MenuItemEntity;
import com.ixnerix.yst.entity.message.MessageNumEntity;
import com.ixnerix.yst.entity.message.TabMessageEntity;
import com.ixnerix.yst.entity.message.TabMessageEntity.TabMessageModel;
import com.ixnerix.yst.ui.bridge.message.assistant.TabMessageView;
import com.ixnerix.yst.ui.presenter.message.TabMessagePresenter;
import com.ixnerix.yst.ui.view.MainActivity;
import com.ixnerix.yst.ui.view.company.hybrid.HybridActivity;
import com.ixnerix.yst.ui.view.company.lessontask.LessonTaskActivity;
import com.ixnerix.yst.utils.statusbar.StatusBarUtil;
import com.ixnerix.yst.weight.MultiStateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import yst.vodjk.library.utils.ListUtils;
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout;
import yst.vodjk.library.weight.refresh.MaterialRefreshListener;

/**
 * 消息的首页fragment 含课程任务和公告
 */
public class TabMessageNewFragment extends BaseViewStateFragment<TabMessageView<TabMessageEntity>, TabMessagePresenter> implements TabMessageView<TabMessageEntity>, AdapterView.OnItemClickListener, MultiStateView.OnRetryClick {

    @BindView(R.id.recycle_news)
    public RecyclerView recyclerview;

    @BindView(R.id.mrl_news_refresh_news)
    public MaterialRefreshLayout mrlRefreshNews;

    @BindView(R.id.msv_news_stateNews)
    public MultiStateView msvStateNews;

    /**
     * Header title bar; loadData moves it below the status bar and resizes it.
     */
    @BindView(R.id.llt_msg_top)
    public TextView llt_msg_top;

    /**
     * Raw-typed adapter built in initView; showTabItem and showTabMessages use it, so it must
     * exist before they run.
     */
    public BaseQuickAdapter adapter;

    //是否能加载更多
    public boolean hasMore;

    //是否为刷新动作(true:刷新,false:加载更多)
    public boolean refreshing = true;

    /**
     * Rows shown by the adapter: replaced by a refresh page, extended by load-more pages, and
     * scanned by showTabMessages to clear read dots.
     */
    public List<TabMessageModel> messageList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_message_new;
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void initView(View view) {
        msvStateNews.setRetryOnClick(this);
        adapter = new BaseQuickAdapter<TabMessageModel, BaseViewHolder>(R.layout.adapter_message_new, new ArrayList()) {
            @Override
            public void convert(BaseViewHolder helper, TabMessageModel item) {
                // A null item is skipped, so the row keeps whatever its views already show.
                if (item == null) {
                    return;
                }
                helper.setText(R.id.message_title, item.getTitle());
                helper.setText(R.id.message_time, item.getTime());
                View mReadFlagImg = helper.getView(R.id.message_dot);
                // Status "1" shows the unread dot; any other value, including the "2" that
                // showTabMessages sets, hides it.
                if (item.getStatus().equals("1")) {
                    mReadFlagImg.setVisibility(View.VISIBLE);
                } else {
                    mReadFlagImg.setVisibility(View.GONE);
                }
                // With a null or empty type the tips text is not set, so the view keeps its
                // existing text; any non-empty type other than course_task is labelled as an
                // announcement.
                if (!TextUtils.isEmpty(item.getType())) {
                    if (item.getType().equals("course_task")) {
                        //课程任务
                        helper.setText(R.id.message_tips, "课程任务");
                    } else {
                        //公告
                        helper.setText(R.id.message_tips, "公告");
                    }
                }
            }
        };
        adapter.bindToRecyclerView(recyclerview);
        adapter.setContext(getActivity());
        adapter.setupLayout(1);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {

            //先标记已读，再根据类型跳不同页面 课程任务就进课程任务的页面 其他提示信息就进公告页面
            TabMessageModel news = (TabMessageModel) adapter1.getItem(position);
            if (news == null) {
                return;
            }
            // The read flag is not changed here; the row's dot is cleared only when
            // showTabMessages runs for this model.
            presenter.markRead(news.getUser_message_id(), news);
            if (news.getType().equals("course_task")) {
                //课程任务
                Bundle bundle = new Bundle();
                // task_id must be a decimal integer string, because Integer.parseInt throws
                // NumberFormatException otherwise; the value reaches LessonTaskActivity under the
                // key contentid.
                bundle.putInt("contentid", Integer.parseInt(news.getTask_id()));
                openActivity(bundle, LessonTaskActivity.class);
            } else {
                //公告
                Bundle bundle = new Bundle();
                // Every message that is not a course task opens the same fixed announcement
                // address in HybridActivity, and no message id is put in the bundle.
                MenuItemEntity entity = new MenuItemEntity("https://hybrid.app.example/app/announce/");
                bundle.putSerializable("data", entity);
                openActivity(bundle, HybridActivity.class);
            }
        });

        // refreshListener is a field initializer, so it already exists when initView runs.
        mrlRefreshNews.setMaterialRefreshListener(refreshListener);

    }

    @Override
    public TabMessagePresenter createPresenter() {
        return new TabMessagePresenter();
    }

    public void loadData() {
        // The header is moved and resized only when a status bar height is reported. It then gets
        // a top margin equal to that height and a height of 40dp, for example 80px at density 2.0.
        if(StatusBarUtil.getStatusBarHeight(getContext())>0){
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(0, StatusBarUtil.getStatusBarHeight(getContext()),0,0);
            llt_msg_top.setHeight(dp2px(getContext(),40));
            llt_msg_top.setLayoutParams(param);
        }
        // Marks the coming page as a refresh, so showTabItem replaces the list instead of
        // appending to it.
        refreshing = true;
        presenter.refresh();
        presenter.loadCount();
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 40dp at
        // density 1.5 gives 60.5, which is cast to 60, and at density 1.33 it gives 53.7, which is
        // cast to 53.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TabMessageModel news = (TabMessageModel) parent.getAdapter().getItem(position);
        if (news == null) {
            return;
        }
    }

    @Override
    public void showTabItem(TabMessageEntity p) {
        msvStateNews.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        mrlRefreshNews.isOver();
        // An empty page from a refresh switches the whole view to error state 2 with an empty
        // message, while an empty load-more page keeps the list; hasMore is still updated from the response.
        if (ListUtils.isEmpty(p.getItems())) {
            if (refreshing) {
                showTabError("", 2);
            }
        } else {
            if (refreshing) {
                // A non-empty refresh page replaces messageList with the response list and hands
                // it to the adapter; later load-more pages are added to this same list.
                messageList = p.getItems();
                adapter.setNewData(messageList);
            } else {
                messageList.addAll(p.getItems());
                adapter.notifyDataSetChanged();
            }
        }
        //更新 hasMore 状态
        hasMore = (p.getMore() == 1);
    }

    @Override
    public void showTabToast(@NotNull String msg) {
        showToast(msg);
    }

    @Override
    public void showTabMessages(TabMessageEntity.TabMessageModel model) {
        // The unread count is reloaded first. Then every row whose user_message_id equals the marked
        // message's user_message_id gets status "2", which hides its dot.
        presenter.loadCount();
        // Objects.equals treats two null ids as equal, so a model with a null id matches every row
        // that has a null id.
        for (int i = 0; i < messageList.size(); i++) {
            if (Objects.equals(model.getUser_message_id(), messageList.get(i).getUser_message_id())) {
                messageList.get(i).setStatus("2");
            }
        }
        // One full notify redraws every row whose status changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showTabError(String error, int viewState) {
        mrlRefreshNews.isOver();
        // The viewState code and the message go straight to the multi-state view; showTabItem uses
        // code 2 with an empty message for an empty first page.
        msvStateNews.setErrorState(viewState, error);
    }

    @Override
    public void showMessageNum(MessageNumEntity p) {
        // The fragment must be attached to a MainActivity, because the result is cast and used
        // directly.
        MainActivity activity = (MainActivity) getActivity();
        //底部状态栏显示消息数量
        activity.setMsgMessageNum(p.getCount());
    }

    @Override
    public void onRetry() {
        // Retry shows the loading state and reloads only the first page; the unread count is not
        // requested here.
        msvStateNews.setViewState(MultiStateView.VIEW_STATE_LOADING);
        refreshing = true;
        presenter.refresh();
    }

    //设置刷新、加载更多监听

    public MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            //刷新数据
            //可加载状态
            mrlRefreshNews.setLoadMore(true);
            //设置当前动作为刷新
            refreshing = true;
            // Re-enabling load-more undoes the setLoadMore(false) applied when an earlier
            // load-more found no more pages.
            presenter.refresh();
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout);
            //设置为加载更多动作
            refreshing = false;
            //如果hasMore=true才能去加载更多，否则不去请求数据
            if (hasMore) {
                // refreshing is already false even when no request is sent, and it stays false
                // until the next refresh or retry.
                presenter.loadMore();
            } else {
                mrlRefreshNews.isOver();
                mrlRefreshNews.setLoadMore(false);
                showToast(getString(R.string.no_more));
            }
        }

        @Override
        public void onfinish() {
            super.onfinish();
        }
    };

}
