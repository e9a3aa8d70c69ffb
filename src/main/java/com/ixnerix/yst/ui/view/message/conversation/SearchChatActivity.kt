/*
 * Searches chats by keyword and shows two short preview lists, contacts and groups, each with a
 * "more" link that opens SearchChatMoreActivity for the same keyword. A search starts from the
 * keyboard's search action or the retry button and goes through search(), which sets the loading
 * state and asks the presenter for a server search. appendChatResults fills the contacts section
 * and then asks the presenter to search groups. showMatchedContacts fills the group section and
 * settles the state view. keyword holds the last searched text and is shared by the repeat check,
 * the adapters' highlighting and the "more" links.
 */
package com.ixnerix.yst.ui.view.message.conversation

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import com.tencent.TIMConversationType
import com.ixnerix.yst.R
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.entity.message.ChatInfoEntity
import com.ixnerix.yst.extension.getEtTrimTxt
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.adapter.message.SearchChatAdapter
import com.ixnerix.yst.ui.bridge.message.conversation.SearchChatView
import com.ixnerix.yst.ui.presenter.message.conversation.SearchChatPresenter
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_search_chat.*
import yst.vodjk.library.utils.ListUtils
/**
 * 搜索聊天
 */
class SearchChatActivity : BaseViewStateActivity<SearchChatView, SearchChatPresenter>(),
    SearchChatView,
    View.OnClickListener {

  /**
   * Set only in search(); appendChatResults force-unwraps it, so results must follow a call to
   * search().
   */
  private var keyword: String? = null

  private var groupAdapter: SearchChatAdapter? = null
  private var contactsAdapter: SearchChatAdapter? = null


  override fun initData() {
  }

  override fun initView() {
    // The group section also cuts its preview at three items.
    presenter.setPageSize(3)
    msv_searchat_stateview.setRetryOnClick {
      search(et_searchat_search.getEtTrimTxt())
    }

    et_searchat_search.setOnEditorActionListener { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        search(et_searchat_search.getEtTrimTxt())
      }
      // Returning false leaves the editor's default action handling in place.
      false
    }

    setupListViews()
  }

  fun search(key: String) {
    //检测输入文本
    if (TextUtils.isEmpty(key)) {
      return
    }
    // Unless the state view is in state 1, the same keyword is not searched again
    if (msv_searchat_stateview.viewState != MultiStateView.VIEW_STATE_ERROR) {
      if (!TextUtils.isEmpty(keyword) && TextUtils.equals(keyword, key)) {
        return
      }
    }
    // keyword is stored before the presenter call because the result callbacks read it.
    keyword = key
    hideKeyboard()
    // loading state while the search runs
    msv_searchat_stateview.viewState = MultiStateView.VIEW_STATE_LOADING
    presenter.setServerSearch(serverSearch = true)
    presenter.search(keyword = key)
  }

  fun setupListViews() {
    groupAdapter = SearchChatAdapter(this, arrayListOf(), R.layout.adapter_search_chat)
    groupAdapter?.setup()
    contactsAdapter = SearchChatAdapter(this, arrayListOf(), R.layout.adapter_search_chat)
    contactsAdapter?.setup()

    lv_searchat_contacts.adapter = contactsAdapter
    lv_searchat_contacts.onItemClickListener = itemClickListener
    lv_searchat_group.adapter = groupAdapter
    lv_searchat_group.onItemClickListener = itemClickListener

    tv_searchat_cancle.setOnClickListener(this)

    llt_searchat_group_more.setOnClickListener(this)
    llt_searchat_contacts_more.setOnClickListener(this)
  }

  fun hideKeyboard() {
    val inputMethodManager =
      getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(et_searchat_search.windowToken, 0)
  }

  override fun createPresenter(): SearchChatPresenter {
    return SearchChatPresenter()
  }

  /**
   * Fills the group section; the empty state is chosen only if the contacts section is already
   * GONE, so this relies on appendChatResults having run first for the same search.
   */
  override fun showMatchedContacts(groups: ArrayList<ContactsEntity>) {
    if (ListUtils.isEmpty(groups)) {
      gone(llt_searchat_group)
      // state 2 when neither section has results, else state 0
      if (llt_searchat_contacts.visibility == View.GONE) {
        msv_searchat_stateview.viewState = MultiStateView.VIEW_STATE_EMPTY
      } else {
        msv_searchat_stateview.viewState = MultiStateView.VIEW_STATE_CONTENT
      }
    } else {
      msv_searchat_stateview.viewState = MultiStateView.VIEW_STATE_CONTENT
      visible(llt_searchat_group)
      groupAdapter?.setKeyword(keyword)
      // With 5 groups the first 3 are shown plus the "more" link; with 3 or fewer all are shown
      // and the link hidden.
      if (groups.size > 3) {
        visible(llt_searchat_group_more)
        groupAdapter?.setList(groups.subList(0, 3))
      } else {
        gone(llt_searchat_group_more)
        groupAdapter?.setList(groups)
      }
    }
  }

  override fun appendChatResults(flow: FlowDataEntity<ContactsEntity>) {
    val list = flow.items
    if (ListUtils.isEmpty(list)) {
      gone(llt_searchat_contacts)
    } else {
      visible(llt_searchat_contacts)
      // Unlike groups, the contacts "more" link follows flow.hasMore() rather than a count.
      if (flow.hasMore()) {
        visible(llt_searchat_contacts_more)
      } else {
        gone(llt_searchat_contacts_more)
      }
      contactsAdapter?.setKeyword(keyword)
      contactsAdapter?.setList(list)
    }
    // The group search is chained here whether or not contacts were found.
    presenter.searchGroups(keyword!!)
  }

  /**
   * An error or warning both show the error state, which also lets search() repeat the same
   * keyword.
   */
  override fun showChatError(message: String, errorCode: Int) {
    msv_searchat_stateview.setErrorState(errorCode, message)
  }

  override fun showChatWarning(message: String, errorCode: Int) {
    msv_searchat_stateview.setErrorState(errorCode, message)
  }

  override fun onClick(view: View) {
    when (view.id) {
      R.id.tv_searchat_cancle -> {
        finishActivity(this)
      }
      // searchContactExtra is false for the group list and true for the contacts list.
      R.id.llt_searchat_group_more -> {
        openActivity(Bundle().apply {
          putString(SearchChatMoreActivity.keyWordExtra, keyword)
          putBoolean(SearchChatMoreActivity.searchContactExtra, false)
        }, SearchChatMoreActivity::class.java)
      }
      R.id.llt_searchat_contacts_more -> {
        openActivity(Bundle().apply {
          putString(SearchChatMoreActivity.keyWordExtra, keyword)
          putBoolean(SearchChatMoreActivity.searchContactExtra, true)
        }, SearchChatMoreActivity::class.java)
      }
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_search_chat
  }


  /**
   * Shared by both lists; every item is cast to ContactsEntity.
   */
  private val itemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
    val item = parent.adapter.getItem(position) as ContactsEntity
    openChat(item)
  }

  fun openChat(item: ContactsEntity) {
    val bundle = Bundle()
    val entity = ChatInfoEntity(item.imId)
    entity.title = item.name
    // Only one-to-one chats carry the avatar as faceUrl; group chats get the title alone.
    if (item.isChatC2c()) {
      entity.type = TIMConversationType.C2C
      entity.faceUrl = item.avatar
    } else {
      entity.type = TIMConversationType.Group
    }
    bundle.putSerializable(ConversationChatActivity.chatInfoKey, entity)
    openActivity(bundle, ConversationChatActivity::class.java)
  }
}
