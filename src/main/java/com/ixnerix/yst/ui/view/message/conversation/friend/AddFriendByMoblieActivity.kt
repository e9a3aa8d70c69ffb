/*
 * Searches for a user by mobile number and shows one result row whose action depends on who was
 * found: an existing friend, the logged-in user, or someone who can be sent a friend request.
 * createEntityView and createEntityPresenter supply the page and the presenter, afterViewInit
 * wires the controls, and showSearchItem or showRequestError render each outcome. selectedImId
 * carries the shown user's IM id from showSearchItem to the add button's click handler, which
 * opens the request screen. A receiver registered in afterViewInit and unregistered in onDestroy
 * switches the row to its sent state when its action arrives.
 */
package com.ixnerix.yst.ui.view.message.conversation.friend

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.ixnerix.yst.R
import com.ixnerix.yst.entity.company.contacts.ContactsEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.presenter.lessons.search.BaseSearchEntityPresenter
import com.ixnerix.yst.ui.presenter.message.conversation.AddFriendByMobliePresenter
import com.ixnerix.yst.ui.view.lessons.search.BaseSearchActivity
import com.ixnerix.yst.ui.view.lessons.search.BaseSearchEntityActivity
import com.ixnerix.yst.utils.UserMannager

import yst.vodjk.library.utils.fresco.ImageLoader

class AddFriendByMoblieActivity : BaseSearchEntityActivity<ContactsEntity>() {
    /**
     * IM id of the user currently shown, read when the add button is tapped; it stays null until
     * showSearchItem receives a result.
     */
    private var selectedImId: String? = null
    private lateinit var contentView: LinearLayout
    private var contactsReceiver: OperateContactsReceiver? = null
    /**
     * Original label text, saved in afterViewInit before the receiver can overwrite the same
     * TextView with the sent text.
     */
    private var friendLabelText: CharSequence? = null
    /**
     * A null result shows the empty state. Otherwise the row is shown with the add button or the
     * label, or with neither when the found user is the logged-in user.
     */
    override fun showSearchItem(t: ContactsEntity?) {
        stateView.visible()
        t?.let {
            stateView.setStateContent()
            val lltAsfItem = findViewById<LinearLayout>(R.id.llt_asf_item)
            lltAsfItem.visible()
            selectedImId = it.imId
            val tvAsfName = findViewById<TextView>(R.id.tv_asf_name)
            tvAsfName.text = it.name
            val rivAsfAvatar = findViewById<SimpleDraweeView>(R.id.riv_asf_avatar)
            ImageLoader.loadImage(rivAsfAvatar, it.avatar)
            if (it.isMyFriend) {
                val ivAsfAdd = findViewById<ImageView>(R.id.iv_asf_add)
                ivAsfAdd.gone()
                val tvAsfHad = findViewById<TextView>(R.id.tv_asf_had)
                // Restores the saved label, because an earlier broadcast may have replaced the
                // text with the sent state.
                friendLabelText?.let { label -> tvAsfHad.text = label }
                tvAsfHad.visible()
            } else {
                val member = UserMannager.getInstance().loadMember()
                // The found user is the logged-in user: neither add nor show a sent state
                if (member.im_userid == selectedImId) {
                    val ivAsfAdd = findViewById<ImageView>(R.id.iv_asf_add)
                    ivAsfAdd.gone()
                    val tvAsfHad = findViewById<TextView>(R.id.tv_asf_had)
                    tvAsfHad.gone()
                } else {
                    val ivAsfAdd = findViewById<ImageView>(R.id.iv_asf_add)
                    ivAsfAdd.visible()
                    val tvAsfHad = findViewById<TextView>(R.id.tv_asf_had)
                    tvAsfHad.gone()
                }
            }
        } ?: stateView.setStateEmpty()


    }

    override fun createEntityView(): View {
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_addfriend_byphone, null) as LinearLayout
        return contentView
    }

    override fun createEntityPresenter(): BaseSearchEntityPresenter<ContactsEntity> {
        return AddFriendByMobliePresenter()
    }

    /**
     * State view and row start hidden until a search returns. The click handler reads selectedImId
     * at tap time, so it always uses the latest result.
     */
    override fun afterViewInit() {
        stateView.gone()
        val lltAsfItem = findViewById<LinearLayout>(R.id.llt_asf_item)
        lltAsfItem.gone()
        setInputMode(BaseSearchActivity.InputMode.MOLIBE)
        friendLabelText = findViewById<TextView>(R.id.tv_asf_had).text
        val ivAsfAdd = findViewById<ImageView>(R.id.iv_asf_add)
        ivAsfAdd.setOnClickListener {
            val generateBundle = Bundle()
            generateBundle.putString(SendFriendCheckMegActivity.friendIdKey, selectedImId)
            openActivity(generateBundle, SendFriendCheckMegActivity::class.java)
        }
        registerContactsReceiver()
    }


    /**
     * Only the state view changes here; the result row keeps whatever visibility it already had.
     */
    override fun showRequestError(code: Int, msg: String) {
        stateView.visible()
        stateView.setErrorState(code, msg)
    }

    /**
     * Stores the receiver so onDestroy can unregister it; it stays registered for the whole life
     * of the activity.
     */
    fun registerContactsReceiver() {
        contactsReceiver = OperateContactsReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("sendFriendCheckSucess")
        registerReceiver(contactsReceiver,intentFilter)
    }
    inner class OperateContactsReceiver : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action) {
                "sendFriendCheckSucess" ->
                {
                    val ivAsfAdd = findViewById<ImageView>(R.id.iv_asf_add)
                    ivAsfAdd.gone()
                    // Overwrites the shared label; friendLabelText keeps the original text so a
                    // later friend result can show it again.
                    findViewById<TextView>(R.id.tv_asf_had).text = "已发送"
                    val tvAsfHad = findViewById<TextView>(R.id.tv_asf_had)
                    tvAsfHad.visible()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null check skips unregistering when registration never happened.
        contactsReceiver?.let {
            unregisterReceiver(it)
        }

    }

    /**
     * Hint for phone-number input, matching the MOLIBE input mode set in afterViewInit.
     */
    override fun getHintText(): String {
        return "请输入要搜索的手机号"
    }
}
