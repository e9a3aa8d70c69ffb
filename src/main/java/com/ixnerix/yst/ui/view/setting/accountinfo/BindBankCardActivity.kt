/*
 * Collects a holder's name, ID number, card number, bank and ID-card images, and asks
 * BindBankCardPresenter to bind the card. readIntentExtras sets the toolbar title or loads an
 * existing card to prefill the form. The bank list is fetched the first time the picker is opened
 * and comes back through showBankList, which opens a single-choice dialog. On success the returned
 * card is saved for userId and the screen closes; on failure the progress bar is hidden and the
 * error goes to requestErrorCheckToken.
 */
package com.ixnerix.yst.ui.view.setting.accountinfo

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.setting.BankCardEntity
import com.ixnerix.yst.entity.setting.BankInfoEntity
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.ui.bridge.setting.BindBankCardView
import com.ixnerix.yst.ui.presenter.setting.BindBankCardPresenter
import com.ixnerix.yst.ui.view.setting.login.UserProtocolActitvity
import com.ixnerix.yst.ui.view.setting.more.UploadIDCardActivity
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.utils.kotlinUtils.toast
import com.ixnerix.yst.weight.item.MineEditTextView
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.AppUtil
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.ViewHolder

class BindBankCardActivity : BaseViewStateActivity<BindBankCardView,BindBankCardPresenter>(),BindBankCardView{

    val userManager: UserMannager? by lazy {
        UserMannager.getInstance()
    }

    /**
     * Member id from UserMannager, or 0 when no member is loaded; a card returned on success is
     * saved under this id.
     */
    private var userId:Int = 0
    private var bankCard:BankCardEntity? = null
    var bankInfoList: List<BankInfoEntity>? = null
    /**
     * Values from UploadIDCardActivity's top and bottom extras; they stay empty until that screen
     * returns and are sent unchanged with the binding.
     */
    private var idCardTop: String = ""
    private var idCardBottom: String = ""
    /**
     * Index into bankInfoList of the bank picked in the dialog, -1 until a pick is made; it is
     * read only when selectedBankCode is empty.
     */
    var selectedBankIndex:Int = -1
    /**
     * Bank code from a prefilled card; at submit it takes priority over selectedBankIndex, and any
     * dialog pick clears it.
     */
    var selectedBankCode:String = ""
    lateinit var adapterBase:AdapterBase<BankInfoEntity>
    val idCardRequestCode:Int = 100

    override fun getLayoutId(): Int {
       return R.layout.activity_bind_card
    }

    override fun initView() {
       bindClickListeners()
    }

    override fun createPresenter(): BindBankCardPresenter {
      return BindBankCardPresenter()
    }

    override fun readIntentExtras() {
        userId = userManager?.loadMember()?.id ?: 0

       if (intent.extras!=null){
           val bind = intent.extras?.getString("bind")
           // binded only changes the toolbar title, info loads the saved card for prefilling, and
           // any other or missing value keeps the defaults.
           if (TextUtils.equals(bind,"binded")){
               toolbar.setTitleText("更换银行卡")
           }else if (TextUtils.equals(bind,"info")){
               bankCard = userManager?.bankCard
           }
       }
    }

    fun submitBinding(name:String,num:String,bank:String,idCard: String) {
        findViewById<ProgressBar>(R.id.pgbar_login).visible()
        presenter.bindBankCard(name,num,bank,idCard,idCardTop,idCardBottom)
    }

    override fun showBindFailure(code:Int,msg: String) {
       findViewById<ProgressBar>(R.id.pgbar_login).gone()
       requestErrorCheckToken(this@BindBankCardActivity,code,msg)
    }

    override fun showBankCard(bankCard: BankCardEntity?) {
       findViewById<ProgressBar>(R.id.pgbar_login).gone()
       // A null card still closes the screen, but nothing is saved.
       bankCard?.let {
          UserMannager.getInstance().saveBankCard(it,userId)
       }
       finishActivity(this)
    }

    override fun showBankList(bankeInfolist: MutableList<BankInfoEntity>) {
      findViewById<ProgressBar>(R.id.pgbar_login).gone()
       // Keeping the list means later taps on the bank row reopen the dialog without a new
       // request, and selectedBankIndex keeps indexing the same list.
       bankInfoList = bankeInfolist
       showBankDialog(bankeInfolist)
    }
    override fun showBankFailure(code:Int,msg: String) {
       findViewById<ProgressBar>(R.id.pgbar_login).gone()
       requestErrorCheckToken(this@BindBankCardActivity,code,msg)
    }

    fun bindClickListeners(){
        findViewById<TextView>(R.id.tv_bbc_protocol).setOnClickListener {
           openActivity(UserProtocolActitvity::class.java)
        }

        findViewById<RelativeLayout>(R.id.rlt_bbc_bank_list).setOnClickListener {
            findViewById<MineEditTextView>(R.id.metv_bbc_name).focusTitle()
            // A null or empty list starts a load, and its result opens the dialog through
            // showBankList; otherwise the kept list is shown right away.
            if (ListUtils.isEmpty(bankInfoList)){
                findViewById<ProgressBar>(R.id.pgbar_login).visible()
                presenter.loadBankList()
            }else{
                showBankDialog(bankInfoList)
            }
        }

        // Checks run in order: name, then ID number (present, then AppUtil.isIDCard), then card
        // number, then bank. The first failure shows its toast and stops, so nothing is sent until
        // all of them pass.
        findViewById<TextView>(R.id.btn_bbc_bind).setOnClickListener {
            val name = findViewById<MineEditTextView>(R.id.metv_bbc_name).text
            if (name.isNullOrEmpty()){
                toast(this@BindBankCardActivity,"请输入姓名")
            }else{
                val  idcare= findViewById<MineEditTextView>(R.id.metv_bbc_idcare).text
                if (idcare.isNullOrEmpty()){
                    toast(this@BindBankCardActivity,"请输入身份证号")
                }else{
                    if (AppUtil.isIDCard(idcare)){
                        val num = findViewById<MineEditTextView>(R.id.metv_bbc_num).text
                        if (num.isNullOrEmpty()){
                            toast(this@BindBankCardActivity,"请输入卡号")
                        }else{
                            // A prefilled code is sent as it is. Without one, a dialog pick is
                            // required and that item's bank field is sent, or an empty string if
                            // the field is null.
                            if (selectedBankCode.isNullOrEmpty()){
                                if (selectedBankIndex == -1){
                                    toast(this@BindBankCardActivity,"请选择开户银行")
                                }else{
                                    val bank = bankInfoList?.get(selectedBankIndex)?.bank
                                    submitBinding(name,num,bank?:"",idcare)
                                }
                            }else{
                                submitBinding(name,num,selectedBankCode,idcare)
                            }
                        }
                    }else{
                        toast(this@BindBankCardActivity,"请输入正确的身份证号信息")
                    }
                }
            }
        }

        findViewById<TextView>(R.id.tv_bbc_select_idcard).setOnClickListener {
            startActivityForResult(Intent(this,UploadIDCardActivity::class.java),idCardRequestCode)
        }

        //显示之前保存的数据
        if (bankCard !=null){
            findViewById<MineEditTextView>(R.id.metv_bbc_name).setText(bankCard?.name)
            findViewById<MineEditTextView>(R.id.metv_bbc_num).setText(bankCard?.card)
            findViewById<TextView>(R.id.tv_bbc_select_bank).setText(bankCard?.bank_name)
            // The label shows bank_name, while the bank field is kept as the value to send, the
            // same field a dialog pick sends.
            selectedBankCode = bankCard?.bank?:""
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == idCardRequestCode){
            if (data!=null){
                // A missing top or bottom extra becomes an empty string and replaces any earlier
                // value.
                idCardTop = data.getStringExtra("top") ?: ""
                idCardBottom = data.getStringExtra("bottom") ?: ""
                // The label shows 已上传 only when both values came back; if either is empty it shows
                // 请选择.
                findViewById<TextView>(R.id.tv_bbc_select_idcard).setText(if (idCardTop.isNotEmpty()&&idCardBottom.isNotEmpty()) "已上传" else "请选择")
            }
        }
    }

    private fun showBankDialog(list: List<BankInfoEntity>?){
        val dialog = Dialog(this@BindBankCardActivity, R.style.DialogDoubleBtn)
        dialog.setContentView(R.layout.dialog_bank_list)
        val bankList = dialog.findViewById<ListView>(R.id.lv_bank)!!
        // A new adapter is built over the given list each time, so the rows show the current
        // selectedBankIndex when the dialog opens.
        adapterBase = object:AdapterBase<BankInfoEntity>(this@BindBankCardActivity,list,R.layout.adapter_bank){
            override fun convertView(helper: ViewHolder, item: BankInfoEntity) {
                helper.setImageUrl(R.id.iv_bank_logo,item.logo)
                helper.setText(R.id.tv_bank_name,item.bank_name)

                val img : ImageView = helper.getView(R.id.iv_bank_select) as ImageView
                // Only the row whose position equals selectedBankIndex gets the chosen icon; every
                // other row gets the normal icon.
                if (selectedBankIndex == helper.position)
                    img.setBackgroundResource(R.mipmap.chx_state_single_choice)
                else
                    img.setBackgroundResource(R.mipmap.chx_state_normal)
            }
        }
        bankList.adapter = adapterBase
        bankList.setSelection(selectedBankIndex)
        bankList.onItemClickListener = AdapterView.OnItemClickListener{ parent, view, position, id ->
            selectedBankIndex = position
            // The index is stored and the list redrawn before the dialog closes and the label
            // updates; selectedBankCode is cleared so the dialog choice is sent.
            selectedBankCode = ""
            adapterBase.notifyDataSetChanged()
            dialog.dismiss()
            // The label text comes from the clicked adapter item; an item that is not a
            // BankInfoEntity sets null text.
            val obj = parent.adapter.getItem(position) as? BankInfoEntity
            findViewById<TextView>(R.id.tv_bbc_select_bank).setText(obj?.bank_name)
        }
        // Touches outside the dialog don't close it, so here it closes through a row pick.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
