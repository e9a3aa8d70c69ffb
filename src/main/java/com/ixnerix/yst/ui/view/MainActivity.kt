package com.ixnerix.yst.ui.view

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.tencent.smtt.sdk.QbSdk
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.RequestCall
import com.ixnerix.yst.Lemon.listener.OnRequestNullListener
import com.ixnerix.yst.R
import com.ixnerix.yst.base.ViewStateActivity
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.HomeCheckEntity
import com.ixnerix.yst.entity.SaoMaEntity
import com.ixnerix.yst.entity.eventbus.EBOpenRPState
import com.ixnerix.yst.entity.message.ChatInfoEntity
import com.ixnerix.yst.entity.message.LocationEntity
import com.ixnerix.yst.extension.inflate
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.ui.bridge.MainView
import com.ixnerix.yst.ui.presenter.MainPresenter
import com.ixnerix.yst.ui.view.company.TabCompanyFragment
import com.ixnerix.yst.ui.view.lessons.TabLessonsFragment
import com.ixnerix.yst.ui.view.lessons.publiclesson.PublicLessonFragment
import com.ixnerix.yst.ui.view.message.conversation.ConversationChatActivity
import com.ixnerix.yst.ui.view.news.TabNewsFragment
import com.ixnerix.yst.ui.view.setting.TabSetFragment
import com.ixnerix.yst.ui.view.setting.member.MemberFillInInfoActivity
import com.ixnerix.yst.utils.FileUtlis
import com.ixnerix.yst.utils.GsonUtil
import com.ixnerix.yst.utils.PermissionUtils
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.utils.ViewUtil
import com.ixnerix.yst.utils.message.NotificationOffLineMessage
import com.ixnerix.yst.utils.message.PushUtil
import com.ixnerix.yst.utils.statusbar.StatusBarUtil
import com.ixnerix.yst.weight.MessageNumView
import com.ixnerix.yst.weight.dialog.IndustryRedPacketDialogView
import com.ixnerix.yst.weight.dialog.PromotionDialogView
import com.vallevan.message.bus.element.MessageElement
import java.io.File
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.view_tab_icon.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import yst.ixnerix.library.utils.AppManager
import yst.ixnerix.library.utils.DataCleanManager
import yst.ixnerix.library.utils.DataStoreUtil
import yst.ixnerix.library.utils.MD5
import yst.ixnerix.library.utils.ToastUtils
import yst.ixnerix.library.weight.CustomViewPager

open class MainActivity : ViewStateActivity<MainView, MainPresenter>(), MainView, PermissionUtils.onPermissionResultListener {
    companion object {
        /**
         * Intent extra keys shared with activities that start this one. Values read under other
         * keys are ignored.
         */
        fun getFromLoginKey() = fromLoginKey
        fun getFromLoginAKey() = fromLoginAKey
        fun getFromLoginAgainKey() = fromLoginAgainKey
        fun getFromRegisterKey() = fromRegisterKey
        fun getLocationDataKey() = locationDataKey
        fun getNeedSetPwdKey() = needSetPwdKey


        fun getViewPageIndexKey() = viewPageIndexKey
        private val viewPageIndexKey = "viewpageIndex"
        private val fromLoginKey = "from_login"
        private val fromLoginAKey: String = "from_logina"
        private val fromLoginAgainKey: String = "from_login_again"
        private val fromRegisterKey = "from_register"

        private val needSetPwdKey = "needSetPwd"
        private val locationDataKey = "locationData"
    }


    override fun createPresenter(): MainPresenter {
        return MainPresenter(this)
    }

    fun onDataRefresh() {
        presenter.refreshData()
    }

    private val permissionUtilsLazy = lazy { PermissionUtils(this) }
    private val permissionUtils by permissionUtilsLazy
    private val mDataStoreUtilLazy = lazy { DataStoreUtil.getInstance(this) }
    private val mDataStoreUtil by mDataStoreUtilLazy
    /* 底部tab按钮 */
    private val tabIconsLazy = lazy {
        intArrayOf(R.drawable.selector_tab_lesson, R.drawable.selector_tab_message, R.drawable.selector_tab_company
                , R.drawable.selector_tab_news, R.drawable.selector_tab_setting)
    }
    private val tabIcons by tabIconsLazy
    private val tabNamesLazy = lazy {

        intArrayOf(R.string.tab_lesson, R.string.tab_message, R.string.tab_company, R.string.tab_news, R.string.tab_setting)
    }
    private val tabNames by tabNamesLazy
    private val userMenagerLazy = lazy { UserMannager.getInstance() }
    private val userMenager by userMenagerLazy
    private var msgMessageNum = 0
    private var chatInfo: ChatInfoEntity? = null

    private var currentTabIndex: Int = 0
    private var lastTabIndex: Int = 0
    private var lastBackPressTime: Long = 0
    private var companyMessageNum = 0
    private lateinit var msgMessageView: MessageNumView    //聊天消息
    private lateinit var companyMessageView: MessageNumView //企业未读
    private lateinit var findMoreView: MessageNumView
    private var isUserSwitched: Boolean = false
    private var isHomeCheckDone: Boolean = false
    private var loginOutReceiver: LoginOutReceiver? = null

    /* 是否显示第一次点击提示图层*/
    var isFirstTabTips: Boolean = false
        private set


    private var isFromLoginA: Boolean = false

    private var isInviteTabPending: Boolean = false
    private var isFromLogin: Boolean = false
    private var isFromLoginAgain: Boolean = false//再次登录
    private var isFromRegister: Boolean = false
    private var needSetPassword: Boolean = false //是否设置密码

    private lateinit var viewPagerAdapter: FragmentPagerItemAdapter

    private val tabTitles = ArrayList<String>()

    var statusBarHeight: Int = 0
        private set


    @Subscribe
    fun onEBOpenRPState(openState: EBOpenRPState) {
        // Page 0 is the lessons tab. The safe cast skips a page that is not a TabLessonsFragment.
        if (openState.isOpenRp) {
            (viewPagerAdapter.getPage(0) as? TabLessonsFragment)?.hideLoading()
        }
    }


    @Subscribe
    fun onNewMessage(newMessage: MessageElement.NewMessage) {
        // A message arriving while the app is in the background gets a notification that opens its chat.
        newMessage.message?.let { PushUtil.getInstance().showNotification(it) }
    }


    fun dismissFirstTabTips(){
        // Persisted as false, so the first-tap tips show only until dismissed once.
        if (isFirstTabTips) {
            isFirstTabTips = false
            mDataStoreUtil.saveKey("isFirstTabTips", isFirstTabTips)
            ViewUtil.countDownHide(rlt_main_tips, 5)
        }
    }


    override fun showHomeCheck(entity: HomeCheckEntity?) {
        /*宣传推广弹窗*/
        if (currentTabIndex == 0) {
            isHomeCheckDone = true
            entity?.let {
                if (it.type == 0) {
                    val fileName = MD5.md5(it.toast.image)
                    val fileUtlis = FileUtlis.getInstance()
                    // The promotion dialog appears only once its image is cached under the MD5 of
                    // the image URL. Otherwise the image downloads on a background thread and no
                    // dialog appears this time.
                    if (fileUtlis.loadCachedBitmapWithLog(fileName) != null) {
                        // The view counter is kept per promotion id and per user, so each account
                        // counts its own views.
                        val viewKey = it.toast.id.toString() + userMenager.userId
                        val times = mDataStoreUtil.getKeyIntValue(viewKey, 0)
                        PromotionDialogView(this, it.toast, times).apply {
                            setCheckGoodsDetailListener(object : PromotionDialogView.CheckGoodsDetailListener {
                                override fun onClose() {
                                    // Closing marks the promotion as shown only from the second
                                    // view on. For example, a stored times of 1 gives 1 + 1 = 2 >=
                                    // 2. Opening the goods detail marks it at once.
                                    if (times + 1 >= 2 ) presenter.setPromotionShown(it.toast.id.toString())
                                }

                                override fun onCheckGoodsDetail() {
                                    presenter.setPromotionShown(it.toast.id.toString())
                                }

                            })
                        }.show()
                    } else {
                        Thread(Runnable { fileUtlis.downloadAndSaveImage(this@MainActivity, it.toast.image) }).start()
                    }
                } else {
                    IndustryRedPacketDialogView(this@MainActivity, it.toast).show()
                }
            }
        }

    }


    private fun checkLoginStatus() {
        if (UserMannager.getInstance().getLoginFlag(this) == 1) {
            presenter.requestLoginTask()
        }
        // The login flag is cleared whether or not it was 1, so the login task is requested at
        // most once per flag. The daily flag is not cleared here.
        UserMannager.getInstance().clearLoginFlag(this)
        if (UserMannager.getInstance().getDailyFlag(this) == 1) {
            presenter.requestDailyTask()
        }
    }


    /**
     * Order matters here. EventBus registers before the presenter loads anything that might post.
     * Intent flags are read before presenter.setFromLogin. tabTitles are filled before setupTabs
     * uses them as tab labels.
     */
    private fun initData() {
        DataStoreUtil.getInstance(this@MainActivity).removeKey("from_task_id")
        EventBus.getDefault().register(this)// 注册EventBus
        StatusBarUtil.applyStatusBar(this, false, 0)
        statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        AppManager.getAppManager().addActivity(this)
        initX5Environment()
        intent.extras?.let {
            isFromLoginA = it.getBoolean(getFromLoginAKey(), false)
            isFromLogin = it.getBoolean(getFromLoginKey(), false)
            needSetPassword = it.getBoolean(getNeedSetPwdKey(), false)
            isFromRegister = it.getBoolean(getFromRegisterKey(), false)
            chatInfo = it.getSerializable(ConversationChatActivity.chatInfoKey) as? ChatInfoEntity
        }
        registerLoginOutReceiver()

        presenter.setFromLogin(isFromLogin)
        presenter.bindActivity(this)
        loadTabTitles()
        presenter.loadData()
        if (isFromLogin) {
            clearFromLoginA()
        }
    }


    /* 预加载x5内核 */
    private fun initX5Environment() {
        QbSdk.initX5Environment(this@MainActivity, null)
    }

    /*
        * 视图的初始化
        * */
    private fun setupTabs() {
        isFirstTabTips = mDataStoreUtil.getKeyBooleanValue("isFirstTabTips", true) //是否显示第一次点击提示图层
        isInviteTabPending = presenter.needShowInvite()



        // 实例化ViewPager
        val creator = FragmentPagerItems.with(this)
        creator.add(R.string.tab_lesson, TabLessonsFragment::class.java)
        creator.add(R.string.tab_message, com.ixnerix.yst.ui.view.message.TabMessageNewFragment::class.java)
        creator.add(R.string.tab_company, TabCompanyFragment::class.java)
        creator.add(R.string.tab_news, TabNewsFragment::class.java)
        creator.add(R.string.tab_setting, TabSetFragment::class.java)
        viewPagerAdapter = FragmentPagerItemAdapter(supportFragmentManager, creator.create())

        // Keeps all five fragments alive, so the page lookups in onEBOpenRPState and in tab
        // refresh find an existing fragment, and the badge views bound in createTabView are not
        // dropped when the user moves away from a tab.
        cvp_main.setOffscreenPageLimit(viewPagerAdapter.count)
        cvp_main.setAdapter(viewPagerAdapter)
        cvp_main.setCanScroll(false)

        // 实例化SmartTabLayout并绑定viewPager


        stl_main.setCustomTabView(object : SmartTabLayout.TabProvider {

            override fun createTabView(container: ViewGroup, position: Int, pagerAdapter: PagerAdapter): View {

                val tabItem = container.inflate(this@MainActivity, R.layout.view_tab_icon, false)

                tabItem.findViewById<ImageView>(R.id.iv_tab_icon)!!
                        .setBackgroundResource(tabIcons[position % tabIcons.size])
                tabItem.findViewById<TextView>(R.id.tv_tab_name)!!
                        .text = tabTitles[position]
                // lesson, message, company, news, setting
                val msgMsgCircle =
                        tabItem.findViewById<MessageNumView>(R.id.iv_tab_message)!!
                // Only tabs 1, 2 and 3 bind a badge view. The lateinit fields msgMessageView,
                // companyMessageView and findMoreView exist only after setViewPager builds the
                // tabs. Calling setMsgMessageNum, setCompanyMessageNum or setFindMoreUnReadNum
                // earlier throws UninitializedPropertyAccessException.
                when (position) {
                    0 -> {
                    }
                    1 -> {
                        msgMessageView = msgMsgCircle

                        msgMessageView.setMessageNum(msgMessageNum)
                    }
                    2 -> {
                        companyMessageView = msgMsgCircle
                        companyMessageView.setMessageNum(companyMessageNum)
                    }
                    3 -> {
                        findMoreView = msgMsgCircle
                        findMoreView.setUnReadNum(0)
                    }
                }

                return tabItem
            }
        })
        stl_main.setViewPager(cvp_main)

        setupTabClickListener() //tab item 加入点击事件
        /* 如果跳转启动该页面需要显示到聊天消息则跳转 */
        chatInfo?.let {
            // A chat with no identify only selects the message tab. A chat with an identify is
            // opened later by openChatIfNeeded.
            if (TextUtils.isEmpty(it.identify)) {
                cvp_main.setCurrentItem(1)
                currentTabIndex = 1
            }
        }
        // Runs after the chat check, so the invite tab wins over the message tab.
        if (isInviteTabPending) {
            isInviteTabPending = false
            cvp_main.setCurrentItem(2)
            currentTabIndex = 2
        }
        checkNeedSetPassword()
        /*当前tab为首页时调用首页检查接口*/
        if (currentTabIndex == 0) {
            presenter.requestIndustryRedPacket()
        } else {
            isHomeCheckDone = false
        }
    }


    fun setupTabClickListener() {
        stl_main.setOnTabClickListener(object : SmartTabLayout.OnTabClickListener {
            override fun onTabClicked(position: Int) {
                // If the home check was skipped because the screen opened on another tab, the
                // first tap on tab 0 runs it.
                if (!isHomeCheckDone && position == 0) {
                    presenter.requestIndustryRedPacket()
                }

                // Switching tabs returns early. Only a second tap on the tab already shown
                // refreshes it, and only tabs 0, 2 and 3 have a refresh.
                lastTabIndex = currentTabIndex
                currentTabIndex = position
                if (lastTabIndex != currentTabIndex)
                    return
                /* 如果前后两次点击均为同一tab，执行刷新数据操作 */
                viewPagerAdapter.getPage(position)?.let {
                    when (position) {
                        0 -> (it as? TabLessonsFragment)?.hideLoading()
                        2 -> (it as? TabCompanyFragment)?.refresh()
                        3 -> (it as? TabNewsFragment)?.refresh()
                        else -> {}
                    }
                }
            }
        })
    }


    fun loadTabTitles() {
        tabNames.indices.mapTo(tabTitles){
            getString(tabNames[it])
        }
        // When the storage permission must be requested, checkLoginStatus is not called from here.
        if (presenter.needRequestPermission()) {
            permissionUtils.setOnPermissionResultListener(this)
            permissionUtils.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            checkLoginStatus()
        }
        // After a fresh login the company tab title comes from the user's company info. Otherwise
        // it comes from the presenter. Both fall back to "企业" when empty.
        if (isFromLogin) {
            if (userMenager.companyInfo != null && !TextUtils.isEmpty(userMenager.companyInfo.company_nav_name)) {
                tabTitles[2] = userMenager.companyInfo.company_nav_name
            } else {
                tabTitles[2] = "企业"
            }
        } else {
            val companyName = presenter.getCompanyNavName()
            if (!TextUtils.isEmpty(companyName)) {
                tabTitles[2] = companyName
            } else {
                tabTitles[2] = "企业"
            }
        }
    }

    /**
     * 检查是否需要设置密码
     * */
    fun checkNeedSetPassword(){
        if (!needSetPassword) return
        // Cleared before the request so that a later onNewIntent without the extra does not ask
        // again.
        needSetPassword = false //修改状态以防露出bug
        presenter.requestSetPassword()
    }

    /* 检查是否需要打开聊天页面 */
    fun openChatIfNeeded(){
        chatInfo?.apply {
            // This return leaves openChatIfNeeded, because apply is inline, so the tab is not
            // switched either.
            if (TextUtils.isEmpty(identify)) return
            val intent = Intent(this@MainActivity, ConversationChatActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(ConversationChatActivity.chatInfoKey, this)
            intent.putExtras(bundle)
            startActivity(intent)

            cvp_main.setCurrentItem(1)
            currentTabIndex = 1
        }
    }

    fun handleOfflineMessages() {
        NotificationOffLineMessage().cancelNotification()
        presenter.loadOffLineMessages()
        openChatIfNeeded()
    }

    /**
     * 注册退出登陆的broadcast
     */
    fun registerLoginOutReceiver() {
        val receiver = LoginOutReceiver()
        loginOutReceiver = receiver
        IntentFilter().apply {
            addAction("login_out")
            addAction("switchUserLoginIn")
            addAction("getUserLocationSucess")
            addAction("rigister_sucess")
            // RECEIVER_NOT_EXPORTED means only broadcasts from this app reach the receiver. It is
            // unregistered in onDestroy.
            ContextCompat.registerReceiver(this@MainActivity, receiver, this, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    fun clearFromLoginA() {
        isFromLoginA = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null)
            return
        val bundle = data.extras
        // result_type 1 carries the scanned text in result_string. result_type 2 means scanning
        // failed. Other values are ignored.
        if (bundle != null && bundle.getInt("result_type") == 1) {
            val returnResult = bundle.getString("result_string")
            var saoMaEntity: SaoMaEntity
            try {
                saoMaEntity = GsonUtil.fromJson(returnResult, SaoMaEntity::class.java)
            } catch (e: Exception) {
                showToast("非药视通二维码，请换一个重试。")
                return
            }

            val path = saoMaEntity.path
            if (isNetworkAvailable(this)) {
                // An empty or missing model means the code is not one this app accepts. Models
                // other than "native" and "link" do nothing.
                if (saoMaEntity.model == null || "" == saoMaEntity.model) {
                    showToast("非药视通二维码，请换一个重试。")
                    return
                } else if (saoMaEntity.model == "native") {
                    val intent = Intent(this, KaoQinDaKaActivity::class.java)
                    intent.putExtra("saoMa", saoMaEntity.data?.active_id)
                    intent.putExtra("path", path)
                    startActivity(intent)
                } else if (saoMaEntity.model == "link") {
                    showToast("该功能正在努力开发中，敬请期待！")
                }
            } else {
                showToast("当前网络不可用，请检查您的网络！")
            }
        } else if (bundle != null && bundle.getInt("result_type") == 2) {
            showToast("解析二维码失败")
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initData()
        setupTabs()
        // The tab badges exist now: clear the offline notification, show the unread count and
        // open a chat handed over from a notification.
        handleOfflineMessages()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        loginOutReceiver?.apply {
            unregisterReceiver(this)
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Two back presses within 2000 ms clear the PDF cache, finish every activity and
                // end the process. lastBackPressTime starts at 0, so the first press never exits.
                if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                    val filePath = cacheDir.absolutePath + "/Yst/pdf"

                    val cachedFile = File(filePath)
                    if (cachedFile.exists()) {
                        DataCleanManager.cleanCustomCache(filePath)
                    }
                    AppManager.getAppManager().finishAllActivity()
                    System.exit(0)
                } else {
                    showToastResId(R.string.press_again)
                    lastBackPressTime = System.currentTimeMillis()
                }
                // Consumed on both paths, so a single press never finishes the activity.
                return true
            }
            else -> {
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.extras?.apply {
            chatInfo = getSerializable(ConversationChatActivity.chatInfoKey) as? ChatInfoEntity
            // Defaults to tab 0 when the extra is absent. openChatIfNeeded may then move it to tab
            // 1.
            currentTabIndex = getInt(getViewPageIndexKey(), 0)
            cvp_main.setCurrentItem(currentTabIndex)
            openChatIfNeeded()
            isFromLoginA = getBoolean(getFromLoginAKey(), false)
            needSetPassword = getBoolean(getNeedSetPwdKey(), false)
            isFromLogin = getBoolean(getFromLoginKey(), false)
            isFromRegister = getBoolean(getFromRegisterKey(), false)
            isFromLoginAgain = getBoolean(getFromLoginAgainKey(), false)
            checkNeedSetPassword()

        }

        // Checked outside the extras block, so an intent without extras keeps the earlier value.
        if (isFromLoginAgain)
            checkLoginStatus()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Forwarded to PermissionUtils first so it can call onPermissionDenied or the other
        // listener callbacks.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    override fun onResume() {
        super.onResume()
        if (UserMannager.getInstance().isLoggedIn && isFromLoginA) {
            this.clearFromLoginA()
        }
        // Set by login, logout or setFromLogin. The pages reload, the view returns to tab 0 and
        // the flag resets.
        if (isFromLogin) {
            viewPagerAdapter.notifyDataSetChanged() //重新刷新页面


            cvp_main.setCurrentItem(0)
            isFromLogin = false
        }

        // After a user switch, titles and data reload. The home check is reset and requested again
        // for tab 0.
        if (isUserSwitched) {
            loadTabTitles()
            // Sets the company tab label that is already displayed. loadTabTitles only changes the
            // list.
            stl_main.getTabAt(2).tv_tab_name.text = tabTitles[2]
            presenter.loadData()
            isUserSwitched = false//关闭开关
            isHomeCheckDone = false
            currentTabIndex = 0
            presenter.requestIndustryRedPacket()
        }
    }


    override fun onLoadFinished() {
        startActivity(Intent(this@MainActivity, MemberFillInInfoActivity::class.java))
    }

    override fun onPermissionDenied() {
        showToastResId(R.string.perssion_sdk_update)
    }

    private inner class LoginOutReceiver : BroadcastReceiver() {

        /**
         * Apart from the location action, each action only sets a flag that onResume acts on.
         */
        override fun onReceive(context: Context, intent: Intent) {

            when (intent.action) {
                "switchUserLoginIn" -> { //用户切换账号重新登录
                    isUserSwitched = true
                }
                "login_out" -> { //退出登录

                    isFromLogin = true

                }
                "rigister_sucess" ->
                    isFromRegister = true
                "getUserLocationSucess" ->
                    presenter.handleLocation(intent.extras!!.getSerializable(getLocationDataKey()) as LocationEntity)

            }
        }
    }

    fun setFromLogin(isFromLogin: Boolean) {
        this.isFromLogin = isFromLogin
    }

    fun setCompanyMessageNum(companyMessageNum: Int) {
        this.companyMessageView.setMessageNum(companyMessageNum)
    }



    fun setFindMoreUnReadNum(num: Int) {
        findMoreView.setUnReadNum(num)
    }

    fun setMsgMessageNum(num: Int) {
        msgMessageView.setMessageNum(num)
    }

    fun bindWxLogin(code: String) {
        val map = HashMap<String, Any>()
        map["modules"] = "bindwx:1"
        map["wxcode"] = code
        val call: RequestCall = Lemon.newPost()
        call.url(ApiConfig.api_Member)
        call.params(map)
        call.build().execute(object : OnRequestNullListener {
            override fun onFailure(errorCode: Int, message: String) {
                Log.e("bindWxLogin", "绑定失败")
                ToastUtils.show(this@MainActivity, "绑定失败")
            }

            override fun onSuccess() {
                Log.e("bindWxLogin", "绑定成功")
                // The bind state is stored only on success. A failure only shows a toast.
                UserMannager.getInstance().setWxBind(this@MainActivity, 1)
                ToastUtils.show(this@MainActivity, "绑定成功")
            }
        })
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        // No active network counts as unavailable.
        info?.let {
            return  it.isConnected && it.state == NetworkInfo.State.CONNECTED
        }
        return false
    }
}
