/*
 * Pages through the answer images of a MedicineTaskScoreEntity passed in the intent extras. Each
 * page shows the answer's name as the title and, outside preview mode, a position counter. For a
 * manager viewing a score with status 2, the toolbar text button opens a confirm dialog that asks
 * the presenter to cancel the answer by id. Success arrives in showNews, which broadcasts an
 * action string and finishes. Failure arrives in showNewsError, which shows a token-invalid dialog
 * or a delete-failed toast.
 */
package com.ixnerix.yst.ui.view.company.news

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.entity.company.medicine.MedicineTaskScoreEntity
import com.ixnerix.yst.entity.lesson.LessonNewsEntity
import com.ixnerix.yst.ui.adapter.ImageInfoAdapter
import com.ixnerix.yst.ui.bridge.company.news.ResultComNewsView
import com.ixnerix.yst.ui.presenter.company.news.PhotoViewPresenter
import com.ixnerix.yst.utils.AlertDisplayUtil
import com.ixnerix.yst.utils.UserMannager
import com.ixnerix.yst.weight.MultiStateView

import kotlinx.android.synthetic.main.activity_photo_view.*

/**
 * [Description]: 图片展示
 */
class PhotoViewActivity : BaseViewStateActivity<ResultComNewsView<in LessonNewsEntity>, PhotoViewPresenter>() ,ResultComNewsView<LessonNewsEntity> ,View.OnClickListener{
    // Read from the "item" extra. initView and updateTitleAndIndex dereference it with !!, so it
    // must be present.
    private var taskScore: MedicineTaskScoreEntity? = null
    private var adapter : ImageInfoAdapter? = null
    private var userManager  = false
    // Index of the first page shown, read from the "current" extra. getInt yields 0 when the extra
    // is absent.
    private var currentIndex = 0

    override fun getLayoutId(): Int = R.layout.activity_photo_view

    override fun initView() {
        setSwipeBackEnable(false)
        // Reads taskScore and userManager filled in by readIntentExtras; the cancel-score button is
        // offered only to managers when status is 2.
        if(userManager && (taskScore?.status == 2)){
            toolbar.setTextBtnText("取消成绩")
        }
        toolbar.setup()
        // The answers list may be null here, and the preview flag defaults to false when taskScore
        // is null.
        adapter = ImageInfoAdapter(taskScore?.answers,this,taskScore?.isPreview()?:false)
        phonevp_picture.adapter = adapter
        phonevp_picture.setOnPageChangeListener(pageChangeListener)
        // The title and counter for the starting page are set directly, so currentIndex must be a
        // valid index into answers.
        updateTitleAndIndex(taskScore!!.answers[currentIndex].name,currentIndex)
        phonevp_picture.currentItem = currentIndex
        tv_vtb_textbtn.setOnClickListener(this)

    }

    override fun readIntentExtras() {
        val bundle : Bundle? = intent.extras
        if(null != bundle){
            // The non-null cast throws if nothing is stored under "item".
            taskScore = bundle.getSerializable("item") as MedicineTaskScoreEntity
            currentIndex = bundle.getInt("current")
            if(null == taskScore){
                finishActivity(this@PhotoViewActivity)
            }
        }
        val user = UserMannager.getInstance().loadMember()
        // False when no member is stored or the member has no company info, which hides the cancel
        // button.
        userManager = user?.companyinfo?.isUserManager?:false
    }


    override fun showNewsError(msg: String, requestType: Int) {
        // An invalid token opens the user-info failure dialog with the message. Every other error
        // just toasts the delete-failed text.
        if(requestType == MultiStateView.CODE_TOKEN_INVALID){
            AlertDisplayUtil.showUserInfoFailureDialog(this,msg)
        }else{
            showToast(getString(R.string.txt_deletefail))
        }
    }

    override fun createPresenter(): PhotoViewPresenter = PhotoViewPresenter()

    private val pageChangeListener = object  : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // Looks up the name in the adapter's medicines list, so the title follows the swiped
            // page.
            val name = adapter!!.medicines[position].name
            updateTitleAndIndex(name,position)
        }
    }

    private fun updateTitleAndIndex(name: String, position: Int) {
        toolbar.setTitleText(name)
        // The counter is shown only outside preview mode. For example, position 2 with 5 items
        // shows "3" and "/5".
        if(!taskScore!!.isPreview()){
            tv_current_index.text = (position + 1).toString()
            tv_all_index.text = "/${adapter?.medicines?.size}"
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_vtb_textbtn ->{
                AlertDisplayUtil.showAlert(this,"是否取消成绩","取消","确定",object: AlertDisplayUtil.OnDialogClickListener{
                    override fun onConfirm() {
                        // Sends id 0 when taskScore is null.
                        presenter.cancelAnswer(taskScore?.id?:0)
                    }

                    override fun onNegative() {
                    }
                })
            }
        }
    }

    override  fun showNews(t: LessonNewsEntity) {
        val intent  = Intent()
        // The broadcast action notifies any receiver registered for this string that the score was
        // cancelled, and then the screen closes.
        intent.action = "cancleScoreSucess"
        sendBroadcast(intent)
        finishActivity(this)
    }
}
