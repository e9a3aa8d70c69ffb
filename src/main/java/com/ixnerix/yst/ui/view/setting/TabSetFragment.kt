/*
 * Builds the account tab: it shows the signed-in member's name, avatar, VIP state, level, credit,
 * balance, product and coupon counts, sign-in state and medals, and opens a detail page for each
 * tapped row. Member data comes from UserMannager, and the extended figures come from
 * MinePresenter.loadUserExtendInfo, which answers through showUserInfo or showUserInfoFailure.
 * initData first draws the last reply cached for the current userId, and onResume then asks for a
 * fresh one. The loading and clickEnabled flags, shared between those callbacks and onItemClick,
 * decide whether a tap opens a page, triggers a reload or is dropped.
 */
package com.ixnerix.yst.ui.view.setting

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.ixnerix.yst.R
import com.ixnerix.yst.Lemon.LemonConfig
import com.ixnerix.yst.base.BaseViewStateFragment
import com.ixnerix.yst.entity.company.MenuItemEntity
import com.ixnerix.yst.entity.setting.MemberEntity
import com.ixnerix.yst.entity.setting.UserExtendInfoEntity
import com.ixnerix.yst.entity.start.StartEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.bridge.setting.MineView
import com.ixnerix.yst.ui.presenter.setting.MinePresenter
import com.ixnerix.yst.ui.view.lessons.exam.ExamHistoryActivity
import com.ixnerix.yst.ui.view.lessons.studypro.StudyProgressActivity
import com.ixnerix.yst.ui.view.setting.accountinfo.AccountInfoActivity
import com.ixnerix.yst.ui.view.setting.accountinfo.EditInfoActivity
import com.ixnerix.yst.ui.view.setting.accountinfo.PayedVipActivity
import com.ixnerix.yst.ui.view.setting.discount.DiscounCouponActivity
import com.ixnerix.yst.ui.view.setting.grade.MedalsWallActivity
import com.ixnerix.yst.ui.view.setting.grade.MineGradeActivity
import com.ixnerix.yst.ui.view.setting.more.CommentActivity
import com.ixnerix.yst.ui.view.setting.more.ContactUsActivity
import com.ixnerix.yst.ui.view.setting.more.MoreSettingActivity
import com.ixnerix.yst.ui.view.setting.orderpay.MineOrderActivity
import com.ixnerix.yst.ui.view.setting.reward.MineRewardActivity
import com.ixnerix.yst.utils.ActivityUtil
import com.ixnerix.yst.utils.MedalsPickUtil
import com.ixnerix.yst.utils.UserMannager
import kotlinx.android.synthetic.main.fragment_tab_set.*
import yst.vodjk.library.utils.AppUtil
import yst.ixnerix.library.utils.DataStoreUtil

class TabSetFragment : BaseViewStateFragment<MineView, MinePresenter>(), MineView {

    /**
     * Stored member record, reloaded from UserMannager in both initParams and onResume; null when
     * no member is saved.
     */
    private var member: MemberEntity? = null


    /**
     * Resets the scroll container to its origin; it is public, so the hosting screen can call it.
     */
    fun scrollToTop() {
        sv_tsf_container.scrollTo(0, 0)
    }

    private var userManager: UserMannager? = null
    /**
     * Fills userId from the saved member so the cache key built in initData can match the key
     * written by showUserInfo. With no member, userId keeps its default of 0.
     */
    override fun initParams() {
        userManager = UserMannager.getInstance()
        member = userManager?.loadMember()
        if (member != null) {
            userId = member?.id
        }
    }

    override fun createPresenter() = MinePresenter()
    override fun initView(view: View) {

    }

    /**
     * Every row, the avatar and the top header area route through onItemClick, which branches on
     * the view's resource id.
     */
    private fun bindClickListeners() {
        val ids = arrayListOf(
            rlt_tsf_goods,
            uhmv_tsf_medal,
            msiv_tsf_score,
            tv_tsf_signin,
            rlt_tsf_integral,
            msiv_tsf_visible,
            msiv_mores_phone,
            rlt_tsf_redpacket,
            msiv_tsf_mine_info,
            msiv_tsf_mine_grade,
            msiv_tsf_collection,
            msiv_tsf_collection,
            riv_tsf_user_avatar,
            msiv_mores_feed_back,
            msiv_tsf_more_setting,
            linear_top_setting,
            msiv_tsf_shop,
            msiv_tsf_payed_user,
            rlt_tsf_coupon
        )
        ids.forEach { bindClickListener(it) }
    }

    /**
     * Used when a menu row is tapped before its MenuItemEntity has arrived. It marks a load in
     * progress and reopens clicks, so later taps on menu rows return early until an answer comes.
     */
    private fun requestData() {
        loading = true
        clickEnabled = true
        presenter.loadUserExtendInfo()
    }

    /**
     * Adds a long-press on the more-settings row that opens TestChangeConfigActivity. initData
     * attaches it only when LemonConfig.isDebug is true.
     */
    private fun bindDebugEntry() {
        //debug
        msiv_tsf_more_setting.setOnLongClickListener {
            openActivity(TestChangeConfigActivity::class.java)
            true
        }

    }

    /**
     * Clearing loading here lets the sign-in, credit and product rows open their pages again.
     */
    override fun showUserInfo(entity: UserExtendInfoEntity) {
        loading = false
        showUserInfo2(entity)
        // Caches the reply per user under "<userId>lv". initData reads the same key to draw the
        // last known values before the network answers. With a null userId the key becomes
        // "nulllv".
        getDataStoreUtil().saveDataToLocate("${userId}lv", entity)
    }

    /**
     * Only the loading flag is cleared, so on failure the screen keeps any cached or earlier
     * values.
     */
    override fun showUserInfoFailure(code: Int, msg: String) {
        loading = false
    }

    /**
     * Targets for the sign-in, product and credit rows, opened through ActivityUtil.openMenuItem.
     * While one is still null, a tap on its row requests the data instead.
     */
    private var signItem: MenuItemEntity? = null
    private var productItem: MenuItemEntity? = null
    private var creditItem: MenuItemEntity? = null

    /**
     * Shared by the network reply and the cached copy in initData, so both draw the screen the
     * same way. A null entity, for example a cached object that fails the cast, leaves the views
     * untouched.
     */
    private fun showUserInfo2(entity: UserExtendInfoEntity?) {
        if (entity == null) return
        // For a VIP or SVIP, the expiry is kept in expireTime for PayedVipActivity, and the expiry
        // line appears only when that text is not empty.
        if (entity.vip.isVipOrSVip()) {
            expireTime = entity.vip.expire_time
            msiv_tsf_payed_user.visible()
            if (!TextUtils.isEmpty(entity.vip.expire_time)) {
                msiv_tsf_payed_user.setInfo("有效期至" + entity.vip.expire_time)
            }
            ulv_tsf_user_vip.visibility = View.VISIBLE
        } else {
            msiv_tsf_payed_user.gone()
            ulv_tsf_user_vip.visibility = View.GONE
        }
        signItem = entity.sign
        creditItem = entity.my_credit
        productItem = entity.my_product
        ulv_tsf_user_lv.setLvNum(entity.level)
        tv_tsf_integral.text = entity.credit.toString()
        tv_tsf_redpacket.text = "￥${entity.money_balance}"
        tv_tsf_goods.text = entity.product_count.toString()
        tv_tsf_coupon.text = entity.coupon_count.toString()
        // The label is chosen only by isHadSignIn; a tap on it still goes through signItem.
        tv_tsf_signin.text = if (entity.isHadSignIn()) "已签到" else "签到得积分"
        uhmv_tsf_medal.setMedals(MedalsPickUtil.getHadMedalList(entity.medal))
    }

    /**
     * Reloads the member on every resume, so edits made on the profile pages show when the user
     * returns. It also reopens clicks closed by the last tap.
     */
    override fun onResume() {
        super.onResume()
        clickEnabled = true
        member = userManager?.loadMember()
        userId = member?.id
        member?.let {
            val name = it.name
            // A name that passes AppUtil.isMobilePhone keeps its first 3 characters and everything
            // from index 7 onward. For example, "12345678901" becomes "123****8901".
            if (name != null && name.isNotEmpty()) {
                if (AppUtil.isMobilePhone(name)) {
                    val back = name.substring(7)
                    val front = name.substring(0, 3)
                    tv_tsf_user_name.text = "$front****$back"
                } else {
                    tv_tsf_user_name.text = name
                }
            }
        }
        riv_tsf_user_avatar.loadImage(member?.avatar, R.mipmap.icon_user_defult_avatar)
        // Contact phone for the contact row, read from the cached start data. If that data is not
        // a StartEntity, setInfo is given null.
        val startData = DataStoreUtil.getInstance(activity).getloadDataFromLocate("xml_yst_start")
        if (startData != null) {
            val startEntity = startData as? StartEntity
            var aboutPhone: String? = null
            startEntity?.let {
                aboutPhone = it.launch?.about?.phone
            }
            msiv_mores_phone.setInfo(aboutPhone)
        }
        // The loading flag is not raised here, so menu taps made during this request are not held
        // back by it.
        presenter.loadUserExtendInfo()
    }


    /**
     * The row's own view id selects the branch in onItemClick.
     */
    private fun bindClickListener(id: View) {
        id.setOnClickListener {
            onItemClick(id.id)
        }
    }

    /**
     * Single-shot gate: the first click clears clickEnabled, so later taps are ignored until
     * onResume or requestData sets it back, or a tap skipped during a reload reopens it. This
     * keeps a fast double tap from starting two pages.
     */
    private fun onItemClick(id: Int) {
        // A tap arriving while the gate is closed is dropped without effect.
        if (!clickEnabled) {
            return
        }
        clickEnabled = false
        val bundle = Bundle()
        activity?.let {
            when (id) {
                R.id.msiv_tsf_payed_user -> {
                    bundle.putString(PayedVipActivity.getTimeKey(), expireTime)
                    val intent = Intent(it, PayedVipActivity::class.java)
                    intent.putExtras(bundle)
                    it.startActivity(intent)
                }
                R.id.msiv_tsf_collection -> {
                    bundle.putString(LessonCollectActivity.titleKey, getString(R.string.index_collect_lesson))
                    val intent = Intent(it, LessonCollectActivity::class.java)
                    intent.putExtras(bundle)
                    it.startActivity(intent)
                }
                /**
                 * 我的订单
                 */
                R.id.msiv_tsf_shop -> {
                    it.startActivity(Intent(it, MineOrderActivity::class.java))
                }
                R.id.rlt_tsf_integral -> {
                    // If a request is already running, the gate reopens and nothing opens, so the
                    // user can tap again after the reply.
                    if (loading) {
                        clickEnabled = true
                        return
                    }
                    // With no credit item yet, requestData fetches it and reopens the gate. The
                    // tap itself opens nothing.
                    if (creditItem == null) {
                        requestData()
                        return
                    }
                    ActivityUtil.openMenuItem(activity, creditItem)
                }
                R.id.rlt_tsf_goods -> {
                    if (loading) {
                        clickEnabled = true
                        return
                    }
                    if (productItem == null) {
                        requestData()
                        return
                    }
                    ActivityUtil.openMenuItem(activity, productItem)
                }
                R.id.uhmv_tsf_medal -> {
                    //勋章墙
                    it.startActivity(Intent(it, MedalsWallActivity::class.java))
                }
                R.id.msiv_tsf_score -> {
                    //成绩单
                    it.startActivity(Intent(it, ExamHistoryActivity::class.java))
                }
                R.id.tv_tsf_signin -> {
                    //每日签到
                    if (loading) {
                        clickEnabled = true
                        return
                    }
                    if (signItem == null) {
                        requestData()
                        return
                    }
                    ActivityUtil.openMenuItem(activity, signItem)
                }
                R.id.msiv_tsf_mine_grade -> {
                    //我的等级
                    it.startActivity(Intent(it, MineGradeActivity::class.java))
                }
                R.id.msiv_tsf_mine_info -> {
                    //我的信息
                    it.startActivity(Intent(it, AccountInfoActivity::class.java))
                }
                //我的奖励
                R.id.rlt_tsf_redpacket -> {
                    it.startActivity(Intent(it, MineRewardActivity::class.java))
                }
                //更多设置
                R.id.msiv_tsf_more_setting -> {
                    it.startActivity(Intent(it, MoreSettingActivity::class.java))
                }
                //关于我建议
                R.id.msiv_mores_feed_back -> {
                    it.startActivity(Intent(it, CommentActivity::class.java))
                }
                R.id.msiv_mores_phone -> {
                    //联系我们
                    it.startActivity(Intent(it, ContactUsActivity::class.java))
                }

                R.id.msiv_tsf_visible -> {
                    //学习进度
                    it.startActivity(Intent(it, StudyProgressActivity::class.java))
                }

                R.id.linear_top_setting, R.id.riv_tsf_user_avatar -> {
                    //编辑信息
                    it.startActivity(Intent(it, EditInfoActivity::class.java))
                }
                /**
                 * 优惠券
                 */
                R.id.rlt_tsf_coupon -> {
                    var intent = Intent(it, DiscounCouponActivity::class.java)
                    intent.putExtras(bundle)
                    it.startActivity(intent)
                }
            }
        }
    }


    /**
     * True from requestData until showUserInfo or showUserInfoFailure runs; onItemClick reads it
     * only for the sign-in, credit and product rows.
     */
    var loading = false


    /**
     * Starts false, so taps are ignored until onResume, requestData or a tap during loading sets
     * it to true.
     */
    var clickEnabled = false
    /**
     * Part of the cache key "<userId>lv". A null value is written into the key as "null".
     */
    var userId: Int? = 0
    /**
     * Created from the context on first use, in initData or in showUserInfo.
     */
    private val dataStoreLazy: Lazy<DataStoreUtil> = lazy { DataStoreUtil.getInstance(context) }
    private fun getDataStoreUtil(): DataStoreUtil {
        return dataStoreLazy.value
    }

    /**
     * Last VIP expiry text, passed to PayedVipActivity under its time key; it stays "" until a VIP
     * reply arrives.
     */
    var expireTime = ""

    override fun getLayoutId(): Int = R.layout.fragment_tab_set

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
        val params = linear_top_setting.layoutParams as LinearLayout.LayoutParams
        // Pushes the header below the status bar by a top margin equal to the height the presenter
        // reports. activity!! throws if the fragment is not attached.
        params.topMargin = presenter.getStatusBarHeight(activity!!)
        linear_top_setting.layoutParams = params
        bindClickListeners()
        // Draws the cached reply at once, so figures appear before the network answers. With no
        // cache for this user, the views keep their layout defaults.
        val lastLv = getDataStoreUtil().getloadDataFromLocate(userId.toString() + "lv")
        if (lastLv != null) {
            showUserInfo2(lastLv as? UserExtendInfoEntity)
        }
        if (LemonConfig.isDebug) {
            bindDebugEntry()
        }
        // When company info is present, the VIP row is hidden here. A later showUserInfo2 call for
        // a VIP member sets it visible again.
        if (userManager?.companyInfo != null) {
            msiv_tsf_payed_user.gone()
        }
    }


}
