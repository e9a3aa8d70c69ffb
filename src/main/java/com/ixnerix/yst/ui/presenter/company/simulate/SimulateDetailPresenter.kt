/*
 * Fetches a practice's details, syncs its question bank into local storage and formats the
 * practice title. loadInfo stores the returned subject group ids in subjectGroupIds, which
 * loadSubjectUpdates and getSubjectGroupJson read, so the sync is started from loadInfo's success
 * callback. The sync response is applied in a fixed order: deletes, then updates, then inserts.
 */
package com.ixnerix.yst.ui.presenter.company.simulate

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.widget.TextView
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.simulate.ExerciseExamEntity
import com.ixnerix.yst.entity.company.simulate.SimulateInfo
import com.ixnerix.yst.entity.company.simulate.SubjectEntity
import com.ixnerix.yst.entity.company.simulate.SujectedID
import com.ixnerix.yst.helper.SimulateSQLHelper
import com.ixnerix.yst.ui.bridge.company.simulate.SimulateRespondView
import com.ixnerix.yst.utils.RealmMannager
import com.ixnerix.yst.utils.UserMannager
import org.json.JSONArray
import org.json.JSONObject
import yst.ixnerix.library.utils.DataStoreUtil

open class SimulateDetailPresenter(val context:Context):MvpBasePresenter<SimulateRespondView<SimulateInfo>>() {

    /**
     * Set from the current user by loadInfo. deleteExams uses it to choose which done-question
     * records to remove.
     */
    private var userId:String = ""
    var subjectGroupIds:List<Int>? = null

    fun loadInfo(practiceId:Int) {
        userId = UserMannager.getInstance().userId
        val parmas= mapOf("modules" to "info:1","practice_id" to practiceId,"userid" to userId)
        val call = Lemon.newGet()
        call.url(ApiConfig.api_Practice)
        call.params(parmas)
        call.build().execute(object : OnRequestObjectListener<SimulateInfo> {
            override fun onSuccess(entity: SimulateInfo?) {
                if(view==null) return
                // A null entity skips storing the ids and the sync, but showResult below still
                // receives null.
                entity?.let {
                    val ids = it.subject_group_id
                    subjectGroupIds = ids
                    DataStoreUtil.getInstance(context).saveDataToLocate("xml_subject_ids",ids)
                    // The bank's questions are brought up to date for the practice modes.
                    loadSubjectUpdates()
                }
                view?.showResult(entity)
            }

            override fun onFailure(errorCode: Int, msg: String) {
                if(view==null)
                    return
                view?.showError(msg, errorCode)
            }
        })
    }

    fun loadSubjectUpdates(){
        // The request carries each known group together with the update time stored for it
        // locally.
        val params=mapOf("modules" to "subject:1","subject_group" to getSubjectGroupJson())

        val call=Lemon.newGet()
        call.url(ApiConfig.api_Practice)
        call.params(params)
        call.build().execute(object:OnRequestObjectListener<SubjectEntity>{
            override fun onSuccess(entity: SubjectEntity?) {
                if(view==null) return
                entity?.let {
                    // A blank update_time leaves the stored times unchanged, so the next request
                    // sends the same times again.
                    if(!TextUtils.isEmpty(entity.update_time)) {
                        subjectGroupIds?.forEach { SimulateSQLHelper.getInstance().saveQuestionBankTime(it,entity.update_time) }
                        DataStoreUtil.getInstance(context).saveKey("xml_update_time", entity.update_time)
                    }

                    // Deletes run first and inserts run last, so an id listed in both delete and
                    // add ends up present.
                    deleteExams(entity.delete)
                    updateInfo(entity.update)
                    insertInfo(entity.add)
                }
            }

            override fun onFailure(errorCode: Int, msg: String) {
                if(view==null)
                    return
                view?.showError(msg, errorCode)
            }

        })
    }

    /**
     * Builds a JSON array of objects with subject_group_id and update_time, so ids [3, 7] give two
     * objects. When subjectGroupIds is null, it returns an empty array.
     */
    fun getSubjectGroupJson():String{
        val updateTime=DataStoreUtil.getInstance(context).getKeyStringValue("xml_update_time","")
        val json=JSONArray()
        subjectGroupIds?.forEach {
            val jO=JSONObject()
            jO.put("subject_group_id",it)
            jO.put("update_time",SimulateSQLHelper.getInstance().getQuestionBankTime(it))
            json.put(jO)
        }
        return json.toString()
    }


    /**
     * Any exception from the bulk write is logged and not rethrown.
     */
    fun insertInfo(act: List<ExerciseExamEntity>?) {
        try {
            act?.let {
                RealmMannager.getInstance().insertOrUpdate(act)
            }
        }catch (e:java.lang.Exception){
            Log.e("insertInfo()",e.toString())
        }
    }

    /**
     * Unlike insertInfo, this writes one entity at a time and does not catch exceptions, so they
     * propagate to the caller.
     */
    fun updateInfo(act: List<ExerciseExamEntity>?) {
        act?.forEach {
            RealmMannager.getInstance().update(it)
        }
    }


    fun setTitle(tv: TextView, info: SimulateInfo) {
        val str = SpannableString(info.name + "[" + info.subject_num.toString() + "道]")
        // The suffix adds three fixed characters plus the count's digits, so scaleLength equals
        // the name's length. For example, name Test with 25 questions gives Test[25道], of length
        // 9, and 9 - 3 - 2 = 4.
        val scaleLength = str.length - 3 - info.subject_num.toString().length
        // The name is drawn at 22dp and the bracketed count at 12dp; the true flag makes the sizes
        // device-independent pixels.
        str.setSpan(AbsoluteSizeSpan(22,true),0,scaleLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        str.setSpan(AbsoluteSizeSpan(12,true),scaleLength,str.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tv.text = str
    }

    /**
     * For each id, removes the exam row and this user's record of having done it.
     */
    fun deleteExams(delete: List<Int>?) {
        delete?.forEach {
            RealmMannager.getInstance().delete(ExerciseExamEntity::class.java,"id",it)
            RealmMannager.getInstance().delete(SujectedID::class.java,"userid",userId,"id",it)
        }
    }
}
