/*
 * Wraps a ViewPager of remote images in a FrameLayout with an optional caption strip along the
 * bottom. setSlderData refills the shared item list, rebuilds every page and returns to the first
 * one. It then restarts a main-thread timer that moves forward one page every four seconds and
 * wraps around. Page changes refresh the caption, and clicking an image passes that item's link,
 * model id and content id to ActivityUtil.openByCode. The attach and detach hooks pause and resume
 * the timer while keeping the flag that startScroll and stopScroll set.
 */
package com.ixnerix.yst.weight.header;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnerix.yst.entity.SliderItem;
import com.ixnerix.yst.ui.view.news.DetailLinkActivity;
import com.ixnerix.yst.utils.ActivityUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图头部：自动翻页的图片，可在底部显示当前图片的标题；点图片按平台交互代码（modelid、contentid）打开。
 */
public class SliderPagerView extends FrameLayout {

    private static final long AUTO_SCROLL_INTERVAL = 4000;

    private final ViewPager viewPager;
    private final TextView descriptionText;
    private final List<SliderItem> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null when the reflective replacement failed; setScrollerDuration then has no effect.
     */
    private FixedSpeedScroller scroller;
    private boolean descriptionVisible = true;
    /**
     * Records whether auto-scroll was requested, so reattaching to a window can resume it;
     * detaching alone leaves it set.
     */
    private boolean scrolling;

    /**
     * Reposts itself after every run, even with one or no items, so the loop only ends when
     * stopScroll or detaching removes it. With three items, page 2 moves to (2 + 1) % 3 = 0.
     */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size(), true);
            }
            handler.postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public SliderPagerView(Context context) {
        this(context, null);
    }

    public SliderPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        descriptionText = new TextView(context);
        descriptionText.setTextColor(Color.WHITE);
        descriptionText.setBackgroundColor(0x66000000);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        descriptionText.setPadding(padding, padding / 2, padding, padding / 2);
        addView(descriptionText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.setAdapter(new SliderAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDescription(position);
            }
        });
        installScroller(context);
    }

    /**
     * 替换 ViewPager 的 Scroller，以便设置翻页动画的时长
     */
    private void installScroller(Context context) {
        try {
            // Looks up a private ViewPager field by name. If it is missing or inaccessible, the
            // pager keeps its stock scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            scroller = new FixedSpeedScroller(context);
            field.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            scroller = null;
        }
    }

    public void setScrollerDuration(int duration) {
        if (scroller != null) {
            scroller.duration = duration;
        }
    }

    public void setDescriptionisVisible(boolean visible) {
        descriptionVisible = visible;
        updateDescription(viewPager.getCurrentItem());
    }

    public void setSlderData(List<SliderItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // Because getItemPosition returns POSITION_NONE, this discards and recreates every page
        // instead of reusing stale ones.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        // Called directly because onPageSelected may not fire when the pager is already on page 0.
        updateDescription(0);
        startScroll();
    }

    public void setSliderViewHeight(@DimenRes int heightRes) {
        int height = getResources().getDimensionPixelSize(heightRes);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            // Before the view has been given layout params, width defaults to match parent.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void startScroll() {
        // Clearing any pending run first keeps repeated calls from stacking several timers.
        stopScroll();
        scrolling = true;
        handler.postDelayed(autoScroll, AUTO_SCROLL_INTERVAL);
    }

    public void stopScroll() {
        scrolling = false;
        handler.removeCallbacks(autoScroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(autoScroll);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts with a fresh four-second delay, but only if auto-scroll was running or
        // requested before detaching.
        if (scrolling) {
            startScroll();
        }
    }

    private void updateDescription(int position) {
        // The caption is hidden when captions are turned off or the position has no item, as with
        // position 0 on an empty list.
        if (descriptionVisible && position >= 0 && position < items.size()) {
            descriptionText.setText(items.get(position).getTitle());
            descriptionText.setVisibility(VISIBLE);
        } else {
            descriptionText.setVisibility(GONE);
        }
    }

    /**
     * 按平台交互代码打开轮播图或头条，推广页（3）带上它的地址（同 NewsFragment）
     */
    static void open(Context context, SliderItem item) {
        Bundle bundle = new Bundle();
        // The link goes under DetailLinkActivity's key for every item; openByCode receives the
        // model id and the content id as text.
        bundle.putString(DetailLinkActivity.Companion.getUrlKey(), item.getUrl());
        ActivityUtil.openByCode(context, bundle, item.getModelid(), String.valueOf(item.getContentid()));
    }

    private class SliderAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is the
            // match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
            imageView.setImageURI(Uri.parse(items.get(position).getThumb()));
            // The item is captured per page, so a click opens the item this page was built for.
            final SliderItem item = items.get(position);
            imageView.setOnClickListener(v -> open(getContext(), item));
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Forces every scroll, including ViewPager's own page animations, to last duration
     * milliseconds with a decelerating curve; the default is 600.
     */
    private static class FixedSpeedScroller extends Scroller {
        int duration = 600;

        FixedSpeedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
