/*
 * Shows one category's news as a pull-to-refresh list with two optional header views: a slider and
 * a scrolling headline strip. initParams reads the category id from the arguments. initData shows
 * the loading state and asks the presenter for the first page, and the refresh listener asks for a
 * new first page or the next page. Each answer comes back through showResult, which either
 * rebuilds the headers and replaces the rows or appends rows, and then stores hasMore. Taps on
 * rows and on headline items are routed through openLesson.
 */
package com.ixnerix.yst.ui.view.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnerix.yst.R;
import com.ixnerix.yst.base.BaseViewStateFragment;
import com.ixnerix.yst.entity.SliderItem;
import com.ixnerix.yst.entity.lesson.LessonItem;
import com.ixnerix.yst.entity.lesson.LessonNewsEntity;
import com.ixnerix.yst.ui.bridge.news.ResultObjectView;
import com.ixnerix.yst.ui.presenter.news.NewsFagementPresenter;
import com.ixnerix.yst.utils.ActivityUtil;
import com.ixnerix.yst.utils.DataDisplayUtils;
import com.ixnerix.yst.weight.MultiStateView;
import com.ixnerix.yst.weight.header.SliderPagerView;
import com.ixnerix.yst.weight.item.CustomScroolNewsView;

import java.util.ArrayList;
import java.util.Collection;

import yst.vodjk.library.utils.ListUtils;
import yst.vodjk.library.utils.glide.GlideLoader;
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout;
import yst.vodjk.library.weight.refresh.MaterialRefreshListener;

/**
 * Lists news for one category (catId). showResult handles each response as either a fresh first page
 * or a further page, depending on the refreshing flag.
 */
public class NewsFragment extends BaseViewStateFragment<ResultObjectView<LessonNewsEntity>, NewsFagementPresenter> implements ResultObjectView<LessonNewsEntity>, AdapterView.OnItemClickListener, MultiStateView.OnRetryClick {
    public int catId;//栏目id
    /**
     * Copied from the last response's flow and false until the first result arrives; while false,
     * a load-more pull calls no presenter method and shows the no-more message instead.
     */
    public boolean hasMore;
    /**
     * Set just before every presenter request and read by showResult when the result arrives, so it
     * must be assigned before the request is made. It starts true so the first load is handled as
     * a refresh.
     */
    public boolean refreshing = true;

    @BindView(R.id.recycle_news)
    public RecyclerView recyclerview;
    @BindView(R.id.mrl_news_refresh_news)
    public MaterialRefreshLayout mrlRefreshNews;//刷新的刷新试图
    @BindView(R.id.msv_news_stateNews)
    public MultiStateView msvStateNews;//多状态试图容器

    public BaseQuickAdapter newsAdapter;//适配器
    public SliderPagerView sliderPagerView;//轮播试图
    public CustomScroolNewsView newsScrollView;//走马灯头条试图


    public MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Turns load-more back on, since the no-more branch below switches it off.
            mrlRefreshNews.setLoadMore(true);
            // Paired with onfinish, which puts the slider's scroll duration back once the pull
            // animation ends.
            sliderPagerView.setScrollerDuration(0);//设置滚动时间为0毫秒
            refreshing = true;
            //这里传递分类的id
            presenter.refresh(catId);
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {//下拉刷新加载更多项
            super.onRefreshLoadMore(materialRefreshLayout);
            // Cleared before the hasMore check so showResult appends whatever loadMore returns.
            refreshing = false;
            if (hasMore) {
                //这里传递分类的id
                presenter.loadMore(catId);
            } else {
                // Ends the pull and disables load-more until the next pull-to-refresh enables it
                // again.
                mrlRefreshNews.isOver();
                mrlRefreshNews.setLoadMore(false);
                showToast(getString(R.string.no_more));
            }
        }

        @Override
        public void onfinish() {//回弹视图结束事件
            super.onfinish();
            sliderPagerView.setScrollerDuration(600);//设置轮播的滚动时间为600毫秒
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void initView(View view) {
        // Both header views are built in code rather than taken from the layout.
        sliderPagerView = new SliderPagerView(getActivity());//轮播试图的实例化
        sliderPagerView.setDescriptionisVisible(false);
        newsScrollView = new CustomScroolNewsView(getActivity());
        newsScrollView.setNewsViewClickListener(new CustomScroolNewsView.NewsViewClickListener() {
            @Override
            public void onItemClick(SliderItem entity) {
                if (entity == null) {
                    return;
                }
                // A null or empty url becomes an empty string, so openLesson never receives null
                // from here.
                String modeUrl = "";
                if (!TextUtils.isEmpty(entity.getUrl())) {
                    modeUrl = entity.getUrl();
                }
                openLesson(entity.getModelid(), modeUrl, entity.getContentid());
            }
        });
        msvStateNews.setRetryOnClick(this);//设置错误就回调试图
        // Starts with an empty list; rows arrive only through showResult.
        newsAdapter = new BaseQuickAdapter<LessonItem, BaseViewHolder>(R.layout.adapter_news, new ArrayList<>()) {
            @Override
            public void convert(BaseViewHolder holder, LessonItem item) {
                if (item == null) {
                    return;
                }
                holder.setText(R.id.tv_news_title, item.title);
                holder.setText(R.id.tv_news_time, DataDisplayUtils.formatTime(item.published));
                ImageView ivhead = holder.getView(R.id.iv_news_head);
                // Visibility is set in both branches because a reused row may keep the state of an
                // earlier item.
                if (TextUtils.isEmpty(item.thumb)) {
                    ivhead.setVisibility(View.GONE);
                } else {
                    ivhead.setVisibility(View.VISIBLE);
                    GlideLoader.loadImage(getActivity(), ivhead, item.thumb, R.mipmap.bg_course_default, R.mipmap.bg_course_default_fail);
                }
                holder.setVisible(R.id.iv_news_task, item.isTask());
                holder.setVisible(R.id.tv_news_tag, item.isNewsHasTag());//特定数据标识判断
                // Tag text is set only while the tag is visible; a hidden tag keeps whatever text
                // its reused row held.
                if (item.isNewsHasTag()) {
                    holder.setText(R.id.tv_news_tag, item.category_name);
                }
            }
        };
        newsAdapter.bindToRecyclerView(recyclerview);

        newsAdapter.setContext(getActivity());
        newsAdapter.setupLayout(1);
        // Header order is slider first, then the headline strip; showResult re-inserts the slider
        // at index 0 to keep that order.
        newsAdapter.addHeaderView(sliderPagerView);//添加轮播试图
        newsAdapter.addHeaderView(newsScrollView);//添加走马灯头条试图
        recyclerview.setAdapter(newsAdapter);//将数据对应到RecycleView
        newsAdapter.setOnItemClickListener((adapter, view1, position) -> {//条目监听进入详情页
            LessonItem info = (LessonItem) adapter.getItem(position);

            if (info == null) {
                return;
            }

            // Uses the same null-to-empty url handling as the headline strip before opening.
            openLesson(info.modelid, TextUtils.isEmpty(info.url) ? "" : info.url, info.contentid);
        });

        mrlRefreshNews.setMaterialRefreshListener(refreshListener);
    }

    //用传递过来的数据值来api跳转
    public final void openLesson(int modelid, String url, int contentid) {
        // modelid 3 opens with the url in a bundle and no id check. Any other model needs both ids
        // positive, so modelid 5 with contentid 0 does nothing. contentid is passed as a decimal
        // string.
        if (modelid == 3) {
            Bundle bundle = new Bundle();
            bundle.putString(DetailLinkActivity.Companion.getUrlKey(), url);
            ActivityUtil.openByCode(getActivity(), bundle, modelid, contentid + "");
        } else if (modelid <= 0 || contentid <= 0) {
            return;
        } else {
            ActivityUtil.openByCode(getActivity(), null, modelid, contentid + "");
        }
    }


    @Override
    public void initParams() {
        // A missing indexCatId key leaves catId at getInt's default of 0.
        catId = getArguments().getInt("indexCatId");
    }

    @Override
    public void initData() {
        // The loading state stays until showResult or showFailure replaces it.
        msvStateNews.setViewState(MultiStateView.VIEW_STATE_LOADING);
        refreshing = true;
        presenter.refresh(catId);
    }

    @Override
    public NewsFagementPresenter createPresenter() {
        return new NewsFagementPresenter();
    }

    //加载数据的回调
    @Override
    public void showResult(LessonNewsEntity newsEntity) {

        msvStateNews.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        mrlRefreshNews.isOver();

        if (refreshing) {
            // Headers change only on a refresh. A non-empty slider list shows the slider;
            // otherwise the slider is removed. Load-more leaves both headers as they are.
            if (newsEntity.getSlider() != null && !ListUtils.isEmpty(newsEntity.getSlider().getItems())) {
                // A null parent means the view is not attached, so it is added back only then,
                // avoiding a second copy.
                if (sliderPagerView.getParent() == null) {
                    newsAdapter.addHeaderView(sliderPagerView, 0);
                }
                sliderPagerView.setSlderData(newsEntity.getSlider().getItems());
                sliderPagerView.setSliderViewHeight(R.dimen.y328);
            } else {
                newsAdapter.removeHeaderView(sliderPagerView);
            }

            if (newsEntity.getScroll() != null && !ListUtils.isEmpty(newsEntity.getScroll().getItems())) {
                if (newsScrollView.getParent() == null) {
                    // Added without an index, so it goes after any header already present.
                    newsAdapter.addHeaderView(newsScrollView);
                }
                newsScrollView.setResourceData(newsEntity.getScroll().getItems());
            } else {
                newsAdapter.removeHeaderView(newsScrollView);
            }
        }

        // An empty flow on a refresh switches to the error state with code 2. On load-more the
        // pages already shown stay.
        if (ListUtils.isEmpty(newsEntity.getFlow().getItems())) {
            if (refreshing) {
                showFailure("", 2);
            }
        } else {
            if (refreshing) {
                // setNewData replaces every row with the first page; addData appends the next page
                // after the existing rows.
                newsAdapter.setNewData(newsEntity.getFlow().getItems());
            } else {
                newsAdapter.addData((Collection) newsEntity.getFlow().getItems());
            }
        }

        // Stored on every result, including an empty one, so a page reporting no more blocks the
        // next load-more.
        this.hasMore = newsEntity.getFlow().isHasMore();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the presenter's outstanding request once the views are torn down, because
        // showResult and showFailure use them.
        presenter.cancelRequest();
    }



    @Override
    public void onRetry() {
        // A retry always reloads as a first page, so headers and rows are rebuilt.
        refreshing = true;
        presenter.refresh(catId);
    }

    /**
     * 如果数据出现错误，那么就是显示错误试图
     */

    @Override
    public void showFailure(String message, int errorCode) {
        // Reached from the presenter and from showResult's empty-refresh case; the message and
        // code go to the state view unchanged.
        mrlRefreshNews.isOver();
        msvStateNews.setErrorState(errorCode, message);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Reads the item from the AdapterView's own adapter and applies the same url and id
        // handling as the row click in initView.
        LessonItem item = (LessonItem) adapterView.getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        String url = "";
        if (!TextUtils.isEmpty(item.url)) {
            url = item.url;
        }

        openLesson(item.modelid, url, item.contentid);
    }
}
