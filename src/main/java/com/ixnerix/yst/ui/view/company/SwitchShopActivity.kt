/*
 * Lists the user's shops and switches the active one on tap. The shop list comes from the
 * launching intent's extras and feeds the adapter. Tapping the already active shop just closes the
 * screen; tapping another starts SwitchShopPresenter.switchShop, and the visible progress bar
 * blocks further taps. On success it broadcasts "switchShopSucess" with the chosen shop and its
 * row position, then finishes; on error it hides the progress bar and defers to
 * requestErrorCheckToken.
 */
package com.ixnerix.yst.ui.view.company

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.contacts.ShopEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isVisible
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.adapter.company.ShopsListAdapter
import com.ixnerix.yst.ui.bridge.company.SwitchShopView
import com.ixnerix.yst.ui.presenter.company.SwitchShopPresenter
import kotlinx.android.synthetic.main.activity_select_shop.*

class SwitchShopActivity : BaseViewStateActivity<SwitchShopView, SwitchShopPresenter>(), SwitchShopView, AdapterView.OnItemClickListener {
    // Reads mShopEntity and selectedPosition, which onItemClick sets before it starts the switch,
    // so this may only follow that call.
    override fun onSwitchComplete() {
        pgbar_login.visibility = View.GONE
        val intent = Intent()
        intent.action = "switchShopSucess"
        val bundle = Bundle()
        bundle.putSerializable(TabCompanyFragment.getShopKey(), mShopEntity)
        bundle.putInt(TabCompanyFragment.getPositionKey(),selectedPosition)
        intent.putExtras(bundle)
        sendBroadcast(intent)
        finishActivity(this)
    }


    companion object {
        /**
         * Key under which callers put the serializable shop list in the intent extras.
         */
        val shopListKey = "ShopList"
    }

    override fun initView() {
        lv_switch_shop_list.adapter = ShopsListAdapter(this,mShops,R.layout.adapter_company_item)
        lv_switch_shop_list.setOnItemClickListener(this)
    }

    lateinit var mShops: List<ShopEntity>

    override fun readIntentExtras() {
        val intent = intent
        // The extras must hold a list under shopListKey before initView reads mShops; otherwise
        // the cast or the lateinit access fails.
        mShops = intent.extras!!.getSerializable(shopListKey) as List<ShopEntity>
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        //prevent click when in loading shop.
        if (pgbar_login.isVisible()) {
            return
        }
        val shop = parent.adapter.getItem(position) as ShopEntity
        mShopEntity = shop
        if (shop.isActiveShop()) {
            finishActivity(this)
        } else {
            pgbar_login.visible()
            // Stored now so the success broadcast can name the row, for example 2 for the third
            // shop.
            selectedPosition = position
            presenter.switchShop(mShopEntity.id)
        }
    }

    var selectedPosition = 0

    lateinit var mShopEntity: ShopEntity
    // Hiding the bar lets taps through again, since onItemClick returns early while the bar is
    // visible.
    override fun showShopMessage(msg: String, errorCode: Int) {
        pgbar_login.gone()
        requestErrorCheckToken(errorCode,msg)
    }

    override fun createPresenter(): SwitchShopPresenter {
        return SwitchShopPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_shop
    }
}
