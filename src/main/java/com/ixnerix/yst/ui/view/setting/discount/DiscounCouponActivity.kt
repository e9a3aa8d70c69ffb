/*
 * Lists the discount coupons that the presenter loads for one goods id and amount, switching a
 * multi-state view between loading, error, empty and content. readIntentExtras sets the title,
 * goodsId and goodsMoney, and initView passes the id and amount to loadCoupons both at start and
 * on retry. The presenter reports back through showCoupons or showCouponFailure. When a positive
 * goods id was supplied, tapping a coupon broadcasts it and closes the screen, so the list also
 * works as a picker for receivers of that action.
 */
package com.ixnerix.yst.ui.view.setting.discount

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.annotation.RequiresApi
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.setting.DiscountCouponEntity
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.ui.bridge.setting.DiscountCouponView
import com.ixnerix.yst.ui.presenter.setting.DiscountCouponPresenter
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_discount_coupon.*
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.ViewHolder

class DiscounCouponActivity : BaseViewStateActivity<DiscountCouponView, DiscountCouponPresenter>(),DiscountCouponView{

    companion object {
        /**
         * Only idKey and goodsMoneyKey have getters; the title key is read here but not exposed.
         */
        private var titleKey = "title"
        private var idKey = "id"
        private var goodsMoneyKey = "goodsMoney"
        fun getGoodsMoneyKey(): String {
            return goodsMoneyKey
        }

        fun getIdKey(): String {
            return idKey
        }

    }


    private var title:String = ""
    /**
     * Readable from outside but set only from the intent; 0 means no goods context, and then the
     * rows cannot be selected.
     */
    var goodsId:Int = 0
        private set
    private var goodsMoney = ""

    private lateinit var adapter : AdapterBase<DiscountCouponEntity>

    override fun initView() {

        msv_discont_view.setRetryOnClick(object :MultiStateView.OnRetryClick{
            override fun onRetry() {
                msv_discont_view.setViewState(MultiStateView.VIEW_STATE_LOADING)
                // A retry reloads with the same goods id and amount that were read in readIntentExtras.
                presenter.loadCoupons(goodsId, goodsMoney)
            }

        })

        val data = ArrayList<DiscountCouponEntity>()
        adapter = object :AdapterBase<DiscountCouponEntity>(this, data, R.layout.adapter_discount_coupon){

            // The setBackground calls below need API 16.
            @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
            override fun convertView(helper: ViewHolder, item: DiscountCouponEntity?) {

                // A null item skips all binding.
                item?.let { it ->
                    helper.setText(R.id.tv_adisount_title, it.name)
                    helper.setText(R.id.tv_adisount_requird,it.getThresholdTxt)
                    helper.setText(R.id.tv_adisount_course,it.type_description)
                    helper.setText(R.id.tv_adisount_money,it.money)
                    helper.setText(R.id.tv_adisount_time,"有效期：${it.date_description}")

                    var lineBg = R.mipmap.bg_discount_space_red
                    var cardBg = R.drawable.shape_discount_bg_red
                    var dTextColor = R.color.color_fd99a8
                    var mTextColor = R.color.color_fecbd2
                    // The combined test reduces to type == 1: that type is drawn blue, and any
                    // other value, 2 included, keeps the red defaults.
                    if(it.type != 2 && it.type == 1){
                        cardBg = R.drawable.shape_discount_bg_blue
                        lineBg = R.mipmap.bg_discount_space_blue
                        dTextColor = R.color.color_a6ceff
                        mTextColor = R.color.color_c2dffe
                    }
                    helper.setTextColor(R.id.tv_adisount_requird,resources.getColor(dTextColor))
                    helper.setTextColor(R.id.tv_adisount_course,resources.getColor(mTextColor))

                    var listItemView = helper.getView<CardView>(R.id.cv_adisount_content)
                    (listItemView as CardView).setBackground(ContextCompat.getDrawable(this@DiscounCouponActivity,cardBg))
                    helper.getView<View>(R.id.v_adisount_line).setBackground(ContextCompat.getDrawable(this@DiscounCouponActivity,lineBg))

                    // For example, goodsId 0 from a missing id extra makes the rows display-only,
                    // while any positive id enables selection.
                    if(goodsId <=0){//点击无效
                        listItemView.isClickable = false
                    }else {
                        listItemView.isClickable = true
                        listItemView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The chosen coupon travels as a Serializable "discount" extra on
                                // the "selectDiscountCouponSuccess" broadcast, and finish() then
                                // returns to the caller.
                                sendBroadcast(Intent().apply {
                                    val b= Bundle()
                                    b.putSerializable("discount",it)
                                    this.putExtras(b)
                                    this.action = "selectDiscountCouponSuccess"
                                })

                                finish()
                            }

                        })
                    }
                }
            }

        }

        // A ViewStub is hidden and zero-sized by default, so these header and footer rows take no
        // space; they are added before the adapter is set, which ListView needs on older
        // platforms.
        val headerLoading:View  = ViewStub(this)
        val footerLoading:View = ViewStub(this)

        lv_discont_progress.addHeaderView(headerLoading)
        lv_discont_progress.addFooterView(footerLoading)

        lv_discont_progress.adapter = adapter

        // The first load uses the goodsId and goodsMoney read from the extras in readIntentExtras.
        presenter.loadCoupons(goodsId, goodsMoney)
    }

    override fun readIntentExtras() {
        title = "优惠券"
        intent.extras?.let {
            // Each value falls back to its default when its key is absent, and with no extras at
            // all every default stands.
            title = it.getString(titleKey, title)
            goodsId = it.getInt(idKey ,0)
            goodsMoney = it.getString(goodsMoneyKey, "")
        }
        toolbar.setTitleText(title)
    }

    /**
     * The error code and message go to the state view, whose retry handler above reloads the
     * coupons.
     */
    override fun showCouponFailure(errCode: Int, msg: String) { msv_discont_view.setErrorState(errCode,msg)}

    override fun showCoupons(models: MutableList<DiscountCouponEntity>?) {

        // A null list and an empty list both show the empty state.
        if(ListUtils.isEmpty(models)){
            msv_discont_view.setStateEmpty()
        }else{
            msv_discont_view.setStateContent()

            // Clearing first makes a reload replace the rows instead of adding to them.
            adapter.clear()
            adapter.appendToList(models)
        }
    }

    override fun createPresenter() = DiscountCouponPresenter()

    override fun getLayoutId(): Int = R.layout.activity_discount_coupon

}
