/*
 * Shows a purchase panel that lists goods in a two-column grid, lets the user pick goods, and
 * shows the selected names, the original total and the discounted total. Each GoodInfo.is_buy
 * holds its state: -1 is selected, 0 is unselected and 1 is already bought. setBuyData sets favors
 * and preselects goods but updates no price text, so recalculate must follow it. Clicking a good
 * changes its is_buy and runs refreshPrices, which sets the names text and then calls
 * calculatePrice, which reports the original total to buyStateListener.
 */
package com.ixnerix.yst.weight.senior

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.lesson.senior.FavorableInfo
import com.ixnerix.yst.entity.lesson.senior.GoodInfo
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.listener.onBuyStateListener

import java.text.DecimalFormat

import yst.ixnerix.library.utils.ViewUtil

class BuySeniorLessonView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * This must stay below viewCache: initView fills the cache through findCachedView, and an
     * initializer declared after this block would reset it to null.
     */
    init {
        initView()
    }

    lateinit var adapter: BaseQuickAdapter<GoodInfo, BaseViewHolder>
    lateinit var favors: MutableList<FavorableInfo>
    var currentFavor: FavorableInfo? = null
    var buyStateListener: onBuyStateListener? = null
    private val selectedNames = StringBuffer()

    @SuppressLint("SetTextI18n")
    private fun setBuyedText(list: MutableList<GoodInfo>) {
        // The buffer is reused, so it is cleared before each rebuild; with goods A and B selected
        // the text becomes 已选："A" "B" .
        selectedNames.setLength(0)
        for (item in list) {
            if (item.is_buy == -1) {
                selectedNames.append('\"')
                    .append(item.name)
                    .append('\"')
                    .append(" ")
            }
        }
        (findCachedView(R.id.iv_senior_buyed) as TextView).text = "已选：$selectedNames"
    }

    /**
     * Collects only the goods whose is_buy is -1, in adapter order.
     */
    fun getSeclectGoodInfo(): MutableList<GoodInfo> {
        val list = mutableListOf<GoodInfo>()
        for (item in adapter.data) {
            if (item.is_buy == -1) list.add(item)
        }
        return list
    }

    @SuppressLint("SetTextI18n")
    fun setBuyData(title: String, items: MutableList<GoodInfo>, favors: MutableList<FavorableInfo>) {
        (findCachedView(R.id.iv_senior_buy_title) as TextView).text = title
        for (datinfo in items) {
            // Every unbought good starts selected, while goods already bought (1) keep their
            // state.
            if (datinfo.is_buy == 0) datinfo.is_buy = -1
        }
        this.favors = favors
        adapter.setNewData(items)
    }

    fun setCancleListener(listener: onBuyStateListener) {
        buyStateListener = listener
    }


    fun recalculate() {
        val data = adapter.data
        refreshPrices(data, favors)
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_senior_buy_lesson, this, true)
        (findCachedView(R.id.iv_senior_buy_delete) as ImageView).setOnClickListener {
            buyStateListener?.onCancel()
        }
        findCachedView(R.id.view_back_bg)!!.setOnClickListener {
            buyStateListener?.onCancel()
        }
        adapter = object : BaseQuickAdapter<GoodInfo, BaseViewHolder>(R.layout.adp_senior_buyed_state, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: GoodInfo?) {
                if (item != null) {
                    val root = helper.getView(R.id.rl_adp_senior_buyed) as RelativeLayout
                    val money = helper.getView(R.id.rl_adp_senior_buyed_money) as TextView
                    val name = helper.getView(R.id.rl_adp_senior_buyed_title) as TextView
                    helper.setText(R.id.rl_adp_senior_buyed_title, item.name)
                    helper.setText(R.id.rl_adp_senior_buyed_money, "￥" + item.favorable_price)
                    // The colour and background follow is_buy: white on the selected shape for -1,
                    // dark for 0, and grey on the unselected shape for 1.
                    when (item.is_buy) {
                        -1 -> {
                            setPairTextColor(money, name, R.color.color_ffffff)
                            root.setBackgroundResource(R.drawable.shape_senior_buyed)
                        }
                        0 -> {
                            setPairTextColor(money, name, R.color.color_333333)
                            root.setBackgroundResource(R.drawable.shape_senior_buyno)
                        }
                        1 -> {
                            setPairTextColor(money, name, R.color.color_a3a3a3)
                            root.setBackgroundResource(R.drawable.shape_senior_buyno)
                        }
                    }
                }
            }
        }

        adapter.bindToRecyclerView(findCachedView(R.id.recy_senior_buy) as RecyclerView)
        adapter.setContext(context)
        adapter.setupGridLayout(2)
        (findCachedView(R.id.recy_senior_buy) as RecyclerView).adapter = adapter
        // A click moves a good between 0 and -1; a bought good only shows a toast and returns
        // before any redraw or price update.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            if (item is GoodInfo) {
                when (item.is_buy) {
                    0 -> item.is_buy = -1
                    -1 -> item.is_buy = 0
                    1 -> {
                        context.showToast("已经购买")
                        return@setOnItemClickListener
                    }
                }
                // Rebinds the clicked row so that its colours match the new is_buy.
                adapter.setData(position, item)
                refreshPrices(adapter.data as MutableList<GoodInfo>, favors)
            }
        }
    }

    fun refreshPrices(data: MutableList<GoodInfo>, favors: MutableList<FavorableInfo>) {
        setBuyedText(data)
        calculatePrice(data, favors)
    }


    /*计算价格*/
    @SuppressLint("SetTextI18n")
    fun calculatePrice(list: MutableList<GoodInfo>, favors: MutableList<FavorableInfo>) {
        // Before the scan, currentFavor defaults to the last tier, so it keeps that tier when no
        // threshold is reached.
        if (favors.isNotEmpty()) currentFavor = favors[favors.lastIndex]
        var money = 0.0
        for (item in list) {
            if (item.is_buy == -1) {
                // Only selected goods count toward the original total.
                money += item.favorable_price.toFloat()
            }
        }
        //计算价格
        var discount = 10.0
        // The discount is on a scale of 10, where 10 means no discount, and the last tier reached
        // in list order wins; with tiers (100, 9) and (200, 8), a total of 250 gives 8 and shows
        // 200.00, and a total of 150 gives 135.00.
        for (favor in favors) {
            if (money >= favor.reach) {
                currentFavor = favor
                discount = favor.discount.toDouble()
            }
        }
        (findCachedView(R.id.iv_senior_buy_money) as TextView).text =
                if (money == 0.0) "￥0.00" else "￥" + if (((discount / 10) * money) < 1) DecimalFormat("0.00").format(((discount / 10) * money)) else DecimalFormat("#.00").format(((discount / 10) * money))  /*折扣后的钱*/

        val iv_senior_buy_oldmoney = findCachedView(R.id.iv_senior_buy_oldmoney) as TextView
        // "#.00" drops the leading zero, so a value below 1 uses "0.00" instead, and 0.5 shows as
        // "0.50" rather than ".50"; the discounted price above follows the same rule.
        iv_senior_buy_oldmoney.text = if (money == 0.0) "0.00" else if (money < 1) DecimalFormat("0.00").format(money) else DecimalFormat("#.00").format(money)
        // The listener gets the formatted text, not the numeric total.
        buyStateListener?.onOriginalPriceChanged(iv_senior_buy_oldmoney.text.toString())//用来传递原来的钱

        // OR-ing in the flag adds strike-through and keeps the other paint flags.
        iv_senior_buy_oldmoney.paint.apply {
            // Adds strike-through and keeps the other paint flags.
            flags = flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        //设置折扣文字
        (findCachedView(R.id.iv_senior_buy_disount) as TextView).text = if (favors.isEmpty() && currentFavor == null) {
            ""
        } else if (currentFavor == null) {
            val s = ViewUtil.subZeroAndDot(favors[favors.lastIndex].discount.toString())
            "满" + favors[favors.lastIndex].reach + "打" + s + "折"
        } else {
            // The label names the tier held in currentFavor, such as 满200打8折, which is the last
            // tier in the list when none was reached.
            val s = ViewUtil.subZeroAndDot(currentFavor?.discount.toString())
            "满" + currentFavor?.reach + "打" + s + "折"
        }


    }

    /**
     * Both views get the same colour, looked up from the resource id.
     */
    fun setPairTextColor(one: TextView, two: TextView, colorId: Int) {
        one.setTextColor(context.resources.getColor(colorId))
        two.setTextColor(context.resources.getColor(colorId))
    }

    // Looks a child view up once and caches it by id
    fun findCachedView(id: Int): View? {
        // The cache is created on first use.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        // A null lookup is stored as null and still counts as a miss, so a missing id is searched
        // again on each call.
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }


}
