/*
 * Lays out its children side by side, the first stretched to this view's full width and the rest
 * placed beyond its right edge, then reveals the rest by scrolling its content horizontally.
 * OnSwipeItemTouchListener, once added to a RecyclerView, finds the SwipeItemView under each touch
 * and claims horizontal drags only for items in edit state. It scrolls the claimed item with the
 * finger and, on release, snaps it fully open or shut. It remembers the one item left open and
 * closes it when a later touch lands anywhere else.
 */
package com.ixnerix.yst.weight.listview.courselist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可左滑的列表项：第一个子View占满宽度，其后的子View（如“删除”按钮）在右侧，左滑露出。
 * 滑动手势由 OnSwipeItemTouchListener 在 RecyclerView 上处理。
 */
public class SwipeItemView extends LinearLayout {

    /**
     * Read by the touch listener at each move; false stops new drags from starting.
     */
    private boolean editState;

    public SwipeItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SwipeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 可编辑时才能左滑；不可编辑时复位
     */
    public void setEditState(boolean editState) {
        this.editState = editState;
        if (!editState) {
            close();
        }
    }

    public boolean isEditState() {
        return editState;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the normal pass, the first child is measured again at exactly this view's width
        // and measured height. It then fills the visible area, while later children keep the
        // widths from the normal pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places children left to right from x = 0 by measured size, ignoring padding. A 1080-wide
        // content and a 200-wide button put the button at 1080..1280, outside the bounds until
        // scrolled.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /**
     * 右侧菜单的总宽度，即最大滑动距离
     */
    int getMenuWidth() {
        int width = 0;
        // Starts at index 1 to skip the content; with no menu children the width is 0 and the item
        // cannot scroll.
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    void scrollMenu(int x) {
        // Clamps the offset to 0..menu width: with a 200-wide menu, x = 350 scrolls to 200 and x =
        // -40 to 0.
        scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
    }

    void settle() {
        // Snaps open only past half the menu. With a 200-wide menu, scrollX 120 opens to 200,
        // while 100 closes to 0 because the comparison is strict.
        scrollMenu(getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    /**
     * 找到 view 本身或其子孙中的 SwipeItemView
     */
    static SwipeItemView find(View view) {
        // Depth-first search that returns the first match in child order, or null when none is
        // found.
        if (view instanceof SwipeItemView) {
            return (SwipeItemView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeItemView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 给 RecyclerView 添加后，横向拖动某一项时滑出/收起它的菜单，同时收起其他已打开的项。
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Minimum finger travel before a drag is claimed, so taps and small wobbles still reach
         * the row.
         */
        private final int touchSlop;
        private SwipeItemView touchedItem;
        /**
         * Item left open by the last drag; only one is tracked at a time.
         */
        private SwipeItemView openedItem;
        private float downX;
        private float downY;
        /**
         * Scroll offset at touch-down, so dragging an item that is already open continues from its
         * open position.
         */
        private int startScrollX;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    // Reset on every down; it is null when the touch lands between rows or on a
                    // row with no SwipeItemView.
                    touchedItem = child == null ? null : find(child);
                    // Touching another item or empty space closes the open one, while touching the
                    // open item itself leaves it open so it can be dragged.
                    if (openedItem != null && openedItem != touchedItem) {
                        openedItem.close();
                        openedItem = null;
                    }
                    if (touchedItem != null) {
                        startScrollX = touchedItem.getScrollX();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchedItem != null && touchedItem.isEditState()) {
                        float dx = e.getX() - downX;
                        float dy = e.getY() - downY;
                        // Claims the gesture only when horizontal travel exceeds both the slop and
                        // the vertical travel. With a slop of 16, dx 30 and dy 10 claims it, while
                        // dx 30 and dy 40 leaves vertical scrolling to the list.
                        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                            dragging = true;
                            // Asks the RecyclerView's parent not to take over the rest of this
                            // gesture.
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        }
                    }
                    break;
            }
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (!dragging || touchedItem == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moving left raises the offset: from downX 500 to x 420 with startScrollX 0
                    // asks for 80, which scrollMenu then clamps.
                    touchedItem.scrollMenu(startScrollX + (int) (downX - e.getX()));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchedItem.settle();
                    // settle leaves the item fully open or closed, so any scrollX above 0 means
                    // open.
                    openedItem = touchedItem.getScrollX() > 0 ? touchedItem : null;
                    dragging = false;
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
