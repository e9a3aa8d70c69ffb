/*
 * Pages through exam logs for ScoreListView, twenty per request, sent to ApiConfig.API_EXAM.
 * pageNum is the only state: search and resetAndSearch set it to 1 before loading, loadNextPage
 * reuses it, and a successful response advances it. The grade and keyword travel with each call,
 * and the keyword is passed back to every view callback.
 */
package com.ixnerix.yst.ui.presenter.setting

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.RequestCall
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.lesson.exam.ExamLogEntity
import com.ixnerix.yst.ui.bridge.setting.ScoreListView

class ScoreListPresenter : MvpBasePresenter<ScoreListView>(){
    private val pageSize = 20
    private var pageNum = 1
    //从头开始搜索（重置页码）
    fun resetAndSearch(grade:Int,keyword:String){
        pageNum = 1
        loadExamLogs(grade,keyword)
    }
    //加载下一页
    fun loadNextPage(grade:Int,keyword:String){
        loadExamLogs(grade,keyword)
    }
    fun loadExamLogs(grade:Int,keyword:String){
        // grade and keyword are not stored.
        val map = hashMapOf<String,Any?>("modules" to "testinglogs:1","grade" to grade,"page" to pageNum,"pagesize" to pageSize,"keyword" to keyword)
        
        val call: RequestCall = Lemon.newPost()
        call.url(ApiConfig.API_EXAM)
        call.params(map)
        call.build()
                .execute(object : OnRequestFlowListener<ExamLogEntity>{
                    override fun onSuccess(flow: FlowDataEntity<ExamLogEntity>) {
                        view?.let {
                            // pageNum is still the requested page here. After a first-page success
                            // it becomes 2, so the next load goes to showMoreScores.
                            if (pageNum == 1){
                                it.showScores(flow,keyword)
                            }else{
                                it.showMoreScores(flow,keyword)
                            }
                            // Advanced only on a success with a view attached. A failed page is
                            // requested again on the next call.
                            ++pageNum
                        }
                    }
                    
                    override fun onFailure(errorCode: Int ,message: String ) {
                        view?.let {
                            if (pageNum == 1){
                                it.showScoreFailure(errorCode,message,keyword)
                            }else{
                                it.showMoreScoreFailure(errorCode,message,keyword)
                            }
                        }
                    }
                    
                    
                })
    }
    fun search(grade: Int, keyword: String) {
        resetAndSearch(grade,keyword)
    }

}
