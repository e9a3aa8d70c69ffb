/*
 * Shows the user's medals in a grid whose data comes from MedalsWallPresenter through the
 * MedalsWallView callbacks. A MultiStateView switches between loading, empty, content and error
 * states, and its retry action reloads the data. Each cell picks its picture from the medal type
 * and the highest level reached. Tapping a cell opens MedalDetailActivity with that medal
 * serialized in the bundle.
 */
package com.ixnerix.yst.ui.view.setting.grade

import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.setting.grade.MineMedalEntity
import com.ixnerix.yst.extension.getResColor
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.ui.bridge.setting.grade.MedalsWallView
import com.ixnerix.yst.ui.presenter.setting.grade.MedalsWallPresenter
import com.ixnerix.yst.utils.MedalsPickUtil
import com.ixnerix.yst.weight.MultiStateView

import kotlinx.android.synthetic.main.activity_medals_wall.*

import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.ViewHolder

/**
 * 勋章墙页面
 */
class MedalsWallActivity : BaseViewStateActivity<MedalsWallView, MedalsWallPresenter>(), MedalsWallView, AdapterView.OnItemClickListener {
    override fun createPresenter(): MedalsWallPresenter {
        return MedalsWallPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_medals_wall
    }

    override fun initData() {
    }

    /**
     * initAdapter runs before loadMedals, so the lateinit mAdapter already exists when showMedals
     * delivers results.
     */
    override fun initView() {
        msv_medals_wall_stateview.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                // The view switches to the loading state before the request is sent again, so it
                // does not stay on the error view.
                msv_medals_wall_stateview.setStateLoading()
                presenter.loadMedals()
            }

        })

        initAdapter()

        presenter.loadMedals()
    }

    private lateinit var mAdapter : AdapterBase<MineMedalEntity>
    private fun initAdapter() {
        mAdapter = object : AdapterBase<MineMedalEntity>(this, ArrayList<MineMedalEntity>(), R.layout.adapter_gv_medal) {
            // Picture index 0 is the not-earned image. Earned medals use toplevel_index + 1, so
            // toplevel_index 2 maps to picture 3. This is the same offset MedalDetailActivity uses
            // with resIds[i + 1].
            override fun convertView(helper: ViewHolder, item: MineMedalEntity) {
                val medalName = item.name
                val medalType = item.type
                val medalPicURL: Int
                var topLevelIndex = item.toplevel_index //                当前最高到达的等级
                if (!item.isOwnedMedal) {  //                    未获勋
                    medalPicURL = MedalsPickUtil.getPicRes(medalType, 0)
                    helper.setTextColor(R.id.tv_agm_medal_name, getResColor(R.color.color_bbbbbb))
                } else {  //                    获勋
                    topLevelIndex += 1 //                     获勋的图片要后移一位
                    medalPicURL = MedalsPickUtil.getPicRes(medalType, topLevelIndex)
                    helper.setTextColor(R.id.tv_agm_medal_name, getResColor(R.color.color_666666))
                }
                helper.setText(R.id.tv_agm_medal_name, medalName)
                helper.setImageResource(R.id.iv_agm_medal_pic, medalPicURL)
            }

        }
        gv_medals_wall_medal.setAdapter(mAdapter)
        gv_medals_wall_medal.setOnItemClickListener(this)
    }

    /**
     * A null or empty list shows the empty state and leaves the adapter's previous list in place.
     * Any other list switches to content and replaces the adapter data.
     */
    override fun showMedals(list: List<MineMedalEntity>) {
        if (ListUtils.isEmpty(list)) {
            msv_medals_wall_stateview.setStateEmpty()
            return
        }
        msv_medals_wall_stateview.setStateContent()
        mAdapter.setList(list)

    }


    override fun showError(msg: String, code: Int) {
        msv_medals_wall_stateview.setErrorState(code,msg)
    }

    /**
     * The item is read from the clicked adapter and passed whole under medalInfoKey.
     * MedalDetailActivity takes all of its data from that entity.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val item = parent.adapter.getItem(position) as MineMedalEntity
        val bundle = Bundle()
        bundle.putSerializable(MedalDetailActivity.medalInfoKey, item)
        openActivity(bundle, MedalDetailActivity::class.java)
    }

}
