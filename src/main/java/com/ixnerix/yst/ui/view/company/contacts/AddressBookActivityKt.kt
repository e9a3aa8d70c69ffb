/*
 * Shows the device's phone contacts once READ_CONTACTS is granted, lets the user filter them by
 * name or pinyin and jump to an initial letter, and, unless in select mode, broadcasts the tapped
 * contact back and finishes. The permission check in onResume leads to showContactsPage, which
 * starts an AsyncQueryHandler query; its result goes to loadContactsFromCursor, which reads the
 * rows on a worker thread and then updates the adapter on the UI thread. The shared contacts list
 * feeds the search filter, the letter index and the add-contacts receiver. Marking and the
 * receiver both read employees, so readIntentExtras must set it before a query finishes or a
 * broadcast arrives.
 */
package com.ixnerix.yst.ui.view.company.contacts

import android.Manifest
import android.content.AsyncQueryHandler
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseActivity
import com.ixnerix.yst.constant.GlobalConstant
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.adapter.company.AddressContactsAdapter
import com.ixnerix.yst.utils.PermissionUtils
import com.ixnerix.yst.utils.pingyin.PinyinComparator
import com.ixnerix.yst.utils.pingyin.PinyinUtils
import com.ixnerix.yst.weight.QuickIndexView
import com.ixnerix.yst.weight.header.SearchBoxView

import java.util.Collections
import java.util.Locale

import kotlinx.android.synthetic.main.activity_address_book.*

import yst.ixnerix.library.utils.SnackbarUtils

class AddressBookActivityKt : BaseActivity(), View.OnClickListener {

    private lateinit var contactsAdapter: AddressContactsAdapter
    /**
     * Master list filled by the loader thread; the adapter is built on this same instance, and an
     * empty search filter passes it through unchanged.
     */
    private val contacts: ArrayList<ContactsEntity> = ArrayList()

    private var searchHeader: SearchBoxView? = null
    /**
     * Contacts already added, read from the intent; the receiver appends to it so later marking
     * includes new entries.
     */
    private lateinit var employees: ArrayList<ContactsEntity>
    private var contactsReceiver: AddContactsReceiver? = null
    private val permissionUtilsLazy by lazy { PermissionUtils(this) }
    /**
     * Copied from GlobalConstant; when true, tapping a row does nothing because no item listener
     * is set.
     */
    private var selectMode: Boolean = false
    /**
     * Order matters: loadContactsFromCursor reads index 1 as the name and index 2 as the number.
     */
    private val queryColumns = arrayOf(
        Phone._ID,
        Phone.DISPLAY_NAME,
        Phone.NUMBER,
        Phone.CONTACT_ID)

    /**
     * Ensures onResume checks permission only once; onResume runs again after the permission
     * dialog closes, and without this flag it would ask again.
     */
    private var permissionPending = true
    private val permissionRequestCode = 201

    override fun initView() {
        // Registered here and unregistered in onDestroy.
        contactsReceiver = AddContactsReceiver().also {
            registerReceiver(it, IntentFilter().apply {
                addAction("add_contacts_sucess")
            })
        }
        qiv_address_book_quickindex.setOnLetterChangeLisntener(object :
            QuickIndexView.OnLetterChangeLisntener {
            override fun onLetterChange(s: String) {
                //滚动到指定字母的位置 LisView.setSelection();
                //因为现在头布局也属于listview的子类, 所以, 需要注意一下下标
                for (i in 0..lv_address_book_contacts.count - 1) {
                    val sortName = (lv_address_book_contacts.getItemAtPosition(i) as? ContactsEntity)?.sortLetters
                    if (sortName == s) {
                        lv_address_book_contacts.setSelection(i)
                        break
                    }
                }
            }
        })

        setViewClick(this, this, iv_address_book_back, tv_address_book_cancle)
    }

    override fun readIntentExtras() {
        intent.apply {
            // Throws if the intent has no extras; the cast to a typed list is unchecked.
            employees = extras!!.getSerializable("shopContacts") as ArrayList<ContactsEntity>
            selectMode = GlobalConstant.selectMode
        }
    }

    private fun showContactsPage() {
        initListView()
        // Clears any old query before initSearch adds the text watcher.
        et_address_book_search.setText("")
        visible(rlt_address_book_wait)
        gone(rlt_address_book_content)
        gone(tv_address_book_refuse)
        queryContacts()
    }

    private fun initListView() {
        contactsAdapter = AddressContactsAdapter(this, contacts, selectMode)

        // Tapping the header hides it and the toolbar, shows the search bar and removes the
        // header; the cancel button in onClick reverses this.
        searchHeader = SearchBoxView(this, "搜索联系人").apply {
            setOnClickListener {
                gone(this)
                gone(llt_address_book_toolbar)
                visible(llt_address_book_search)
                lv_address_book_contacts.removeHeaderView(this)
            }
        }
        //给ListView加头布局
        lv_address_book_contacts.addHeaderView(searchHeader)
        lv_address_book_contacts.adapter = contactsAdapter

        if (selectMode) return

        //listview中的条目的点击事件
        lv_address_book_contacts.setOnItemClickListener { parent, _, position, _ ->
            val item = parent.adapter.getItem(position) as ContactsEntity
            sendBroadcast(Intent().apply {
                action = "select_moblie"
                putExtras(Bundle().apply {
                    putSerializable("addressBook", item)
                })
            })
            finishActivity(this@AddressBookActivityKt)
        }
    }

    /**
     * 查询联系人数据库
     */
    private fun queryContacts() {
        initSearch()

        // 得到ContentResolver对象
        val cr = contentResolver
        // Token 0 and cookie null, with no selection or sort order, so every phone row is
        // returned; sorting happens later in code. The result arrives in onQueryComplete.
        MyAsyncQueryHandler(cr).startQuery(
            0,
            null,
            //uri == 可以当成是内容提供者中的内容的路径
            Phone.CONTENT_URI,
            queryColumns,
            null,
            null,
            null
        )
    }

    private fun initSearch() {
        et_address_book_search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                val filterText = s.toString()
                var filterContacts: MutableList<ContactsEntity> = mutableListOf()
                // Matches when the uppercased name contains the text anywhere, or the uppercased
                // pinyin starts with it; for example, "nn" matches "Anna" because "ANNA" contains
                // "NN".
                if (!isNotEmpty(filterText)) {
                    // 没有输入过滤条件，不过滤
                    filterContacts = contacts
                } else {
                    filterContacts.clear()
                    //把要过滤的内容转大写, 把源字符串中的内容转换成大写, 再包含上面的内容
                    val filterStr = filterText.uppercase(Locale.getDefault())
                    for (contact in contacts) {
                        val name = contact.name.uppercase(Locale.getDefault())
                        if (name.indexOf(filterStr) != -1 || PinyinUtils.getPingYin(contact.name).uppercase(Locale.getDefault()).startsWith(filterStr)
                        ) {//只有包含了
                            filterContacts.add(contact)
                        }
                    }
                }
                Collections.sort(filterContacts, PinyinComparator())
                contactsAdapter.setContacts(filterContacts)
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_address_book_back -> finishActivity(this)
            R.id.tv_address_book_cancle -> {
                // Cancel hides the keyboard, restores the toolbar and header, and clears the text;
                // the watcher then shows the full list again.
                val imm = applicationContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(et_address_book_search.windowToken, 0)
                gone(llt_address_book_search)
                visible(llt_address_book_toolbar)
                lv_address_book_contacts.addHeaderView(searchHeader)
                visible(searchHeader!!)
                et_address_book_search.setText("")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionUtilsLazy.release()
        contactsReceiver?.apply { unregisterReceiver(this) }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            permissionRequestCode -> {
                // Only one permission was requested, so the first result is enough; an empty
                // result array, which the system returns when the request is cancelled, counts as
                // a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showContactsPage()
                    // 权限申请成功后执行相应操作

                } else {
                    gone(rlt_address_book_content)
                    visible(tv_address_book_refuse)
                }
            }
        }
        // Dismisses the explanation snackbar from onResume for every request code.
        SnackbarUtils.getInstance().dismiss()
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        if (!permissionPending) {
            return
        }
        permissionPending = false
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_CONTACTS), permissionRequestCode
            )
            // Shown alongside the system dialog to explain the request; it is dismissed in
            // onRequestPermissionsResult.
            SnackbarUtils.getInstance().show(
                this,
                root_conversation,
                "读取联系人权限说明",
                "获取联系人信息帮助用户快速寻找相关人信息"
            )
        } else {
            // 已经有权限了，执行相应操作
            showContactsPage()
        }
    }

    inner class MyAsyncQueryHandler(cr: ContentResolver) : AsyncQueryHandler(cr) {
        override fun onQueryComplete(
            token: Int,
            cookie: Any?,
            c: Cursor?
        ) {
            // The cursor passes to loadContactsFromCursor, which closes it on both paths.
            loadContactsFromCursor(c)
            super.onQueryComplete(token, cookie, c)
        }
    }
    private fun loadContactsFromCursor(c:Cursor?){
        if (c != null && c.count > 0) {
            // read the contacts off the UI thread
            Thread {
                c.moveToFirst()
                //把游标放置在第一个联系人的位置
                //游标从0开始
                for (i in 0..c.count - 1) {
                    c.moveToPosition(i)
                    val name = c.getString(1)
                    var phone = c.getString(2)
                    //把所有的空格替换掉----
                    phone = phone.replace("^(\\+86)".toRegex(), "")
                    phone = phone.replace("^(86)".toRegex(), "")
                    phone = phone.replace("-".toRegex(), "")
                    phone = phone.replace(" ".toRegex(), "")
                    phone = phone.trim { it <= ' ' }
                    // Rows whose name or cleaned number is empty are dropped, so no stored contact
                    // has an empty mobile.
                    if (phone != null && isNotEmpty(phone) && name != null && isNotEmpty(name)) {
                        contacts.add(ContactsEntity(name, phone))
                    }
                }
                c.close()
                // Runs before the sort; marking does not depend on list order.
                markAddedContacts(contacts)
                assignSortLetters(contacts)
                //执行排序
                Collections.sort(contacts, PinyinComparator())
                runOnUiThread {
                    gone(rlt_address_book_wait)
                    visible(rlt_address_book_content)
                    contactsAdapter.setContacts(contacts)
                }
            }.start()
        } else {
            c?.close()
            gone(rlt_address_book_wait)
            visible(tv_address_book_refuse)
        }
    }

    /**
     * Sets each contact's sort letter to the first pinyin character in upper case, or "#" when it
     * is not A–Z. It collects the distinct letters in sorted order for the quick index. Because
     * "#" sorts before "A", initials W, L and 9 give the index [#, L, W].
     */
    private fun assignSortLetters(contacts: ArrayList<ContactsEntity>) {
        val setLetters = ArrayList<String>()
        for (i in contacts.indices) {
            val data = contacts[i]
            var sortName = PinyinUtils.getPingYin(data.name)
            sortName = sortName.substring(0, 1)
            // 把每一个对象的姓名首字母取出来赋值给sortLetters
            var sortLetters = sortName.uppercase(Locale.getDefault())

            if (sortLetters.matches("[A-Z]".toRegex())) {
                // 是字母
                data.sortLetters = sortLetters

                if (!setLetters.contains(sortLetters)) {
                    setLetters.add(sortLetters)
                }
            } else {
                data.sortLetters = "#"
                if (!setLetters.contains("#")) {
                    setLetters.add("#")
                }
            }
        }
        setLetters.sort()
        qiv_address_book_quickindex.setLetters(setLetters)
    }


    /**
     * Sets the add flag to 1 for contacts whose mobile equals any employee's mobile, and to 0 for
     * the rest. With no employees, the empty-string pass sets every contact to 0, since empty
     * mobiles were filtered out.
     */
    private fun markAddedContacts(list: List<ContactsEntity>) {
        if (list.isEmpty()) {
            return
        }
        if (employees.isEmpty()) {
            markAddedByMobile(list, "")
            return
        }
        for (item in employees.map { it.mobile }) {
            markAddedByMobile(list, item)
        }
    }

    private fun markAddedByMobile(list: List<ContactsEntity>, mobile: String) {
        // A 1 is never reset by a later pass. For example, with employees [A, B], the contact with
        // B's number gets 0 on pass A and 1 on pass B.
        list.forEach { data ->
            if (data.mobile == mobile) {
                data.setAdd(1)
            } else if (!data.hasAdd()) {
                data.setAdd(0)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_address_book

    inner class AddContactsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Intents without an action or a phone extra are ignored.
            when (intent.action ?: return) {
                "add_contacts_sucess" -> {
                    val phone = intent.getStringExtra("phone") ?: return
                    // Recorded in employees so later marking includes the new number; the adapter
                    // is then refilled with the full list, which replaces any filtered view.
                    employees.add(ContactsEntity(intent.getStringExtra("name"), phone))
                    markAddedByMobile(contacts, phone)
                    contactsAdapter.setContacts(contacts)
                }
            }
        }
    }

    companion object
}
