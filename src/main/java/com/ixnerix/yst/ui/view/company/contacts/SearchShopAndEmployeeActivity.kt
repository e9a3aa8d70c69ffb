/*
 * Provides a keyword search screen that shows either employee or shop results, in one of two pull
 * lists switched by radio buttons. The class overrides hooks of BaseSearchListActivity:
 * createListPresenter supplies the presenter, createContentView2 builds the layout, and setItems
 * and appendItems put results into the matching adapter. searchType2 is the shared state:
 * switchSearchType sets it together with the presenter's list type, and the result methods and the
 * broadcast receiver both read it. A receiver registered during content creation re-runs the
 * employee search after contacts change and closes the screen once an approver is picked.
 * onDestroy unregisters it.
 */
package com.ixnerix.yst.ui.view.company.contacts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.entity.company.contacts.SearchShopEmployeeEntity
import com.ixnerix.yst.entity.company.contacts.ShopEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isVisible
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.adapter.company.ContactsListAdapter
import com.ixnerix.yst.ui.adapter.company.ShopsListAdapter
import com.ixnerix.yst.ui.presenter.company.contacts.SearchShopAndEmployeePresenter
import com.ixnerix.yst.ui.presenter.lessons.search.BaseSearchListPresenter
import com.ixnerix.yst.ui.view.lessons.search.BaseSearchListActivity
import com.ixnerix.yst.weight.listview.PullListView

class SearchShopAndEmployeeActivity : BaseSearchListActivity<SearchShopEmployeeEntity>() {

    private lateinit var employeeAdapter: ContactsListAdapter
    private lateinit var departmentAdapter: ShopsListAdapter

    private lateinit var employeeListView: PullListView
    private lateinit var departmentListView: PullListView

    /**
     * Owning shop id read from the launching intent, -1 when the extra is absent. It is forwarded
     * to the detail and department screens.
     */
    private var shopId: Int = 0
    /**
     * Current result type, 0 for employees or 1 for shops. It starts at 0, so the employee list is
     * the target until the right button is tapped.
     */
    private var searchType2: Int = 0
    private lateinit var searchPresenter: SearchShopAndEmployeePresenter

    fun initListViews() {
        employeeAdapter = ContactsListAdapter(this, ArrayList(), R.layout.adapter_contacts, enabled)
        employeeListView.setAdapter(employeeAdapter)
        // enabled picks the click behaviour. When true, a tap opens the contact's detail
        // screen. When false, the tapped contact is sent back as the approver and this screen
        // closes.
        employeeListView.setOnItemClickListener { adapterView, _, position, _ ->
            val contactsEntity = adapterView.getAdapter().getItem(position) as ContactsEntity
            if(enabled){
                val bundle = Bundle()
                bundle.putInt(ContactsDetailActivity.contactsIdKey, contactsEntity.id)
                bundle.putInt(ContactsDetailActivity.ownerShopIdKey, shopId)
                openActivity(bundle, ContactsDetailActivity::class.java)
            }else{
                val bundle = Bundle()
                bundle.putSerializable("approver", contactsEntity)
                val intent = Intent()
                intent.action = "select_approver"
                intent.setPackage(packageName)
                intent.putExtras(bundle)
                // This activity's own receiver also listens for "select_approver", so the
                // broadcast reaches any other registered listener in this app as well as closing this screen.
                sendBroadcast(intent)
                finishActivity(this)
            }

        }
        // Tapping a shop opens CheckContactsActivity for that department, passing its id, its name
        // and the owning shop id.
        departmentAdapter = ShopsListAdapter(this, ArrayList(), R.layout.adapter_company_item)
        departmentListView.setAdapter(departmentAdapter)
        departmentListView.setOnItemClickListener { adapterView, _, position, _ ->
            val departmentEntity = adapterView.getAdapter().getItem(position) as ShopEntity
            val bundle = Bundle()
            bundle.putInt(CheckContactsActivity.getDepartmentIdKey(), departmentEntity.id)
            bundle.putString(CheckContactsActivity.getDepartmentNameKey(), departmentEntity.name)
            bundle.putInt(CheckContactsActivity.getOwnerShopIdKey(), shopId)
            openActivity(bundle, CheckContactsActivity::class.java)
        }
    }

    /**
     * One receiver handles three actions. The two contact actions refresh the search and
     * "select_approver" closes the screen.
     */
    private fun registerContactsReceiver() {
        contactsReceiver = DeleteContactsReceiver()
        val filter = IntentFilter()
        filter.addAction("add_contacts_sucess")
        filter.addAction("delete_contacts_sucess")
        filter.addAction("select_approver")
        registerReceiver(contactsReceiver, filter)
    }

    private var contactsReceiver: DeleteContactsReceiver? = null

    inner class DeleteContactsReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast with no action is ignored.
            val action = intent.action ?: return
            when(action){
                "select_approver" -> {
                    finishActivity(this@SearchShopAndEmployeeActivity)
                }
                else -> {
                    // After a contact is added or deleted, only an employee search is re-run.
                    // While shops are shown, the broadcast changes nothing.
                    if(searchType2 == 0)
                        switchSearchType(0)
                }
            }
        }
    }

    // 0 searches employees, 1 searches shops
    private fun switchSearchType(searchType: Int){
        // The page is reset before the new type and search, so the query starts again from the
        // first page rather than continuing the previous type's paging.
        searchPresenter.resetPage()
        searchType2 = searchType
        searchPresenter.setListType(searchType)
        setStateLoading(stateView)
        searchPresenter.search(keyword,"")

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering happens only when registration took place, which keeps a screen whose
        // content was never built from unregistering a receiver it never registered.
        contactsReceiver?.also {
            unregisterReceiver(it)
        }
    }

    override fun createContentView2(): View {
        val contentView = LayoutInflater.from(this).inflate(R.layout.activity_search_shop_employee, null)
        employeeListView = contentView.findViewById(R.id.lv_asse_left)
        departmentListView = contentView.findViewById(R.id.lv_asse_right)
        // initListViews runs only after both list views are assigned, because it attaches adapters
        // to those lateinit fields.
        initListViews()
        registerContactsReceiver()
        val leftButton = findCachedView(R.id.rdobtn_bsearch_left) as RadioButton
        leftButton.setOnClickListener{
            // A tab tap does nothing when that tab is already active or the keyword is empty or
            // null. For example, with no keyword typed, tapping the shop tab leaves the employee
            // list showing.
            if(searchType2 != 0) {
                if(!keyword.isNullOrEmpty()){
                    visible(employeeListView)
                    gone(departmentListView)
                    switchSearchType(0)
                }
            }
        }
        val rightButton = findCachedView(R.id.rdobtn_bsearch_right) as RadioButton
        rightButton.setOnClickListener{
            if(searchType2 != 1) {
                if(!keyword.isNullOrEmpty()){
                    gone(employeeListView)
                    visible(departmentListView)
                    switchSearchType(1)
                }
            }
        }
        return contentView
    }

    override fun createListPresenter(): BaseSearchListPresenter<SearchShopEmployeeEntity> {
        searchPresenter = SearchShopAndEmployeePresenter()
        return  searchPresenter
    }

    override fun onBundleParsed(bundle: Bundle) {
        // Reads from the activity's intent extras, not from the bundle parameter.
        shopId = intent.extras!!.getInt(shopIdKey, -1)
    }

    override fun appendItems(items: ArrayList<SearchShopEmployeeEntity>) {
        // Results are added only to the list that matches searchType2 and is visible. If
        // searchType2 is 1 but the shop list is gone, the page is dropped.
        if(searchType2 == 0 && employeeListView.isVisible()) {
            val arrayList = ArrayList<ContactsEntity>(items.size)
            for (item in items)
                // Each search entity is converted through the ContactsEntity constructor before it
                // reaches the adapter.
                arrayList.add(ContactsEntity(item))
            employeeAdapter.appendToList(arrayList)
        }else if(searchType2 == 1 && departmentListView.isVisible()) {
            val arrayList = ArrayList<ShopEntity>(items.size)
            for (item in items)
                arrayList.add(ShopEntity(item))
            departmentAdapter.appendToList(arrayList)
        }
    }

    override fun setItems(items: ArrayList<SearchShopEmployeeEntity>) {
        // The tab group is made visible once the first results arrive.
        visible(tabGroup)
        if(searchType2 == 0 && employeeListView.isVisible()) {
            val arrayList = ArrayList<ContactsEntity>(items.size)
            for (item in items)
                arrayList.add(ContactsEntity(item))
            employeeAdapter.setList(arrayList)
            // The list scrolls back to the top because setItems replaces the whole list, unlike
            // appendItems, which extends it.
            employeeListView.setSelection(0)
        }else if(searchType2 == 1 && departmentListView.isVisible()) {
            val arrayList = ArrayList<ShopEntity>(items.size)
            for (item in items)
                arrayList.add(ShopEntity(item))
            departmentAdapter.setList(arrayList)
            departmentListView.setSelection(0)
        }
    }

    override fun getHintText(): String {
        return "搜索店员、药店"
    }

    private var viewCache3: HashMap<Int, View?>? = null

    /**
     * Looks up a view by id once and keeps it in viewCache3, which is created on first use. Later
     * calls for the same id skip findViewById. The id must exist in the activity's layout, because
     * the result is force-unwrapped.
     */
    override fun findCachedView(id: Int): View {
        if (viewCache3 == null) {
            viewCache3 = HashMap<Int, View?>()
        }
        var view = viewCache3!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache3!![id] = view
        }
        return view!!
    }

    companion object {
        /**
         * Extra key under which callers pass the owning shop id; onBundleParsed reads it.
         */
        var shopIdKey = "owneShopId"
    }
}
