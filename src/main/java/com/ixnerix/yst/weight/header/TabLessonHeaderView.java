package com.ixnerix.yst.weight.header;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerix.yst.entity.company.MenuItemEntity;
import com.ixnerix.yst.entity.lesson.LessonNewsEntity;
import com.ixnerix.yst.ui.adapter.recycleview.HomeLessonCategoryAdapter;
import com.ixnerix.yst.weight.item.CustomScroolNewsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程首页的头部：轮播图、功能菜单（HomeLessonCategoryAdapter）和滚动头条。
 */
public class TabLessonHeaderView extends LinearLayout {

    private static final int MENU_COLUMNS = 5;

    private final SliderPagerView sliderPagerView;
    private final RecyclerView menuView;
    private final CustomScroolNewsView scrollNewsView;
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
        addView(scrollNewsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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
        if (data.getScroll() != null && data.getScroll().getItems() != null && !data.getScroll().getItems().isEmpty()) {
            scrollNewsView.setResourceData(data.getScroll().getItems());
            scrollNewsView.setVisibility(VISIBLE);
            scrollNewsView.startFlipping();
        } else {
            scrollNewsView.setVisibility(GONE);
        }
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
