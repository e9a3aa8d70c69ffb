package com.ixnerix.yst.weight.header;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.R;
import com.ixnerix.yst.entity.company.MenuItemEntity;
import com.ixnerix.yst.entity.lesson.BoutiqueSectionItem;
import com.ixnerix.yst.entity.lesson.LessonItem;
import com.ixnerix.yst.entity.lesson.LessonNewsEntity;
import com.ixnerix.yst.entity.lesson.TabLessonSection;
import com.ixnerix.yst.ui.adapter.LessonModeAdapter;
import com.ixnerix.yst.ui.adapter.recycleview.HomeLessonCategoryAdapter;
import com.ixnerix.yst.ui.view.lessons.publiclesson.CompanyPublicLessonListActivity;
import com.ixnerix.yst.ui.view.lessons.publiclesson.PublicLessonListActivity;
import com.ixnerix.yst.utils.ActivityUtil;
import com.ixnerix.yst.weight.item.CustomScroolNewsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程首页的头部：轮播图、功能菜单（HomeLessonCategoryAdapter）、滚动头条、首页课程模块和精品专栏。
 * 轮播图、头条和课程按平台交互代码打开（modelid、contentid），模块的“更多”打开该模块的课程列表，精品专栏的“更多”打开企业列表。
 */
public class TabLessonHeaderView extends LinearLayout {

    private static final int MENU_COLUMNS = 5;

    private final SliderPagerView sliderPagerView;
    private final RecyclerView menuView;
    private final CustomScroolNewsView scrollNewsView;
    private final LinearLayout sectionsView;
    private final HomeLessonCategoryAdapter menuAdapter = new HomeLessonCategoryAdapter();

    public TabLessonHeaderView(Context context) {
        this(context, null);
    }

    public TabLessonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        sliderPagerView = new SliderPagerView(context);
        sliderPagerView.setDescriptionisVisible(false);
        addView(sliderPagerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        menuView = new RecyclerView(context);
        menuView.setLayoutManager(new GridLayoutManager(context, MENU_COLUMNS));
        menuView.setNestedScrollingEnabled(false);
        menuAdapter.setContext(context);
        menuAdapter.setItems(new ArrayList<MenuItemEntity>());
        menuView.setAdapter(menuAdapter);
        addView(menuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        scrollNewsView = new CustomScroolNewsView(context);
        scrollNewsView.setVisibility(GONE);
        scrollNewsView.setNewsViewClickListener(item -> SliderPagerView.open(getContext(), item));
        addView(scrollNewsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        sectionsView = new LinearLayout(context);
        sectionsView.setOrientation(VERTICAL);
        addView(sectionsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMenuLessons(List<MenuItemEntity> menus) {
        menuAdapter.setItems(menus == null ? new ArrayList<MenuItemEntity>() : menus);
        menuAdapter.notifyDataSetChanged();
    }

    public void setHeaderData(LessonNewsEntity data) {
        if (data == null) {
            return;
        }
        if (data.getSlider() != null) {
            sliderPagerView.setSlderData(data.getSlider().getItems());
        }
        ((ViewFlipper) scrollNewsView.findViewById(R.id.vf_vsv_txt)).removeAllViews();
        if (data.getHeadline() != null && data.getHeadline().getItems() != null && !data.getHeadline().getItems().isEmpty()) {
            scrollNewsView.setResourceData(data.getHeadline().getItems());
            scrollNewsView.setVisibility(VISIBLE);
            scrollNewsView.startFlipping();
        } else {
            scrollNewsView.setVisibility(GONE);
        }
        sectionsView.removeAllViews();
        if (data.getIndexsection() != null) {
            for (TabLessonSection section : data.getIndexsection().getItems()) {
                Bundle bundle = new Bundle();
                bundle.putInt(PublicLessonListActivity.Companion.getBlockIdKey(), section.getId());
                bundle.putString(PublicLessonListActivity.Companion.getCategoryNameKey(), section.getTitle());
                addSection(section.getTitle(), section.getItems(), section.isHaveMore() ? v -> ActivityUtil.launchActivity(getContext(), bundle, PublicLessonListActivity.class) : null);
            }
        }
        if (data.getBoutique_section() != null && !data.getBoutique_section().getItems().isEmpty()) {
            List<LessonItem> lessons = new ArrayList<>();
            for (BoutiqueSectionItem item : data.getBoutique_section().getItems()) {
                lessons.add(new LessonItem(item.getTitle(), item.getContentid(), item.getModelid(), 0, item.getTags(), item.getThumb()));
            }
            addSection(getContext().getString(R.string.boutique_section), lessons, v -> ActivityUtil.launchActivity(getContext(), null, CompanyPublicLessonListActivity.class));
        }
    }

    /**
     * 一个课程模块：标题、“更多”（没有时隐藏）和两列课程，点课程打开课程
     */
    private void addSection(String title, final List<LessonItem> lessons, OnClickListener onMore) {
        View section = LayoutInflater.from(getContext()).inflate(R.layout.view_tab_lesson_section, sectionsView, false);
        ((TextView) section.findViewById(R.id.tv_tls_title)).setText(title);
        View more = section.findViewById(R.id.tv_tls_more);
        more.setVisibility(onMore == null ? GONE : VISIBLE);
        more.setOnClickListener(onMore);
        GridView lessonsView = section.findViewById(R.id.gv_tls_lessons);
        lessonsView.setAdapter(new LessonModeAdapter(getContext(), lessons, R.layout.adapter_lesson_mode));
        lessonsView.setOnItemClickListener((parent, view, position, id) ->
                ActivityUtil.openByCode(getContext(), null, lessons.get(position).modelid, String.valueOf(lessons.get(position).contentid)));
        sectionsView.addView(section);
    }

    public void setSliderHeight(@DimenRes int heightRes) {
        sliderPagerView.setSliderViewHeight(heightRes);
    }

    public void startScroll() {
        sliderPagerView.startScroll();
    }

    public void stopScroll() {
        sliderPagerView.stopScroll();
    }

    public void setScrollerDuration(int duration) {
        sliderPagerView.setScrollerDuration(duration);
    }

    /**
     * 菜单项从该页面打开（购买、学习等页面需要 Activity）
     */
    public void setBuyStudyTips(Activity activity) {
        menuAdapter.setContext(activity);
    }

    /**
     * 新功能引导：让第 index 个菜单项放大闪动两次以提示用户
     */
    public void showNewFunctionGuide(int index) {
        RecyclerView.ViewHolder holder = menuView.findViewHolderForAdapterPosition(index);
        if (holder == null) {
            return;
        }
        View item = holder.itemView;
        ScaleAnimation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(400);
        animation.setRepeatCount(3);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        item.startAnimation(animation);
    }
}
