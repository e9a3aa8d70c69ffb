/*
 * Drives the start of a simulated exam through three GET requests to ApiConfig.api_Practice, each
 * choosing its part by the modules parameter. loadExamInfo fetches exam info for the view.
 * startExam sends the cached subject group ids and stores the returned items; when the reply's
 * update flag is non-zero, it saves the new ids and chains into loadSubjects. loadSubjects writes
 * the update time onto each id in subjectGroupIds through SimulateSQLHelper, then applies the
 * delete, update and add lists through inherited helpers. subjectGroupIds is inherited shared
 * state and has to be set before getSubjectGroupJson is called while building the request options.
 */
package com.ixnerix.yst.ui.presenter.company.simulate

import android.content.Context
import android.text.TextUtils
import com.tencent.qalsdk.service.QalService
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.simulate.ExamStart
import com.ixnerix.yst.entity.company.simulate.SimulateInfo
import com.ixnerix.yst.entity.company.simulate.SubjectEntity
import com.ixnerix.yst.helper.SimulateSQLHelper
import com.ixnerix.yst.utils.UserMannager
import yst.ixnerix.library.utils.DataStoreUtil

/**
 * Describe:开始模拟考付presenter
 */

class StartExamPresenter(mCotext: Context) : SimulateDetailPresenter(mCotext) {
    /**
     * 获取模拟考详情
     */
    fun loadExamInfo(practiceId: Int) {
        // userid is read from UserMannager when the call is made, so the request carries whichever
        // user is current at that moment.
        val options = mapOf("modules" to "examinfo:1",
                "practice_id" to practiceId,
                "userid" to UserMannager.getInstance().userId)
        val call = Lemon.newGet()
        call.url(ApiConfig.api_Practice)
        call.params(options)
        call.build()
                .execute(object : OnRequestObjectListener<SimulateInfo> {
                    override fun onSuccess(objcet: SimulateInfo?) {

                        // Each callback returns early when the view has been detached, so nothing
                        // is shown after the screen is gone, and a null body on success shows
                        // nothing.
                        if (view == null) return

                        if (objcet != null) {
                            view?.showResult(objcet)
                        }

                    }

                    override fun onFailure(error_code: Int, msg: String) {

                        if (view == null) return
                        view?.showError(msg, error_code)
                    }
                })
    }

    /**
     * 开始模拟考
     */
    fun startExam(practiceId: Int) {

        //需要先加载缓存数据的科目instanceof List<Integer>
        val subjectIds = DataStoreUtil.getInstance(context).getloadDataFromLocate("xml_subject_ids") as? List<Int>
        // The cached ids are set before the options map is built, so getSubjectGroupJson() below reads
        // them. The as? cast gives null when the cached value is missing or not a List, and the
        // element type is not checked.
        subjectGroupIds = subjectIds


        // subject_group is built from the ids set just above; with nothing cached, subjectGroupIds
        // is null, and whatever getSubjectGroupJson makes of null is what gets sent.
        val options = mapOf("modules" to "examstart:1",
                "practice_id" to practiceId,
                "subject_group" to getSubjectGroupJson(),
                "userid" to UserMannager.getInstance().userId)
        val call = Lemon.newGet()
        call.url(ApiConfig.api_Practice)
        call.params(options)
        call.build()
                .execute(object : OnRequestObjectListener<ExamStart> {
                    override fun onSuccess(start: ExamStart?) {

                        if (view == null) return

                        if (start != null) {

                            //保存一份
                            DataStoreUtil.getInstance(QalService.context).saveDataToLocate("xml_start_simulate_exam", start.items)

                            // Any update value other than 0 takes the else branch, so the cached
                            // ids and subjectGroupIds are replaced only then, while the items
                            // above are saved in both cases.
                            if (start.update == 0) {// 无需更新时不再加载科目
                                view?.showEmptyState()
                            } else {
                                val subjectIds: List<Int> = start.subject_group_id
                                DataStoreUtil.getInstance(QalService.context).saveDataToLocate("xml_subject_ids", subjectIds)//更新本地的subjectIds数据
                                // The new ids go both to the cache key that startExam reads next
                                // time and to subjectGroupIds, and this must happen before
                                // loadSubjects, whose request and success handler both read
                                // subjectGroupIds.
                                subjectGroupIds = subjectIds
                                loadSubjects()

                            }


                        }

                    }

                    override fun onFailure(error_code: Int, msg: String) {

                        if (view == null) return
                        view?.showError(msg, error_code)
                    }
                })
    }

    /**
     * 加载科目信息
     */
    fun loadSubjects() {
        // Unlike the other two requests, no userid is sent here, so the result depends only on the
        // group json built from subjectGroupIds.
        val options = mapOf("modules" to "subject:1",
                "subject_group" to getSubjectGroupJson())
        val call = Lemon.newGet()
        call.url(ApiConfig.api_Practice)
        call.params(options)
        call.build()
                .execute(object : OnRequestObjectListener<SubjectEntity> {
                    override fun onSuccess(objcet: SubjectEntity?) {

                        if (view == null) return
                        if (objcet != null) {

                            // An empty or null update_time leaves the SQL times and the
                            // xml_update_time key untouched, but the delete, update and add lists
                            // below are still applied.
                            val uptime = objcet.update_time
                            //更新本地subject表对应的更新时间
                            if (!TextUtils.isEmpty(uptime)) {


                                val ids = subjectGroupIds //判断需要更新的subjectids的内容数据

                                if (ids != null) {

                                    // Every id in subjectGroupIds gets the same update time. With null
                                    // ids only the saved key is written.
                                    for (id in ids) {
                                        //更新subject的update_time
                                        SimulateSQLHelper.getInstance().saveQuestionBankTime(id, uptime)

                                    }

                                }

                                //保存uptime到本地
                                DataStoreUtil.getInstance(context)
                                        .saveKey("xml_update_time", objcet.update_time)
                            }

                            //更新本地的数据
                            deleteExams(objcet.delete)
                            // The reply's lists are applied in a fixed order: deletions first,
                            // then updates, then insertions.
                            updateInfo(objcet.update)
                            insertInfo(objcet.add)

                            // A successful subjects load also ends in showEmptyState, the same
                            // call that startExam makes when nothing needs updating.
                            view?.showEmptyState()
                        }

                    }

                    override fun onFailure(error_code: Int, msg: String) {
                        // A failure leaves subjectGroupIds and the cache as startExam set them, so
                        // calling loadSubjects again requests the same groups.
                        if (view == null) return

                        view?.showError(msg, error_code)
                    }
                })
    }
}
