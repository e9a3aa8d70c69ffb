/*
 * Shows a senior course detail screen: initView inflates the bound layout into this LinearLayout
 * and wires the introduction web view, the catalog/introduction toggle, the discount-ticket taps
 * and a GoodInfo list adapter. The host then calls bind with a SeniorDetailInfo, which feeds the
 * data binding, sets the coupon amount, decides whether the bottom purchase bar shows, and fills
 * the list and introduction. Ticket taps go to the listener from setCouponListener. A tapped
 * catalog row opens SeniorDetailCalateActivity with the whole detail info and that row's id.
 */
package com.ixnerix.yst.weight.senior

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.decoration.SpacesItemDecoration
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.ixnerix.yst.R
import com.ixnerix.yst.databinding.DetailSenior
import com.ixnerix.yst.entity.lesson.senior.GoodInfo
import com.ixnerix.yst.entity.lesson.senior.SeniorDetailInfo
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.load
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.listener.DetailSeniorListener
import com.ixnerix.yst.ui.view.lessons.senior.SeniorDetailCalateActivity
import com.ixnerix.yst.weight.TencentWebView

import java.util.ArrayList

import yst.ixnerix.library.utils.ViewUtil
import yst.vodjk.library.weight.auto.AutofitTextView

class DetaiSeniorView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Created in initView; the item click listener is attached later by bindIntroduce, so rows do
     * nothing when tapped until bind has run.
     */
    private lateinit var newsAdapter: BaseQuickAdapter<GoodInfo, BaseViewHolder>
    /**
     * Assigned by the inflate in initView; bind pushes each SeniorDetailInfo into it before the
     * manual view changes.
     */
    private lateinit var dataBinding: DetailSenior
    var listener: DetailSeniorListener? = null
    /**是否从抵扣券页面跳转而来，点击条目时写入详情信息**/
    private var isComeFomeDisount = false

    /**
     * Every lateinit field is assigned here, so setGoods, bindIntroduce and bind rely on
     * construction having finished.
     */
    init {
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun setDiscountDes(lessonInfo: SeniorDetailInfo) {
        // When favorable is null or empty, the discount text is left unchanged.
        if (!lessonInfo.favorable.isNullOrEmpty()) {
            // Only the last entry of favorable is used; its discount goes through
            // ViewUtil.subZeroAndDot before being shown.
            val dis_num = ViewUtil.subZeroAndDot(lessonInfo.favorable!![lessonInfo.favorable!!.lastIndex].discount.toString())   //小数点处理
            val discountDesTv = findViewById<TextView>(R.id.tv_discount_des)

            // With a last entry whose reach is 200, the text reads "满200打…折", with the processed
            // discount in the middle.
            discountDesTv.text = "满${lessonInfo.favorable!![lessonInfo.favorable!!.lastIndex].reach}打${dis_num}折"
        }
    }

    fun setCouponListener(listener: DetailSeniorListener) {
        this.listener = listener
    }

    fun setIsComeFomeDisount(bool: Boolean) {
        isComeFomeDisount = bool
    }

    fun initView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaching to this view (last argument true) is what lets the later findViewById calls on
        // this LinearLayout reach the inflated children.
        dataBinding = DataBindingUtil.inflate<DetailSenior>(inflater, R.layout.view_detailsenior, this, true)
        findViewById<TencentWebView>(R.id.web_introduce).webChromeClient = WebChromeClient()
        findViewById<TencentWebView>(R.id.web_introduce).webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler, sslError: SslError?) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError)
                // On an SSL error the load is cancelled after the default handling.
                sslErrorHandler.cancel()
            }

            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                // Each navigated URL is loaded in the same web view, and returning true tells the
                // web view the app has handled it.
                webView?.loadUrl(url)
                return true
            }
        }

        //切换目录与介绍
        findViewById<RadioGroup>(R.id.rg_senior).setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.rb_senior_introduce -> showIntroduceLayout()
                R.id.rb_senior_catalog -> showCatalogLayout()
            }
        }

        //优惠券抵扣
        findViewById<LinearLayout>(R.id.linear_discount_ticket).setOnClickListener {
            // The row sends false and the text view below sends true, so the listener can tell the
            // two tap targets apart.
            listener?.onDiscountTicketClick(false)
        }

        findViewById<TextView>(R.id.tv_discount_ticket).setOnClickListener {
            listener?.onDiscountTicketClick(true)
        }

        val items = ArrayList<GoodInfo>()
        newsAdapter = object : BaseQuickAdapter<GoodInfo, BaseViewHolder>(R.layout.adapter_senior_catalog, items) {
            override fun convert(helper: BaseViewHolder, info: GoodInfo?) {
                info?.let {
                    // The cover image is loaded only when the cover string is non-empty.
                    if (!TextUtils.isEmpty(info.cover)) helper.getView<ImageView>(R.id.adp_iv_catalog_thumb).load(context, info.cover)
                    // is_buy equal to 1 shows the purchased label; every other value shows the
                    // unpaid label.
                    helper.setText(R.id.adp_iv_catalog_state, if (info.is_buy == 1) context.getString(R.string.title_order_had) else context.getString(R.string.not_pay))
                    helper.setText(R.id.adp_iv_catalog_title, info.name)
                    // A zero course count hides the lesson-count view; any other count is shown in
                    // brackets with the 课时 suffix.
                    if (info.course_count == 0) {
                        helper.setVisible(R.id.adp_iv_catalog_lesson, false)
                    } else {
                        helper.setText(R.id.adp_iv_catalog_lesson, "(" + info.course_count + "课时)")
                    }
                    helper.setText(R.id.adp_iv_catalog_money, context.getString(R.string.txt_money_tag) + info.favorable_price.toString())
                    helper.getView<TextView>(R.id.adp_iv_catalog_oldmoney).apply {
                        text = info.price.toString()
                        // The original price is drawn struck through, next to the discounted
                        // favorable_price above.
                        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                    }
                    helper.setText(R.id.adp_iv_catalog_selled, "已售:" + info.sale_count)
                }

            }
        }
        // The margin_26 dimension, truncated to whole pixels, is used for all four sides of the
        // item spacing.
        val margin = resources.getDimension(R.dimen.margin_26).toInt()
        newsAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recycle_view_senior))
        newsAdapter.setContext(context)
        newsAdapter.setupLayout(1, SpacesItemDecoration(margin, margin, margin, margin))
        findViewById<RecyclerView>(R.id.recycle_view_senior).adapter = newsAdapter
    }

    fun setGoods(info: SeniorDetailInfo) {
        newsAdapter.setNewData(info.goods_items)
    }

    //绑定介绍
    fun bindIntroduce(info: SeniorDetailInfo) {
        findViewById<TencentWebView>(R.id.web_introduce).loadContent(info.introduce ?: "")
        //点击
        newsAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            // The click reads the isComeFomeDisount flag at click time, so setIsComeFomeDisount
            // takes effect for clicks even if called after bind.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val obj = adapter.getItem(position)
                if (obj is GoodInfo) {
                    val bundle = Bundle()
                    // The flag is written into the shared info object itself, so it travels with
                    // the serialized info to the next activity.
                    info.isFromDiscount = isComeFomeDisount
                    bundle.putSerializable(SeniorDetailCalateActivity.detailInfoKey2, info)
                    bundle.putString(SeniorDetailCalateActivity.seniorKey, obj.id.toString())
                    context.startActivity(Intent(context, SeniorDetailCalateActivity::class.java).putExtras(bundle))
                }
            }
        })
    }

    fun showCatalogLayout() {
        findViewById<RecyclerView>(R.id.recycle_view_senior).visible()
        findViewById<LinearLayout>(R.id.container_introduce).gone()
    }

    fun showIntroduceLayout() {
        findViewById<LinearLayout>(R.id.container_introduce).visible()
        findViewById<RecyclerView>(R.id.recycle_view_senior).gone()
    }


    /* 从抵扣券页面跳转而来时，按是否已购买显示底部栏
    * 普通页面，按未购买商品的个数显示
    * */
    @SuppressLint("SetTextI18n")
    fun bind(lessonInfo: SeniorDetailInfo) {
        // The data binding is filled first; the code below then changes margins and visibility by
        // hand.
        dataBinding.setSeniorDetailInfo(lessonInfo)
        if (lessonInfo.coupon_status == 1) {
            val layoutparams = findViewById<TextView>(R.id.tv_senior_name).layoutParams as RelativeLayout.LayoutParams
            // With a coupon, the title's right margin becomes the x107 dimension plus 20 pixels,
            // making room for the coupon amount.
            layoutparams.setMargins(resources.getDimension(R.dimen.margin_26).toInt(), resources.getDimension(R.dimen.margin_13).toInt(), resources.getDimension(R.dimen.x107).toInt() + 20, 0)
            val textView = findViewById<TextView>(R.id.tv_senior_name)
            textView.layoutParams = layoutparams

            // Amounts longer than four characters hide the separate tag view and put "￥" in the
            // text: "12345" shows "￥12345", while "99.5" shows as is with the tag visible.
            if (lessonInfo.coupon_total_money.length > 4) {
                findViewById<TextView>(R.id.tv_coupon_money_tag).gone()
                findViewById<AutofitTextView>(R.id.tv_coupon_money).text = "￥" + lessonInfo.coupon_total_money
            } else {
                findViewById<AutofitTextView>(R.id.tv_coupon_money).text = lessonInfo.coupon_total_money
                findViewById<TextView>(R.id.tv_coupon_money_tag).visible()
            }
        }

        // From the discount page the bar shows only when the course is not bought; otherwise it
        // shows only when some goods remain unbought.
        if (lessonInfo.isFromDiscount) {   //从抵扣券页面过来
            if (lessonInfo.isBuyed()) {
                findViewById<RelativeLayout>(R.id.rl_detail_seniorview).gone()
            } else {
                setDiscountDes(lessonInfo)
                findViewById<RelativeLayout>(R.id.rl_detail_seniorview).visible()
                findViewById<TextView>(R.id.tv_buy_state).text = context.getString(R.string.txt_takepartin_not)
            }
        } else {
            if (lessonInfo.isHaveNotBuyCount()) {
                setDiscountDes(lessonInfo)
                findViewById<RelativeLayout>(R.id.rl_detail_seniorview).visible()
                // For example, a not_buy_count of 3 reads "还剩3科未购买".
                findViewById<TextView>(R.id.tv_buy_state).text = "还剩${lessonInfo.not_buy_count}科未购买"
            } else {
                findViewById<RelativeLayout>(R.id.rl_detail_seniorview).gone()

            }
        }

        // The list and introduction are filled last, and bindIntroduce re-attaches the row click
        // listener with this lessonInfo.
        setGoods(lessonInfo)  //课程列表
        bindIntroduce(lessonInfo)
    }
}
