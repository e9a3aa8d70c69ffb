/*
 * Provides the screen where a user builds and publishes a medicine task: a list of medicine names,
 * a random count drawn from them, and a task duration. Medicine names reach the shared tag adapter
 * from three places: the presenter's category load (showCategories), the name field
 * (addMedicineTag) and the search screen (onActivityResult). releaseTask validates the form and
 * passes the items, count and hours to the presenter, which answers through showReleaseTask or
 * showReleaseError. initView reads teachingId and teachingTitle, so it only sees the extras if
 * readIntentExtras has already filled them. selectedTimeIndex is shared state that links the
 * duration dialog to the hours that are sent.
 */
package com.ixnerix.yst.ui.view.company.medicine

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.medicine.BundleMedicine
import com.ixnerix.yst.entity.company.medicine.MedicineCategoryItem
import com.ixnerix.yst.entity.company.medicine.MedicineReleaseTaskEntity
import com.ixnerix.yst.entity.company.medicine.TaskParameEntity
import com.ixnerix.yst.extension.getEtTrimTxt
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.isVisible
import com.ixnerix.yst.extension.requestErrorCheckToken
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.showToast
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.adapter.company.medicine.TagAdapter
import com.ixnerix.yst.ui.bridge.company.medicine.MedicineReleaseTaskView
import com.ixnerix.yst.ui.presenter.company.medicine.MedicineReleaseTaskPresenter
import com.ixnerix.yst.utils.ViewUtil
import kotlinx.android.synthetic.main.activity_medicine_task_release.*
import yst.vodjk.library.base.AdapterBase
import yst.vodjk.library.utils.ListUtils
import yst.vodjk.library.utils.ViewHolder
import yst.vodjk.library.weight.tag.FlowTagLayout
import yst.vodjk.library.weight.tag.OnTagClickListener

/**
 *发布任务
 */
class MedicineReleaseTaskActivity : BaseViewStateActivity<MedicineReleaseTaskView, MedicineReleaseTaskPresenter>(), MedicineReleaseTaskView, View.OnClickListener {

    /**
     * Bundle keys that callers use to pass the title, teaching id and role into this screen.
     */
    companion object {
        var titleKey : String = "title"
        var teachingIdKey : String = "teachingId"
        var teachingRoleKey : String = "teachingRoler"
    }

    //任务时长
    private val taskHours = doubleArrayOf(0.5, 1.0, 1.5, 2.0)
    //当前药品index
    private var tagIndex = 1
    //下一个需要输入的药品index
    private var nextTagIndex = 1
    //当前选择任务时长index
    private var selectedTimeIndex = -1
    /**
     * Holds every medicine tag. Validation, getMedicineItems and the search merge all read it.
     */
    private lateinit var tagAdapter: TagAdapter
    //任务时长dialog
    private lateinit var taskTimeDialog: Dialog
    //任务时长
    private lateinit var taskTimes: ArrayList<TaskParameEntity>
    /**
     * Zero means no id was passed in, and initView forwards only positive values to the presenter.
     */
    private var teachingId: Int = 0

    private var teachingTitle: String = ""

    /**
     * Stays -1 unless the intent supplies a role. It is passed on unchanged to the detail screen
     * after a successful release.
     */
    private var teachingRole = -1

    /**
     * Used both to launch the search screen and to check the result code in onActivityResult.
     */
    private val medicineRequestCode = 100

    override fun initView() {
        //设置教学ID
        teachingId.takeIf { it>0 }?.let {
            presenter.setPhaseObjectId(it)
        }
        teachingTitle.takeUnless { TextUtils.isEmpty(it) }?.let {
            toolbar.setTitleText(it)
        }
        //添加药品标签adapter
        tagAdapter = TagAdapter(this, mutableListOf(), R.layout.view_tag_item)
        medicinetrelease_flow.adapter = tagAdapter
        // Tapping a tag removes that medicine from the adapter.
        medicinetrelease_flow.setOnTagClickListener(object :OnTagClickListener{
            override fun onItemClick(parent: FlowTagLayout, view: View, position: Int) {
                val item = parent.adapter.getItem(position) as MedicineCategoryItem
                tagAdapter.deleteItem(item)
            }
        })
        //设置点击监听
        setViewClick(this,this,tv_medicinetrelease_time,
                tv_medicinetrelease_add,
                btn_medicinetrelease_release,
                msv_medicinetrelease_select)
        //获取药品类别
        presenter.loadPremedicineItems()
    }

    /**
     * Fills taskTimes before anything reads it. Each entity's id equals its list position and its
     * index in taskHours, so position 2 shows "1.5小时" and sends 1.5.
     */
    override fun readIntentExtras() {
        //任务时长
        taskTimes = arrayListOf(
                TaskParameEntity(0,"0.5小时"),
                TaskParameEntity(1,"1小时"),
                TaskParameEntity(2,"1.5小时"),
                TaskParameEntity(3,"2小时")
        )
        // Missing extras leave the defaults in place: id 0, an empty title and role -1.
        intent?.extras?.let {
            teachingId = it.getInt(teachingIdKey, 0)
            teachingTitle = it.getString(titleKey, "")
            teachingRole = it.getInt(teachingRoleKey, -1)
        }
    }

    //添加药品
    private fun addMedicineTag() {
        // The first tap only reveals the hidden tag layout. Only later taps turn the typed name
        // into a tag.
        if (medicinetrelease_flow.visibility ==View.GONE){
            //标签不可见
            medicinetrelease_flow.visible()
        }else {
            val name = et_medicinetrelease_name.getEtTrimTxt()
            if (name.isNullOrEmpty()) {
                showToast(this, "请输入第$nextTagIndex 种药品")
                return
            }
            // Names are compared exactly after trimming, so a name already present as a tag is
            // rejected with a toast.
            if (tagAdapter.count>0){
                tagAdapter.list.forEach {
                    if (name==(it as MedicineCategoryItem).name){
                        showToast(this,"不能输入相同名称的药品")
                        return
                    }
                }
            }
            tagAdapter.appendToItem(MedicineCategoryItem(0, name))
            tagIndex++
            nextTagIndex = medicinetrelease_flow.childCount + 1
            et_medicinetrelease_name.setText("")
            et_medicinetrelease_name.hint = "请输入第$nextTagIndex 种药品"
        }
    }

    /**
     * Categories from the presenter are appended after any tags already present. An empty result
     * changes nothing.
     */
    override fun showCategories(objs: List<MedicineCategoryItem>) {
        if (ListUtils.isNotEmpty(objs)) {
            tagAdapter.appendToList(objs)
        }
    }

    /**
     * 显示任务时长
     */
    private fun showTaskTimeDialog() {
        // A new dialog and adapter are built on each tap, and each row is highlighted when its id
        // equals selectedTimeIndex.
        taskTimeDialog = Dialog(this, R.style.DialogDoubleBtn)
        taskTimeDialog.setContentView(R.layout.dialog_check_task_time)
        val adapter = object : AdapterBase<TaskParameEntity>(this, taskTimes, R.layout.adapter_dialog_task_time) {
            override fun convertView(helper: ViewHolder, entity: TaskParameEntity?) {
                entity ?: return
                helper.setText(R.id.tv_dctt_time, entity.time)
                val tvTime = helper.getView(R.id.tv_dctt_time) as TextView
                tvTime.isSelected = entity.id == selectedTimeIndex
            }
        }
        val lv = taskTimeDialog.findViewById<ListView>(R.id.lv_dctt_times)!!
        lv.adapter = adapter
        lv.setSelection(selectedTimeIndex)
        lv.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The position becomes the index later used for taskHours. Picking a row also
                // writes its label into the time field, and releaseTask checks that field instead
                // of the index.
                selectedTimeIndex = position
                adapter.notifyDataSetChanged()
                taskTimeDialog.dismiss()
                val entity = parent.adapter.getItem(position) as? TaskParameEntity
                tv_medicinetrelease_time.text = entity?.time
            }
        }
        taskTimeDialog.show()
    }

    /**
     * 点击隐藏键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN can hide the keyboard. Every event is still passed to super, so normal
        // touch handling continues.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (ViewUtil.shouldHideKeyboard(v, ev)) {
                ViewUtil.hideKeyboard(this, v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    //获取药品
    private fun getMedicineItems(): MutableList<MedicineCategoryItem> {
        // Copies the adapter's tags and, if the tag layout is visible, adds the still-typed name
        // with id 0. This lets the name be sent without a tap on "add".
        val items = mutableListOf<MedicineCategoryItem>()
        for (a in 0 until tagAdapter.count){
            items.add(tagAdapter.getItem(a) as MedicineCategoryItem)
        }
        if (medicinetrelease_flow.isVisible()){
            if (et_medicinetrelease_name.getEtTrimTxt().isNotEmpty()){
                items.add(MedicineCategoryItem(0,et_medicinetrelease_name.getEtTrimTxt()))
            }
        }
        return items
    }

    //点击开始
    private fun releaseTask() {
        val count = tagAdapter.count
        // With no tags yet, a name in the field is still enough to pass this check.
        if (count==0){
            if (et_medicinetrelease_name.getEtTrimTxt().isNullOrEmpty()){
                showToast(this,"请添加药品")
                return
            }
        }
        //监测数量
        val quantityS = et_medicinetrelease_num.getEtTrimTxt()
        if (quantityS.isNullOrEmpty()) {
            showToast(this, "请填写随机数量")
            return
        }
        // The count must fall between 1 and 10 inclusive before it is compared with the number of
        // medicines.
        val quantity = quantityS.toInt()
        if (quantity <= 0) {
            showToast(this, "随机数量必须大于0")
            return
        }
        if (quantity > 10) {
            showToast(this, "随机数量不得大于10")
            return
        }
        //监测随机数量
        if (medicinetrelease_flow.isVisible() && et_medicinetrelease_name.getEtTrimTxt().isNotEmpty()){
            if (quantity>count+1){
                showToast(this,"随机数量不能超过药品添加数量")
                return
            }
        }else{
            if (quantity>count){
                showToast(this,"随机数量不能超过药品添加数量")
                return
            }
        }
        //选中任务时长
        if (TextUtils.isEmpty(tv_medicinetrelease_time.text.toString())) {
            showToast(this, "请选择活动时间")
            return
        }
        // The progress bar stays up until showReleaseTask or showReleaseError hides it.
        pgbar_login.visible()
        //发布任务接口
        (presenter as MedicineReleaseTaskPresenter).releaseTask(getMedicineItems(),quantity,taskHours[selectedTimeIndex])
    }

    /**
     * On success this broadcasts the "releaseMedicineTaskSucess" action, closes this screen and
     * opens the detail screen with the new task id and the teaching role. A null entity shows a
     * failure toast and closes the screen.
     */
    override fun showReleaseTask(entity: MedicineReleaseTaskEntity?) {
        pgbar_login.gone()
        if (entity != null) {
            val intent1  = Intent()
            intent1.action = "releaseMedicineTaskSucess"
            sendBroadcast(intent1)
            finishActivity(this)
            openActivity(Bundle().apply {
                putInt(MedicineTaskDetailActivity.taskIdKey, entity.taskid)
                putInt(MedicineTaskDetailActivity.teachingRolerKey, teachingRole)
            }, MedicineTaskDetailActivity::class.java)
        } else {
            showToast(this, "任务创建失败")
            finishActivity(this)
        }
    }

    /**
     * Hides the progress bar, then hands the code and message to requestErrorCheckToken.
     */
    override fun showReleaseError(msg : String,code : Int) {
        pgbar_login.gone()
        requestErrorCheckToken(this,code, msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_medicine_task_release
    }

    override fun createPresenter(): MedicineReleaseTaskPresenter {
        return MedicineReleaseTaskPresenter()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_medicinetrelease_add -> {
                addMedicineTag()
            }
            R.id.tv_medicinetrelease_time -> {
                // Any exception thrown while building the dialog is caught and printed, so it does
                // not escape the click handler.
                try {
                    showTaskTimeDialog()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.btn_medicinetrelease_release -> {
                releaseTask()
            }
            R.id.msv_medicinetrelease_select -> {
                // Results from this launch return through onActivityResult.
                startActivityForResult(Intent(this,MedicineSearchActivity::class.java),medicineRequestCode)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is handled only when resultCode equals medicineRequestCode and data is
        // present. The "medics" extra is cast to BundleMedicine.
        if (resultCode == medicineRequestCode && data != null) {
            val bundleMedicine = data.getSerializableExtra("medics") as BundleMedicine
            if (ListUtils.isNotEmpty(bundleMedicine.medicine)) {
                val items = mutableListOf<MedicineCategoryItem>()
                for (a in 0 until tagAdapter.count) {
                    items.add(tagAdapter.getItem(a) as MedicineCategoryItem)
                }
                // nameList is built once, before the loop. A returned medicine is skipped only
                // when its name is already in the adapter, not when it repeats a name added
                // earlier in the same loop.
                val nameList = mutableListOf<String?>()
                items.forEach {
                    nameList.add(it.name)
                }
                bundleMedicine.medicine.forEach {medicineCategoryItem ->
                    if (!nameList.contains(medicineCategoryItem.name)){
                        tagAdapter.appendToItem(medicineCategoryItem)
                    }
                }

            }
        }
    }
}
