/*
 * Shows a searchable list of either contacts or group chats that match a keyword passed in the
 * intent, and opens a chat when a row is tapped. initView relies on keyword and isSearchContact
 * already being filled by readIntentExtras. It wires the search box, pull-to-refresh, retry button
 * and list, then runs the first search. search() records the keyword, shows the loading state and
 * hands the keyword to the presenter. The presenter's callbacks stop the refresh animation, update
 * hasMore, and either fill the adapter or switch the state view to empty or error.
 */
package com.ixnerix.yst.ui.view.message.conversation

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.TextView
import com.tencent.TIMConversationType
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.entity.message.ChatInfoEntity
import com.ixnerix.yst.extension.getEtTrimTxt
import com.ixnerix.yst.ui.adapter.message.SearchChatAdapter
import com.ixnerix.yst.ui.bridge.message.conversation.SearchChatView
import com.ixnerix.yst.ui.presenter.message.conversation.SearchChatPresenter
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_search_chat_more.*
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.weight.refresh.MaterialRefreshLayout
import yst.vodjk.library.weight.refresh.MaterialRefreshListener

/**
 * 更多聊天内容或联系人
 */
class SearchChatMoreActivity : BaseViewStateActivity<SearchChatView, SearchChatPresenter>(), SearchChatView {
    /**
     * Appends the page to whatever the adapter already holds and leaves the state view as it is,
     * so an empty page adds nothing. The hasMore taken from the page decides whether a later
     * load-more asks the presenter again.
     */
    override fun showChatResults(flow: FlowDataEntity<ContactsEntity>) {
        mrl_searchatmore_refresh.isOver()
        val list = flow.items
        hasMore = flow.hasMore()
        adapter?.appendToList(list)
        mrl_searchatmore_refresh.isOver()
    }

    override fun showChatError(message: String, code: Int) {
        mrl_searchatmore_refresh.isOver()
        msv_searchatmore_state.setErrorState(code, message)
    }

    /**
     * Behaves exactly like showChatError: the error state is shown with its code, and its retry
     * button reruns search() with the box's current text.
     */
    override fun showChatNotice(message: String, code: Int) {
        mrl_searchatmore_refresh.isOver()
        msv_searchatmore_state.setErrorState(code, message)
    }

    /**
     * Clears hasMore, so a later load-more only shows the no-more toast. The keyword is handed to
     * the adapter before the list, so the rows are bound with it.
     */
    override fun showMatchedContacts(groups: ArrayList<ContactsEntity>) {
        mrl_searchatmore_refresh.isOver()
        hasMore = false
        if (ListUtils.isEmpty(groups)) {
            msv_searchatmore_state.setViewState(MultiStateView.VIEW_STATE_EMPTY)
        } else {
            msv_searchatmore_state.setViewState(MultiStateView.VIEW_STATE_CONTENT)
            adapter?.setKeyword(keyword)
            adapter?.setList(groups)
        }
    }

    /**
     * Unlike showChatResults, this replaces the whole list, and hasMore is updated for every
     * page, including an empty one.
     */
    override fun appendChatResults(flow: FlowDataEntity<ContactsEntity>) {
        mrl_searchatmore_refresh.isOver()
        val list = flow.items
        hasMore = flow.hasMore()
        if (ListUtils.isEmpty(list)) {
            msv_searchatmore_state.viewState = MultiStateView.VIEW_STATE_EMPTY
        } else {
            msv_searchatmore_state.viewState = MultiStateView.VIEW_STATE_CONTENT
            adapter?.setKeyword(keyword)
            adapter?.setList(list)
        }
    }

    /**
     * Only the token-invalid code replaces the screen with the error state; any other code keeps
     * the current list and only shows a toast.
     */
    override fun showChatWarning(message: String, code: Int) {
        mrl_searchatmore_refresh.isOver()
        if (code == MultiStateView.CODE_TOKEN_INVALID) {
            msv_searchatmore_state.setErrorState(code, message)
        } else {
            showToast(message)
        }
    }

    override fun createPresenter(): SearchChatPresenter {
        return SearchChatPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_chat_more
    }

    companion object {

        /**
         * Keys for the extras read in readIntentExtras.
         */
        val searchContactExtra = "isSearchContact"//是否搜索联系人  否则为搜索群组
        val keyWordExtra = "keyWord"//搜索关键字
    }

    /**
     * Last keyword sent to the presenter. search() skips a repeat of it unless an error is
     * showing, and load-more pages reuse it.
     */
    var keyword: String = ""//搜索关键字
    var adapter: SearchChatAdapter? = null
    var isSearchContact: Boolean = false //是否是联系人
    /**
     * Set by the result callbacks and read by onRefreshLoadMore.
     */
    var hasMore: Boolean = false

    override fun readIntentExtras() {
        //取出上个界面传递搜索类型-是联系人还是群组
        val bundle = intent.extras
        // With no extras at all, the field defaults stay (contacts off, empty keyword). With
        // extras but no flag, the search defaults to contacts.
        bundle?.apply {
            //是否搜索联系人
            isSearchContact = getBoolean(searchContactExtra, true)
            //第一次搜索的关键字
            keyword = getString(keyWordExtra, "")
        }

    }

    override fun initView() {
        et_searchatmore_search.setText(keyword)
        et_searchatmore_search.setSelection(if (keyword.isNotEmpty()) keyword.length else 0)

        // The presenter is told the search type before the first search below.
        presenter.setServerSearch(isSearchContact)

        msv_searchatmore_state.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                search(et_searchatmore_search.text.toString().trim { it <= ' ' })
            }
        })
        mrl_searchatmore_refresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // Turns load-more back on, since it may have been switched off when a previous
                // result had no more pages.
                mrl_searchatmore_refresh.setLoadMore(true)
                val text = et_searchatmore_search.text.toString().trim { it <= ' ' }
                // Clearing keyword when the text is unchanged gets past the repeat check in
                // search(), so pulling down reruns the same query.
                if (TextUtils.equals(keyword, text)) keyword = ""
                search(text)
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout)
                // The next page is requested with the stored keyword, not the box text, so edits
                // that were never submitted are ignored.
                if (hasMore) {
                    presenter.dispatchSearch(keyword)
                } else {
                    showToastResId(R.string.no_more)
                    mrl_searchatmore_refresh.isOver()
                    mrl_searchatmore_refresh.setLoadMore(false)

                }
            }
        })
        et_searchatmore_search.setOnEditorActionListener (object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(et_searchatmore_search.getEtTrimTxt())
                }
                // Returning false leaves the event unconsumed, so the default editor-action
                // handling still runs.
                return false
            }
        })
        initListView()
        // The keyword is copied and cleared so the first search is not mistaken for a repeat. An
        // empty initial keyword makes search() return without loading anything.
        var firstKeyword = keyword
        keyword = ""
        firstKeyword?.apply {
            search(this)
        }
        iv_searchatmore_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finishActivity(this@SearchChatMoreActivity)
            }

        })
        tv_searchatmore_cancle.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finishActivity(this@SearchChatMoreActivity)

            }

        })
    }

    fun initListView() {
        adapter = SearchChatAdapter(this, ArrayList(), R.layout.adapter_search_chat)
        // The header's title shows which kind of result is listed. As a list header it takes
        // position 0, which shifts every row by one.
        val view = LayoutInflater.from(this).inflate(R.layout.view_header_search_chat, null)
        val tv: TextView = view.findViewById(R.id.tv_chat_header_type)
        tv.text = if (isSearchContact) "更多联系人" else "更多群聊"

        lv_searchatmore_result.addHeaderView(view)
        lv_searchatmore_result.adapter = adapter
        lv_searchatmore_result.onItemClickListener = object : AdapterView.OnItemClickListener {
            // position counts the header row, so the item is read through parent.adapter, which
            // accounts for the header, rather than through the field adapter.
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // 头部视图没有对应的数据项
                val item = parent.adapter.getItem(position) as? ContactsEntity ?: return
                openChat(item)
            }
        }
    }

    /**
     * 打开聊天界面
     */
    fun openChat(item: ContactsEntity) {
        // imId becomes the conversation id and name the title. Contacts open a C2C chat with their
        // avatar, while groups open a Group chat with no face URL. The entity travels as a
        // Serializable under chatInfoKey.
        val bundle = Bundle()
        val chatInfoEntity = ChatInfoEntity(item.imId)
        chatInfoEntity.title = item.name
        if (isSearchContact) {
            chatInfoEntity.type = TIMConversationType.C2C
            chatInfoEntity.faceUrl = item.avatar
        } else {
            chatInfoEntity.type = TIMConversationType.Group
        }
        bundle.putSerializable(ConversationChatActivity.chatInfoKey, chatInfoEntity)
        openActivity(bundle, ConversationChatActivity::class.java)
    }


    /**
     * Blank keywords are ignored, and so is a repeat of the last non-empty keyword while no error
     * is showing. For example, after "abc" loads, submitting "abc" again does nothing, but after
     * an error the same "abc" is sent again, which is what makes retry work.
     */
    fun search(keyword: String) {
        if (TextUtils.isEmpty(keyword)) return
        if (msv_searchatmore_state.viewState != MultiStateView.VIEW_STATE_ERROR) {
            if (!TextUtils.isEmpty(this.keyword) && TextUtils.equals(this.keyword, keyword)) {
                return
            }
        }
        this.keyword = keyword
        hideKeyboard()
        msv_searchatmore_state.viewState = MultiStateView.VIEW_STATE_LOADING
        presenter.search(keyword)
    }

    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 hide the keyboard however it was opened.
        imm.hideSoftInputFromWindow(et_searchatmore_search.windowToken, 0);

    }
}
