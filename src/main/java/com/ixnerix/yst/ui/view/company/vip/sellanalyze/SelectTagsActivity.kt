/*
 * Opens the activity_select_tags layout; its initData and initView do nothing.
 */
package com.ixnerix.yst.ui.view.company.vip.sellanalyze

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity

class SelectTagsActivity :BaseActivity(){
    override fun initData() {
    }

    override fun initView() {
    }

    override fun getLayoutId(): Int = R.layout.activity_select_tags


}
