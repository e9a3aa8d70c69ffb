/*
 * Pull to refresh and pull to load more around one content child (a list, grid, scroll or
 * recycler view). When the content is at its top, dragging down moves it down behind a spinning
 * header; released past the header height it stays there and onRefresh is called. When load more
 * is on and the content is at its bottom, dragging up shows a footer the same way and calls
 * onRefreshLoadMore. isOver ends whichever is running and moves the content back. While
 * wantRefresh is true (screens set it while their list is being edited) the layout leaves every
 * touch to the content.
 */
package yst.vodjk.library.weight.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class MaterialRefreshLayout extends FrameLayout {

    /**
     * The content moves half as far as the finger. For example, a 100 px drag moves it 50 px.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * 64 dp is both how far a pull must go to trigger and where the content rests while a refresh
     * or load is running.
     */
    private static final int HEADER_HEIGHT_DP = 64;
    /**
     * Pulls are capped at 140 dp in either direction.
     */
    private static final int MAX_PULL_DP = 140;
    private static final long ANIMATION_MS = 250;

    /**
     * True while a screen edits its list: pull gestures are then not started.
     */
    public boolean wantRefresh = false;

    private MaterialRefreshListener refreshListener;
    /**
     * Found lazily as the first child that is neither indicator, then cached.
     */
    private View contentView;
    private final ProgressBar headerView;
    private final ProgressBar footerView;
    private final int headerHeight;
    private final int maxPull;
    private final int touchSlop;

    private boolean loadMore = false;
    private boolean refreshing = false;
    /**
     * While refreshing or loadingMore is true, new pull gestures are ignored until isOver clears
     * them.
     */
    private boolean loadingMore = false;

    /**
     * downY is the gesture's start, used for the slop test. lastY is the previous position, used
     * to move the content step by step.
     */
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * 1 for a pull-down, -1 for a pull-up, 0 while no drag is running.
     */
    private int dragDirection;
    /**
     * At most one settle animation runs. A new animation or a new drag cancels the one before it.
     */
    private ValueAnimator animator;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // For example, density 2 gives a header height of 128 px and a maximum pull of 280 px.
        headerHeight = (int) (HEADER_HEIGHT_DP * density);
        maxPull = (int) (MAX_PULL_DP * density);
        // Moves shorter than the touch slop stay with the child, as taps or scrolls.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int size = (int) (36 * density);
        headerView = new ProgressBar(context);
        headerView.setIndeterminate(true);
        headerView.setVisibility(GONE);
        // The header sits at the top centre and the footer at the bottom centre. Both stay hidden
        // until a pull starts.
        addView(headerView, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        footerView = new ProgressBar(context);
        footerView.setIndeterminate(true);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Found here so that the first child inflated from XML becomes the content before any
        // touch arrives.
        findContentView();
        // The indicators were added before the inflated content, so they are moved on top of it.
        headerView.bringToFront();
        footerView.bringToFront();
    }

    /**
     * The result is cached once found. Until a content child exists it returns null, and the
     * search runs again on the next call.
     */
    private View findContentView() {
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    contentView = child;
                    break;
                }
            }
        }
        return contentView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The indicators sit centred in the gap that the moved content leaves open.
        int size = headerView.getMeasuredHeight();
        // Centres the indicators in the gap of one header height. For example, a 128 px gap and a
        // 72 px spinner give an offset of 28 px. The footer moves up by the same amount.
        headerView.setTranslationY((headerHeight - size) / 2f);
        footerView.setTranslationY(-(headerHeight - size) / 2f);
    }

    /**
     * Told each time a list content scrolls, with the same values as AbsListView.OnScrollListener.
     */
    public interface ScrollCallBackListener {
        void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * Passes the content list's scrolling on; the content must be a ListView or GridView.
     */
    public void setScrollCallBackListener(final ScrollCallBackListener listener) {
        // Only a list or grid content gets the callback; otherwise nothing happens.
        if (!(findContentView() instanceof AbsListView)) {
            return;
        }
        ((AbsListView) contentView).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listener != null) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setMaterialRefreshListener(MaterialRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 是否可以上拉加载更多
     */
    public void setLoadMore(boolean loadMore) {
        // Checked only when a pull-up starts. Turning it off does not stop a load that is already
        // running.
        this.loadMore = loadMore;
    }

    /**
     * 显示刷新头并开始刷新，如同下拉后松手
     */
    public void autoRefresh() {
        // Posted so that it runs after layout, once the content has been found. The state is
        // checked again inside the posted runnable.
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshing || loadingMore || findContentView() == null) {
                    return;
                }
                startRefresh();
            }
        });
    }

    /**
     * 结束下拉刷新和上拉加载，内容回到原位
     */
    public void isOver() {
        // onfinish fires only if a refresh or load was running. An idle call still moves the
        // content back but does not notify.
        boolean wasRunning = refreshing || loadingMore;
        refreshing = false;
        loadingMore = false;
        dragging = false;
        dragDirection = 0;
        // The indicators are hidden only when the content is fully back. If a new drag cancels the
        // animation, they stay visible.
        animateContentTo(0, new Runnable() {
            @Override
            public void run() {
                headerView.setVisibility(GONE);
                footerView.setVisibility(GONE);
            }
        });
        if (wasRunning && refreshListener != null) {
            refreshListener.onfinish();
        }
    }

    private boolean canChildScrollUp() {
        // canScrollVertically(-1) is true when the content can still scroll toward its top, so a
        // pull-down waits until it cannot.
        return contentView != null && contentView.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return contentView != null && contentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When any guard holds, every touch goes to the content untouched.
        if (wantRefresh || !isEnabled() || refreshing || loadingMore || findContentView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not the last move. For example, with a 16 px slop,
                // a list at its top and a 20 px downward move, a pull-down starts.
                float dy = ev.getY() - downY;
                // Pull-down needs no flag. Pull-up also needs setLoadMore(true).
                if (dy > touchSlop && !canChildScrollUp()) {
                    beginDrag(1, ev.getY());
                } else if (dy < -touchSlop && loadMore && !canChildScrollDown()) {
                    beginDrag(-1, ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, which then receives
        // ACTION_CANCEL.
        return dragging;
    }

    private void beginDrag(int direction, float y) {
        dragging = true;
        dragDirection = direction;
        // lastY restarts at the current point, so the slop distance already travelled does not
        // jump the content.
        lastY = y;
        if (animator != null) {
            // Stops a running settle animation so it does not fight the finger. The drag continues
            // from wherever the content is.
            animator.cancel();
        }
        if (direction > 0) {
            headerView.setVisibility(VISIBLE);
            if (refreshListener != null) {
                // hiddenView is sent only when a pull-down starts. showView follows if that pull
                // is abandoned.
                refreshListener.hiddenView();
            }
        } else {
            footerView.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This path runs when no child consumed the touch, for example on an empty list.
        if (!dragging) {
            // A touch that no child took still starts a drag, e.g. on an empty list.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = event.getY();
                // Returns true only when a pull could start, so the layout receives the following
                // moves.
                return !wantRefresh && isEnabled() && !refreshing && !loadingMore && findContentView() != null;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Reuses the slop and scroll tests from onInterceptTouchEvent. downY was set by
                // the ACTION_DOWN handled just above.
                onInterceptTouchEvent(event);
            }
            return dragging;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Adds half of the finger's step to the current offset. For example, an offset of
                // 40 and a 30 px move give 55.
                float offset = contentView.getTranslationY() + (event.getY() - lastY) * DRAG_RATE;
                lastY = event.getY();
                if (dragDirection > 0) {
                    // Clamped to the range from 0 to maxPull. Dragging back past the start stops
                    // at 0 and never reveals the footer. The pull-up case is the mirror image.
                    offset = Math.max(0, Math.min(offset, maxPull));
                } else {
                    offset = Math.min(0, Math.max(offset, -maxPull));
                }
                contentView.setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float pulled = Math.abs(contentView.getTranslationY());
                // Triggers only on ACTION_UP at or past one header height. For example, at density
                // 2 the content must reach 128 px, which takes about 256 px of finger travel.
                // ACTION_CANCEL always goes back.
                if (pulled >= headerHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dragDirection > 0) {
                        startRefresh();
                    } else {
                        startLoadMore();
                    }
                } else {
                    cancelDrag();
                }
                return true;
            default:
                return true;
        }
    }

    private void cancelDrag() {
        // The direction is copied before it is reset, because showView must be sent only for an
        // abandoned pull-down.
        final int direction = dragDirection;
        dragDirection = 0;
        animateContentTo(0, new Runnable() {
            @Override
            public void run() {
                headerView.setVisibility(GONE);
                footerView.setVisibility(GONE);
            }
        });
        if (direction > 0 && refreshListener != null) {
            refreshListener.showView();
        }
    }

    private void startRefresh() {
        // The flag is set before the animation, so gestures are ignored even while the content is
        // still settling.
        refreshing = true;
        headerView.setVisibility(VISIBLE);
        // The content stays at one header height until isOver moves it back.
        animateContentTo(headerHeight, null);
        if (refreshListener != null) {
            // The listener is called at once, not when the animation ends.
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        footerView.setVisibility(VISIBLE);
        // Negative, so the content rests one header height above its place and the footer shows
        // below it.
        animateContentTo(-headerHeight, null);
        if (refreshListener != null) {
            refreshListener.onRefreshLoadMore(this);
        }
    }

    private void animateContentTo(float target, final Runnable endAction) {
        if (animator != null) {
            // Cancelling makes the old animation's listener see onAnimationCancel, so its end
            // action is skipped.
            animator.cancel();
        }
        // With no content there is nothing to move, so the end action runs at once.
        if (contentView == null) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        // Starts from the current offset, so an interrupted movement carries on without a jump.
        animator = ValueAnimator.ofFloat(contentView.getTranslationY(), target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contentView.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        if (endAction != null) {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                // Kept for each animation, so a cancel skips only that animation's end action.
                private boolean cancelled;

                @Override
                public void onAnimationCancel(android.animation.Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (!cancelled) {
                        endAction.run();
                    }
                }
            });
        }
        animator.start();
    }
}
