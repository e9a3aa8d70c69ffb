/*
 * Lists the device's phone contacts that have a mobile number, so the user can add them as
 * friends, and marks those already among a given friend list. Once READ_CONTACTS is granted,
 * loadContacts wires up the list, the search, the receiver and the retry action, then calls
 * presenter.loadFriendList. showContacts stores the friends it is given and starts an asynchronous
 * phone query; readContacts parses the resulting cursor on a worker thread. The parsed rows are
 * marked against the stored friends and given pinyin sort letters, then merged into allContacts
 * and sorted on the UI thread. The search text filters allContacts into displayContacts, the side
 * letter index scrolls the list, and a broadcast flags one row by its index in displayContacts.
 */
package com.ixnerix.yst.ui.view.message.conversation.friend

import android.Manifest
import android.content.AsyncQueryHandler
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.adapter.company.AddressContactsAdapter
import com.ixnerix.yst.ui.bridge.message.conversation.AddFriendFromAddressBookView
import com.ixnerix.yst.ui.presenter.message.conversation.AddFriendFromAddressBookPresenter
import com.ixnerix.yst.utils.pingyin.PinyinComparator
import com.ixnerix.yst.utils.pingyin.PinyinUtils
import com.ixnerix.yst.weight.MultiStateView
import com.ixnerix.yst.weight.QuickIndexView
import com.ixnerix.yst.weight.header.SearchBoxView

import java.util.Collections

import kotlinx.android.synthetic.main.activity_addfri_from_addressbook.*

import yst.vodjk.library.utils.ListUtils
import yst.ixnerix.library.utils.SnackbarUtils

/**
 * Serves as its own presenter view and as the click listener for the back button, the cancel
 * button and the search bar.
 */
class AddFriendFromAddressBookActivity : BaseViewStateActivity<AddFriendFromAddressBookView, AddFriendFromAddressBookPresenter>(), AddFriendFromAddressBookView, View.OnClickListener {

    override fun initView() {
        // Scans adapter positions from the top for the first item whose sortLetters equals the
        // touched letter, then scrolls there. Positions include the search box header. An item
        // that is null or not a ContactsEntity never matches, and setSelection takes the same
        // header-inclusive position.
        qiv_addfriend_fromadd_quickindex.setOnLetterChangeLisntener(object : QuickIndexView.OnLetterChangeLisntener {
            override fun onLetterChange(letter: String) {
                for (i in 0..(lv_addfriend_fromadd_contacts.count - 1)) {
                    if (lv_addfriend_fromadd_contacts.getItemAtPosition(i) != null) {
                        val ent = lv_addfriend_fromadd_contacts.getItemAtPosition(i) as? ContactsEntity
                        val itemLetter = ent?.sortLetters
                        if (TextUtils.equals(itemLetter, letter)) {
                            lv_addfriend_fromadd_contacts.setSelection(i)
                            break
                        }
                    }
                }

            }
        })

        // Without the permission nothing is loaded here. Loading waits for
        // onRequestPermissionsResult, and the snackbar explains the request in the meantime.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // 先判断有没有权限
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), contactsRequestCode)
            SnackbarUtils.getInstance().show(this, root_conversation, "读取联系人权限说明", "将联系人快速加为好友")
        } else {
            loadContacts()
        }
    }

    /**
     * Keeps the given friends for markAllContacts. It then queries phone data rows with the fixed
     * projection, no selection and default order. Each number is its own row, so a contact with
     * two valid mobiles is listed twice.
     */
    override fun showContacts(flow: FlowDataEntity<ContactsEntity>) {
        localContacts = flow.items
        contentResolver = getContentResolver()
        MyAsyncQueryHandler(contentResolver).startQuery(0, null, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)
    }

    private fun setupList() {
        // The adapter starts with allContacts, which is still empty at this point. readContacts
        // fills that list later and hands it over through setContacts.
        adapter = AddressContactsAdapter(this, allContacts, true)
        adapter?.setClickEnabled(true)
        searchBox = SearchBoxView(this, "搜索联系人")
        lv_addfriend_fromadd_contacts.addHeaderView(searchBox)
        lv_addfriend_fromadd_contacts.adapter = adapter
        // Tapping the header swaps the toolbar for the search bar and removes the header, so list
        // positions stop counting it while searching. The cancel branch in onClick puts the header
        // back.
        searchBox?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                searchBox?.gone()
                llt_addfriend_fromadd_toolbar.gone()
                llt_addfriend_fromadd_search.visible()
                lv_addfriend_fromadd_contacts.removeHeaderView(searchBox)
            }
        })
    }

    private fun registerContactsReceiver() {
        receiver = OperateContactsReceiver()
        val intentFilter = IntentFilter()
        // Only this action is listened for. OperateContactsReceiver checks it again and reads the
        // row index from the extra named by clickIndexKey.
        intentFilter.addAction("sendFriendCheckSucess")
        registerReceiver(receiver, intentFilter)
    }

    override fun showAddFriendError(message: String, code: Int) {
        msv_addfriend_fromadd_stateview.setErrorState(code, message)
    }

    inner class OperateContactsReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("sendFriendCheckSucess".equals(action)) {
                // A missing extra gives -1 and is ignored. Any other value indexes
                // displayContacts, the currently filtered and sorted list, and that row gets add
                // state 2 before the adapter refreshes.
                val clickIndex = intent.getIntExtra(clickIndexKey, -1)
                if (clickIndex != -1) {
                    displayContacts[clickIndex].setAdd(2)
                    adapter?.notifyDataSetChanged()
                }

            }
        }
    }

    inner class MyAsyncQueryHandler(cr: ContentResolver?) : AsyncQueryHandler(cr) {
        /**
         * Runs readContacts before the base call. readContacts closes the cursor itself on both of
         * its paths.
         */
        override fun onQueryComplete(token: Int, cookie: Any?, cursor: Cursor?) {
            readContacts(cursor)
            super.onQueryComplete(token, cookie, cursor)
        }
    }

    private fun loadContacts() {
        registerContactsReceiver()
        // The text is cleared before setupSearch attaches its watcher, so this does not trigger a
        // filter pass.
        et_addfriend_fromadd_search.setText("")
        setupList()
        setupSearch()
        // Retry switches the state view back to loading and requests the friend list again.
        msv_addfriend_fromadd_stateview.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_addfriend_fromadd_stateview.setViewState(MultiStateView.VIEW_STATE_LOADING)
                presenter.loadFriendList()
            }
        })
        presenter.loadFriendList()
    }

    private fun setupSearch() {
        et_addfriend_fromadd_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Builds displayContacts. An empty query makes it the same list object as allContacts,
            // so the sort below reorders allContacts too. Otherwise it is a new list of contacts
            // whose upper-cased name contains the query or whose upper-cased pinyin starts with
            // it. For example, "zh" becomes "ZH" and matches a name whose pinyin begins with "ZH"
            // even when the name has no Latin letters.
            override fun afterTextChanged(s: Editable) {
                val filterContent = s.toString()
                displayContacts = ArrayList()

                if (TextUtils.isEmpty(filterContent)) {
                    displayContacts = allContacts
                } else {
                    displayContacts.clear()
                    for (contactsEntity in allContacts) {
                        val name = contactsEntity.name
                        val upperName = name.toUpperCase()
                        val filterString = filterContent.toUpperCase()
                        if (upperName.indexOf(filterString) != -1//搜索姓名
                                || PinyinUtils.getPingYin(name).toUpperCase().startsWith(filterString)//搜索首字母、拼音
                                ) {
                            displayContacts.add(contactsEntity)
                        }
                    }
                }
                // 根据a-z进行排序
                Collections.sort(displayContacts, PinyinComparator())
                adapter?.setContacts(displayContacts)
            }
        })
        iv_addfriend_fromadd_back.setOnClickListener(this)
        tv_addfriend_fromadd_cancle.setOnClickListener(this)
        llt_addfriend_fromadd_search.setOnClickListener(this)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.llt_addfriend_fromadd_search -> {
            }
            R.id.iv_addfriend_fromadd_back -> finishActivity(this)
            // Clearing the text fires afterTextChanged with an empty query, which shows the full
            // sorted list again under the restored header.
            R.id.tv_addfriend_fromadd_cancle -> {
                val imm = this@AddFriendFromAddressBookActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                //隐藏输入法
                imm.hideSoftInputFromWindow(et_addfriend_fromadd_search.windowToken, 0)
                //只将输入框清空，并没有清空搜索记录
                llt_addfriend_fromadd_search.gone()
                llt_addfriend_fromadd_toolbar.visible()

                lv_addfriend_fromadd_contacts.addHeaderView(searchBox)
                searchBox?.visible()

                et_addfriend_fromadd_search.setText("")
            }
        }
    }


    private fun readContacts(cursor: Cursor?) {
        // A null or empty cursor shows the empty state at once, and no worker thread starts.
        if (null != cursor && cursor.count > 0) {
            // Rows are parsed, marked and lettered off the main thread. The shared list, the sort
            // and the adapter and state-view updates are posted back through runOnUiThread.
            Thread(Runnable {
                val loaded = ArrayList<ContactsEntity>()
                cursor.moveToFirst()
                for (i in 0..(cursor.count - 1)) {
                    cursor.moveToPosition(i)
                    var strPhoneNumber = cursor.getString(1)
                    var numPhoneNumber = cursor.getString(2)
                    // Normalising example: "+86 139-1234-5678" loses the "+86" prefix, then the
                    // hyphens, then the spaces, giving "13912345678". A leading "86" without the
                    // plus is stripped the same way. Only rows with a name and an 11-digit number
                    // starting with 1 are kept.
                    numPhoneNumber = numPhoneNumber.replace("^(\\+86)".toRegex(), "")
                    numPhoneNumber = numPhoneNumber.replace("^(86)".toRegex(), "")
                    numPhoneNumber = numPhoneNumber.replace("-".toRegex(), "")
                    numPhoneNumber = numPhoneNumber.replace(" ".toRegex(), "").trim { it <= ' ' }
                    if (!TextUtils.isEmpty(numPhoneNumber) && !TextUtils.isEmpty(strPhoneNumber) && numPhoneNumber.startsWith("1") && numPhoneNumber.length == 11) {
                        val info = ContactsEntity(strPhoneNumber, numPhoneNumber)
                        loaded.add(info)
                    }
                }
                // The cursor is closed before marking, since everything later steps need is now in
                // loaded.
                cursor.close()
                markAllContacts(loaded)
                assignSortLetters(loaded)
                runOnUiThread(Runnable {
                    allContacts.addAll(loaded)
                    // 根据a-z进行排序
                    Collections.sort(allContacts, PinyinComparator())
                    adapter?.setContacts(allContacts)
                    msv_addfriend_fromadd_stateview.setStateContent()
                })
            }).start()
        } else {
            cursor?.close()
            msv_addfriend_fromadd_stateview.setStateEmpty()
        }
    }

    /**
     * An empty input returns early, so no marking happens and nothing changes.
     */
    private fun markAllContacts(contacts: List<ContactsEntity>) {
        if (ListUtils.isEmpty(contacts))
            return
        if (!ListUtils.isEmpty(localContacts)) {
            for (entity in localContacts!!) {
                /*加入此通讯录的人被标记已加入，不可以重复添加*/
                markContactsAdded(contacts, entity.mobile)
            }
        } else {
            // With no stored friends, every kept number has 11 digits, so none equals the empty
            // mobile. Each contact only gets state 0 where hasAdd() is false.
            markContactsAdded(contacts, "")
        }
    }

    /**
     * Handles one friend's mobile at a time. An exact match gets state 1; any other contact gets 0
     * only while hasAdd() is false, so a state set by an earlier pass can survive later passes.
     */
    private fun markContactsAdded(allContacts: List<ContactsEntity>, mobile: String) {
        for (i in allContacts.indices) {
            val contactsEntity = allContacts[i]
            if (TextUtils.equals(contactsEntity.mobile, mobile)) {
                contactsEntity.setAdd(1)
            } else if (!contactsEntity.hasAdd()) {
                contactsEntity.setAdd(0)
            }
        }
    }

    /**
     * Gives each contact the upper-cased first letter of its pinyin, or "#" when that is not A–Z,
     * and collects each letter once. The sorted letters reach the quick index through
     * runOnUiThread because this runs on the worker thread. Since '#' sorts before 'A', the
     * letters "B", "#" and "A" come out as "#", "A", "B".
     */
    private fun assignSortLetters(allContacts: ArrayList<ContactsEntity>) {
        val letters = ArrayList<String>()
        for (i in allContacts.indices) {
            val contactsEntity = allContacts[i]
            val pinyinResult = PinyinUtils.getPingYin(contactsEntity.name)
            val firstLetter = pinyinResult.substring(0, 1)
            val upperFirstLetter = firstLetter.toUpperCase()
            if (upperFirstLetter.matches("[A-Z]".toRegex())) {
                val sortString = upperFirstLetter.toUpperCase()
                contactsEntity.sortLetters = sortString
                if (!letters.contains(upperFirstLetter)) {
                    letters.add(upperFirstLetter)
                }
            } else {
                contactsEntity.sortLetters = "#"
                if (!letters.contains("#")) {
                    letters.add("#")
                }
            }
        }
        Collections.sort(letters)
        runOnUiThread { qiv_addfriend_fromadd_quickindex.setLetters(letters) }
    }

    /**
     * The receiver is registered only in loadContacts, so when the permission was never granted
     * there is nothing to unregister.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (receiver != null)
            unregisterReceiver(receiver)
    }

    override fun createPresenter(): AddFriendFromAddressBookPresenter {
        return AddFriendFromAddressBookPresenter()
    }

    /**
     * Only the first grant result is checked, because only READ_CONTACTS is requested. A denial
     * hides the state view and shows the refusal text instead.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == contactsRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts()
            } else {
                msv_addfriend_fromadd_stateview.gone()
                tv_addfriend_fromadd_refuse.visible()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_addfri_from_addressbook
    }

    override fun initData() {}


    private var searchBox: SearchBoxView? = null
    private var adapter: AddressContactsAdapter? = null
    private var contentResolver: ContentResolver? = null
    private var localContacts: ArrayList<ContactsEntity>? = null
    /**
     * Column order matters: readContacts reads the display name at index 1 and the number at index
     * 2.
     */
    private val projection = arrayOf("_id", ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
    private val allContacts = ArrayList<ContactsEntity>()
    /**
     * Starts as the same object as allContacts, so the receiver's index refers to the full sorted
     * list until the first non-empty search.
     */
    private var displayContacts: MutableList<ContactsEntity> = allContacts
    private var receiver: OperateContactsReceiver? = null

    companion object {
        /**
         * The request code is matched in onRequestPermissionsResult. The key names the Intent
         * extra that OperateContactsReceiver reads for the row index.
         */
        var contactsRequestCode = 201
        var clickIndexKey = "clickIndex"
    }
}
