/*
 * Fetches the member's level and growth log in one post to the member endpoint, naming both in the
 * comma-separated "modules" value. It passes the single parsed MineGradeEntity to the view; a
 * failure goes to showError with the message first and the code second.
 */
package com.ixnerix.yst.ui.presenter.setting.grade

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.setting.grade.MineGradeEntity
import com.ixnerix.yst.ui.bridge.setting.grade.MineGradeView

class MineGradePresenter : MvpBasePresenter<MineGradeView>() {
    fun loadGrade(){
        val params  = HashMap<String,String>()
        params.put("modules", "level:1,growthlog:1")
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Member)
        call.params(params)
        call.build().execute(object :OnRequestObjectListener<MineGradeEntity>{
            override fun onSuccess(entity: MineGradeEntity) {
                // The view is nullable here, so a response that arrives after detach is ignored.
                view?.showGrade(entity)
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showError(message,errorCode)
            }
        })
    }
}
