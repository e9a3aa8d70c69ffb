/*
 * Lists limited-time discount activities as SeniorItemInfo rows through the same base class and
 * SeniorPresener, with the mode name set to "activity_list". It reuses the adapter_seniors row
 * layout but shows only the cover, name, sales count and a participation label. Tapping a row
 * opens SeniorDetailActivity with the item id and a discount flag. As in the plain list, EventBus
 * registration spans initParams to onDestroy, EBDetailCalate reloads the list, and each onResume
 * re-checks the live banner.
 */
package com.ixnerix.yst.ui.view.lessons.senior

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.decoration.SpacesItemDecoration
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseRefreshActivity
import com.ixnerix.yst.entity.company.CheckLiveEntity
import com.ixnerix.yst.entity.company.MenuItemEntity
import com.ixnerix.yst.entity.eventbus.EBDetailCalate
import com.ixnerix.yst.entity.lesson.senior.SeniorItemInfo
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.load
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.presenter.lessons.senior.SeniorPresener
import com.ixnerix.yst.ui.view.company.hybrid.HybridActivity
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.weight.MultiStateView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SeniorsDiscountActivity : BaseRefreshActivity<SeniorItemInfo>() {
    override fun createPresenter(): SeniorPresener {
        return SeniorPresener()
    }

    override fun getItemLayoutId(): Int {
        return R.layout.adapter_seniors
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_limit_discount
    }

    /**
     * Unlike SeniorsActivity, no header text button is wired here. Only the presenter mode and the
     * equal four-side spacing are set.
     */
    override fun initParams() {
        EventBus.getDefault().register(this)

        (presenter as SeniorPresener).setModeName("activity_list")
        val spaceSize = resources.getDimension(R.dimen.margin_26).toInt()
        val spacesItemDecoration = SpacesItemDecoration(spaceSize, spaceSize,
                spaceSize, spaceSize)
        setItemDecoration(spacesItemDecoration)
    }

    override fun convert(helper: BaseViewHolder, info: SeniorItemInfo?) {
        info?.let {
            val seniorImage: ImageView = helper.getView(R.id.iv_adp_senior_thumb)
            seniorImage.load(this, it.cover, R.mipmap.bg_default_slide,
                    R.mipmap.bg_default_slide)
            helper.setText(R.id.iv_adp_senior_title, it.name)
            helper.setText(R.id.iv_adp_senior_selled, "已售:${it.sale_count}")
            // An is_buy of exactly 1 shows txt_takepartin, and any other value, including 0, shows
            // txt_takepartin_not. The discount view from the shared layout is never set here, so
            // it keeps the layout's own state.
            helper.setText(R.id.iv_adp_senior_remain, if (it.is_buy == 1) getString(R.string.txt_takepartin) else getString(R.string.txt_takepartin_not))
        }
    }

    override fun onItemClick2(position: Int, info: SeniorItemInfo) {
        val bundle = Bundle()
        bundle.putString(SeniorDetailActivity.getDetailKey(), info.id.toString())
        // Setting the boolean under getDiscountKey() to true is the only difference from the
        // detail launch in SeniorsActivity.
        bundle.putBoolean(SeniorDetailActivity.getDiscountKey(),true)
        val intent = Intent(this, SeniorDetailActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun showLoadError(msg: String, code: Int) {
        // Any load error hides the live banner. Only the invalid-token code also shows the
        // user-info failure dialog.
        findViewById<RelativeLayout>(R.id.rlt_as_live)!!.gone()
        if (code == MultiStateView.CODE_TOKEN_INVALID) {
            AlertDisplayUtil.showUserInfoFailureDialog(this, msg)
        }
    }
    /**
     * 页面销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * 收到EBDetailCalate事件时刷新页面
     */
    @Subscribe
    fun onEBDetailCalate(updateInfo: EBDetailCalate) {
        // The event payload is unused. Any EBDetailCalate reloads the whole list.
        startRefresh()
    }

    /**
     * 显示直播信息
     */
    override fun showCheckLive(b: CheckLiveEntity?) {
        // The banner appears only for a non-null entity with a non-empty h5_url. Otherwise it is
        // hidden.
        if (b != null && !TextUtils.isEmpty(b.h5_url)) {
            findViewById<RelativeLayout>(R.id.rlt_as_live)!!.visible()
            findViewById<TextView>(R.id.tv_sa_lesson)!!.text = b.name
            findViewById<TextView>(R.id.tv_sa_teacher)!!.text = b.teacher_name
            findViewById<TextView>(R.id.tv_sa_gor)!!.setOnClickListener {
                this.findViewById<RelativeLayout>(R.id.rlt_as_live)!!.gone()
                val bundle = Bundle()
                bundle.putSerializable("data", MenuItemEntity("hybrid", "", "", b.h5_url, "", ""))
                // The base class's openActivity launches HybridActivity with the bundle, instead
                // of building the Intent here. The banner has already been hidden by this point.
                this.openActivity(bundle, HybridActivity::class.java)
            }
        } else {
            findViewById<RelativeLayout>(R.id.rlt_as_live)!!.gone()
        }
    }

    override fun onResume() {
        // The presenter's checkLive runs after each resume, so the banner state is refreshed
        // whenever the screen returns to the foreground.
        super.onResume()
        (presenter as SeniorPresener).checkLive()
    }
}
