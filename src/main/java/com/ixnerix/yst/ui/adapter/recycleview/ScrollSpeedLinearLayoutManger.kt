/*
 * A LinearLayoutManager whose smooth scroll uses its own LinearSmoothScroller, so the scroll speed
 * can be changed. When scrollSpeed is positive, the time per pixel is scrollSpeed divided by the
 * screen density. Otherwise the scroller keeps its default speed.
 */
package com.ixnerix.yst.ui.adapter.recycleview

import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ScrollSpeedLinearLayoutManger : LinearLayoutManager{

    protected constructor() : super(null)

    private var scrollSpeed: Float = 0.toFloat() //滑动速度

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State,
                                        position: Int) {
        val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF {
                // The !! throws if the layout manager gives no vector for the target.
                return this@ScrollSpeedLinearLayoutManger.computeScrollVectorForPosition(targetPosition)!!
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // The result is milliseconds per pixel, so a larger scrollSpeed scrolls more
                // slowly: 50 at density 2.0 gives 25 ms per pixel, which is about 2.5 s for 100
                // px.
                return if (scrollSpeed > 0) scrollSpeed / displayMetrics.density
                else super.calculateSpeedPerPixel(displayMetrics)
            }
        }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
