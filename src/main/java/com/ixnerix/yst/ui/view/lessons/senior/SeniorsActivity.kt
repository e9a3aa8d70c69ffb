/*
 * Shows a pull-to-refresh list of SeniorItemInfo rows built by the base class from SeniorPresener
 * data, after initParams sets the presenter's mode name to "goods_group_list". Each row shows the
 * cover, name and sales count, then either an already-ordered label or the count of unbought items
 * plus the first discount offer. Every onResume asks the presenter to checkLive, and the answer
 * comes back through showCheckLive to show or hide a live banner. The activity stays registered on
 * the default EventBus from initParams until onDestroy, and any EBDetailCalate event reloads the
 * list.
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

import yst.vodjk.library.utils.ListUtils
import yst.ixnerix.library.utils.ViewUtil

class SeniorsActivity : BaseRefreshActivity<SeniorItemInfo>() {
    override fun createPresenter(): SeniorPresener {
        return SeniorPresener()
    }

    override fun getItemLayoutId(): Int {
        return R.layout.adapter_seniors
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_seniors
    }

    /**
     * Registration here is paired with the unregister in onDestroy; EventBus rejects registering
     * the same subscriber twice while it is still registered.
     */
    override fun initParams() {
        EventBus.getDefault().register(this)

        (presenter as SeniorPresener).setModeName("goods_group_list")
        // The !! requires the layout to contain tv_vtb_textbtn, or initParams fails with a
        // NullPointerException.
        val textButton = findViewById<TextView>(R.id.tv_vtb_textbtn)!!
        textButton.setOnClickListener {
            this@SeniorsActivity.startActivity(Intent(this@SeniorsActivity, SeniorsDiscountActivity::class.java))
        }
        textButton.setTextColor(textButton.resources.getColor(R.color.theme_color))
        // One dimension value is used for all four sides of every item's spacing.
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
            // A zero count shows the already-ordered string and hides the discount view. Any other
            // count shows the remainder, so a count of 3 yields "还剩3科未购买".
            if (it.not_buy_count == 0) {
                helper.setText(R.id.iv_adp_senior_remain, resources.getString(R.string.title_order_had))
                helper.setVisible(R.id.iv_adp_senior_disount, false)
            } else {
                helper.setText(R.id.iv_adp_senior_remain, "还剩${it.not_buy_count}科未购买")
                // a recycled row may have hidden the discount view
                helper.setVisible(R.id.iv_adp_senior_disount, true)
                // Only the first favorable entry is shown, with its discount text passed through
                // ViewUtil.subZeroAndDot. An empty or missing list shows "暂无优惠" instead.
                if (ListUtils.isNotEmpty(it.favorable)){
                    helper.setText(R.id.iv_adp_senior_disount, "满${it.favorable[0].reach}打${ViewUtil.subZeroAndDot(it.favorable[0].discount.toString())}折")
                }else{
                    helper.setText(R.id.iv_adp_senior_disount, "暂无优惠")
                }
            }
        }
    }

    override fun onItemClick2(position: Int, info: SeniorItemInfo) {
        val bundle = Bundle()
        // The id goes under SeniorDetailActivity.getDetailKey() as a string. No discount flag is
        // added, which is how this entry differs from the discount list.
        bundle.putString(SeniorDetailActivity.getDetailKey(), info.id.toString())
        val intent = Intent(this, SeniorDetailActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun showLoadError(msg: String, code: Int) {
        // Any load error hides the live banner. Only the invalid-token code also shows the
        // user-info failure dialog with the message.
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
        // The event's content is ignored. Any EBDetailCalate simply triggers a full list reload
        // through startRefresh.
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
            // A tap hides the banner first, then opens HybridActivity. It passes a MenuItemEntity
            // under the key "data", with h5_url as the fourth constructor argument.
            findViewById<TextView>(R.id.tv_sa_gor)!!.setOnClickListener {
                this.findViewById<RelativeLayout>(R.id.rlt_as_live)!!.gone()
                val bundle = Bundle()
                bundle.putSerializable("data", MenuItemEntity("hybrid", "", "", b.h5_url, "", ""))
                val intent = Intent(this, HybridActivity::class.java)
                intent.putExtras(bundle)
                this.startActivity(intent)
            }
        } else {
            findViewById<RelativeLayout>(R.id.rlt_as_live)!!.gone()
        }
    }

    override fun onResume() {
        super.onResume()
        (presenter as SeniorPresener).checkLive()
    }
}
