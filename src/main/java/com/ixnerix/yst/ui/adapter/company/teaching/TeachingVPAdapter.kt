/*
 * Pages through a fixed list of ready-made views. Each page's own View is its key: it is added
 * when instantiated, matched by equality and removed when destroyed.
 */
package com.ixnerix.yst.ui.adapter.company.teaching

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

class TeachingVPAdapter(list: ArrayList<View>) : PagerAdapter() {

    /**
     * Nullable, and getCount reports 0 when it is null.
     */
    private var views: ArrayList<View>? = list

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(views!![position])
    }

    override fun getCount(): Int {
        if (views == null) {
            return 0
        }
        return views!!.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views!![position])
        // Returning the View itself makes isViewFromObject a plain equality test.
        return views!![position]
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }


}
