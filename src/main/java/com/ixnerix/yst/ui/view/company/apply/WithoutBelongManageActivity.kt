/*
 * Shows one department's paged list of pending applications, each of which the user can approve or
 * delete. Intent extras supply the title and department id, and `initData` hands the department
 * and company ids to the presenter. It then wires pull-to-refresh, load-more and retry, builds the
 * list, and starts the first load. The presenter answers through the view callbacks: a first page
 * replaces the rows, later pages are appended, and action results change or remove a single row.
 * `hasMore` is set from each returned page and decides whether load-more calls the presenter at
 * all.
 */
package com.ixnerix.yst.ui.view.company.apply

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.apply.BelongEntity
import com.ixnerix.yst.extension.errorStateCheckToken
import com.ixnerix.yst.extension.getResString
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.adapter.company.WithoutBelongAdapter
import com.ixnerix.yst.ui.bridge.company.apply.WithoutBelongManageView
import com.ixnerix.yst.ui.presenter.company.apply.WithoutBelongManagePresenter
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.listview.MyDecoration
import com.ixnerix.yst.weight.listview.courselist.SwipeItemView
import kotlinx.android.synthetic.main.activity_without_belong.*
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

class WithoutBelongManageActivity : BaseViewStateActivity<WithoutBelongManageView, WithoutBelongManagePresenter>(), WithoutBelongManageView {
    /**
     * Read from the extras under `departmentIdKey`; it stays 0 when there are no extras or the key
     * is absent.
     */
    private var departmentId = 0
    /**
     * Starts false, so a load-more attempt before any page has arrived is refused.
     */
    private var hasMore = false

    override fun createPresenter(): WithoutBelongManagePresenter {
        return WithoutBelongManagePresenter()
    }

    override fun readIntentExtras() {
        // The base title bar is hidden and the toolbar shows the title instead, falling back to
        // the new-employee string when no "TITLE" extra is given.
        setTitleBarVisible(false)
        val bundle = intent.extras
        if (bundle != null) {
            toolbar.setTitleText(bundle.getString("TITLE", getResString(R.string.title_new_employee)))
            departmentId = bundle.getInt(departmentIdKey, 0)
        }
    }

    override fun initData() {
        val member = UserMannager.getInstance().loadMember()
        // Falls back to 0 when no member is loaded or it has no company info.
        val companyId = member?.companyinfo?.company_id ?: 0
        // Must run before `resetAndLoad` so that the first request carries these ids.
        presenter.setDepartmentAndCompany(departmentId, companyId)
        msv_nobelong_state_view.setRetryOnClick(MultiStateView.OnRetryClick { showEmptyState() })
        mrl_nobelong_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Re-enables load-more, which the no-more branch below turns off.
                mrl_nobelong_refresh.setLoadMore(true)
                presenter.refresh()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                // When no page remains, the spinner stops and load-more is disabled until the next
                // refresh re-enables it.
                if (hasMore) {
                    presenter.loadMore()
                } else {
                    showToast(getString(R.string.no_more))
                    mrl_nobelong_refresh.isOver()
                    mrl_nobelong_refresh.setLoadMore(false)
                }
            }
        })
        initRecyclerView()
        presenter.resetAndLoad()
    }

    /**
     * Despite its name, it shows the loading state and refreshes; retry and an emptied list with
     * more pages both use it.
     */
    private fun showEmptyState() {
        msv_nobelong_state_view.setStateLoading()
        presenter.refresh()
    }

    private lateinit var mAdapter: WithoutBelongAdapter

    private fun initRecyclerView() {
        mAdapter = WithoutBelongAdapter(this, ArrayList())
        mAdapter.setChildClickListener(object : com.ixnerix.yst.ui.adapter.company.WithoutBelongAdapter.ChildClickListener<BelongEntity> {
            override fun onConfirmDelete(position: Int, id: Int) { //删除
                // The wait overlay blocks the list until a result callback, `showBelongTip` or
                // `showBelongNotice` hides it again.
                rlt_nobelong_wait.visible()
                presenter.deleteApproval(position, id)
            }

            override fun onSwipeAction(position: Int, data: BelongEntity) {
                rlt_nobelong_wait.visible()
                presenter.agreeApproval(data.id, position)
            }
        })
        rlv_nobelong_content.layoutManager = LinearLayoutManager(this)
        rlv_nobelong_content.addOnItemTouchListener(SwipeItemView.OnSwipeItemTouchListener(this))
        rlv_nobelong_content.adapter = mAdapter
        rlv_nobelong_content.addItemDecoration(MyDecoration(this))
    }

    override fun showBelongList(flow: FlowDataEntity<BelongEntity>) {
        // An empty page leaves `hasMore` and the current adapter rows untouched and only switches
        // to the empty state.
        if (flow.items == null || flow.items.isEmpty()) {
            msv_nobelong_state_view.setStateEmpty()
        } else {
            msv_nobelong_state_view.setStateContent()
            hasMore = flow.hasMore()
            mAdapter.replaceItems(flow.items)
            // The rows were replaced, so the view returns to the top.
            rlv_nobelong_content.scrollToPosition(0)
        }
        mrl_nobelong_refresh.isOver()
    }

    override fun appendBelongList(flow: FlowDataEntity<BelongEntity>) {
        hasMore = flow.hasMore()
        mAdapter.addItems(flow.items)
        mrl_nobelong_refresh.isOver()
    }

    /**
     * Drops the row at `position`. For example, if that was the last row and `hasMore` is true,
     * the list reloads from the start rather than showing the empty state.
     */
    override fun showBelongStatus(position: Int) {
        rlt_nobelong_wait.gone()
        mAdapter.dataList.removeAt(position)
        mAdapter.notifyDataSetChanged()
        if (mAdapter.itemCount > 0) {
            return
        }
        if (hasMore) //如果还有数据
        {
            showEmptyState()
        } else {
            msv_nobelong_state_view.setStateEmpty()
        }
    }

    override fun removeBelong(position: Int) {
        rlt_nobelong_wait.gone()
        // The row stays in the list with status 2 instead of being removed, and receivers
        // registered for the "add_contacts_sucess" action are notified.
        mAdapter.dataList[position].status = 2
        mAdapter.notifyItemChanged(position)
        val intent = Intent()
        intent.action = "add_contacts_sucess"
        this.sendBroadcast(intent)
    }

    /**
     * Like `showBelongError`, this stops the refresh animation, whereas the tip and notice
     * callbacks hide the wait overlay instead.
     */
    override fun showBelongWarning(errorCode: Int, message: String) {
        msv_nobelong_state_view.errorStateCheckToken(message, errorCode, this)
        mrl_nobelong_refresh.isOver()
    }

    override fun showBelongTip(errorCode: Int, message: String) {
        rlt_nobelong_wait.gone()
        msv_nobelong_state_view.errorStateCheckToken(message, errorCode, this)
    }


    override fun showBelongNotice(errorCode: Int, msg: String) {
        rlt_nobelong_wait.gone()
        msv_nobelong_state_view.errorStateCheckToken(msg, errorCode, this)
    }

    override fun showBelongError(errorCode: Int, message: String) {
        msv_nobelong_state_view.setErrorState(errorCode, message)
        mrl_nobelong_refresh.isOver()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_without_belong
    }

    companion object {
        /**
         * Senders must put the department id under this exact string.
         */
        val departmentIdKey = "deparmentId"
    }


}
