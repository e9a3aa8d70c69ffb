/*
 * Shows the explanation of one answered question and lets the user step forward through the
 * answers of a submission. readIntentExtras takes the submission id, the answer list and the start
 * position from a ParseEntity and derives subjectId from the entry at that position. initView
 * requests that explanation, and showQuestionParse fills the type icon, text, optional image,
 * option list and correct answers. The toolbar text button advances to the next answer. It is
 * disabled while a request is pending and re-enabled only when a result or an empty result
 * arrives. Retry reloads the current subjectId.
 */
package com.ixnerix.yst.ui.view.lessons.exam

import android.view.View
import com.ixnerix.yst.R
import com.ixnerix.yst.base.BaseViewStateActivity
import com.ixnerix.yst.base.SwipeActivity
import com.ixnerix.yst.entity.lesson.exam.ExamDetailEntity
import com.ixnerix.yst.entity.lesson.exam.ParseEntity
import com.ixnerix.yst.entity.lesson.exam.QusetionParseEntity
import com.ixnerix.yst.extension.gone
import com.ixnerix.yst.extension.isNotEmpty
import com.ixnerix.yst.extension.resetParams
import com.ixnerix.yst.extension.setStateContent
import com.ixnerix.yst.extension.setStateEmpty
import com.ixnerix.yst.extension.setStateLoading
import com.ixnerix.yst.extension.setViewClick
import com.ixnerix.yst.extension.visible
import com.ixnerix.yst.ui.adapter.exam.QuestionParseAdapter
import com.ixnerix.yst.ui.bridge.lesson.exam.QuestionsParseView
import com.ixnerix.yst.ui.presenter.lessons.exam.QuestionsParsePresenter
import com.ixnerix.yst.utils.DataDisplayUtils
import com.ixnerix.yst.weight.MultiStateView
import kotlinx.android.synthetic.main.activity_question_parse.*
import yst.ixnerix.library.utils.ListViewUtil
class QuestionsParseActvitityKt : BaseViewStateActivity<QuestionsParseView, QuestionsParsePresenter>(), QuestionsParseView, View.OnClickListener {


    private var subjectId: Int = 0
    var position: Int = 0
    /**
     * Index of the final answer; a list of 5 answers gives 4.
     */
    var lastIndex = 0;
    private var testingId = 0
    lateinit var mUserAnswerList: List<ExamDetailEntity.Useranswer>

    override fun initView() {
        setViewClick(this@QuestionsParseActvitityKt, this, tv_vtb_textbtn)
        msv_parse_state.setRetryOnClick(object : MultiStateView.OnRetryClick {
            override fun onRetry() {
                msv_parse_state.setStateLoading()
                presenter.loadAnswerParse(testingId, subjectId)
            }
        })
        presenter.loadAnswerParse(testingId, subjectId)
    }

    override fun readIntentExtras() {
        val bundle = intent.extras!!
        // The cast throws if the extra is missing or is not a ParseEntity.
        val parseEntity = bundle.getSerializable(parseEntityKey) as ParseEntity
        testingId = parseEntity.testingid
        mUserAnswerList = parseEntity.useranswerList
        position = parseEntity.position
        lastIndex=mUserAnswerList.size-1
        // Reading the entry at position throws if position lies outside the list.
        subjectId=mUserAnswerList[position].subjectid

    }

    override fun showParseError(msg: String, code: Int) {
        msv_parse_state.setErrorState(code, msg)
        // The next button stays disabled after an error until a retry loads successfully.
        toolbar.setTextButtonEnabled(false)
    }

    override fun createPresenter(): QuestionsParsePresenter {
        return QuestionsParsePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_question_parse
    }

    companion object {
        val parseEntityKey = "parse_entity"
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_vtb_textbtn -> {
                val nextIndex=position+1
                // From position 3 with lastIndex 4 the screen moves to 4; at 4, nextIndex 5
                // exceeds lastIndex, so only a toast is shown.
                if (nextIndex<=lastIndex){
                    position=nextIndex
                    subjectId =mUserAnswerList[position].subjectid
                    msv_parse_state.setStateLoading()
                    // Disabling the button while loading stops repeated taps from skipping
                    // questions before the current result arrives.
                    toolbar.setTextButtonEnabled(false)
                    presenter.loadAnswerParse(testingId, subjectId)
                }else{
                    showToastResId(R.string.last_topic)
                }
            }
        }
    }

    override fun showQuestionParse(entity: QusetionParseEntity?) {
        if (entity == null) {
            msv_parse_state.setStateEmpty()
            toolbar.setTextButtonEnabled(true)
        } else {
            msv_parse_state.setStateContent()
            toolbar.setTextButtonEnabled(true)
            iv_parse_category.setImageResource(DataDisplayUtils.getQuestionTypeIcon(entity.category))
            tv_parse_topic.text = entity.desc
            tv_parse_explain.text=entity.explain
            if (isNotEmpty(entity.image)){
                sdv_parse_illustration.visible()
                // The view is given the image's own width and height, the screen width and the
                // image value.
                sdv_parse_illustration.resetParams(entity.image_width,entity.image_height,SwipeActivity.getScreenWidth(this@QuestionsParseActvitityKt),entity.image)
                sv_parse_content.post { sv_parse_content.fullScroll(View.FOCUS_UP) }
            }else{
                sdv_parse_illustration.gone()
            }
            // A new adapter is built for each question, with the entity passed along with its
            // option data.
            val parseOptionsAdapter= QuestionParseAdapter(this, entity.getOptionsData(), R.layout.adapter_parse_option,entity)
            blv_parse_options.adapter=parseOptionsAdapter
            blv_parse_options.post {
                ListViewUtil.setListViewHeightBasedOnChildren(blv_parse_options)
            }
            // After a 100 ms delay the content scrolls to the top and the correct answers, taken
            // from the adapter, are shown.
            sv_parse_content.postDelayed({
                sv_parse_content.fullScroll(View.FOCUS_UP)
                tv_parse_right.text=parseOptionsAdapter.getCorrectAnswers()
            },100)
        }
    }
}
