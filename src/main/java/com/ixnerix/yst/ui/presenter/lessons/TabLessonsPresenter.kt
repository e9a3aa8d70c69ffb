/*
 * Feeds the lessons tab through two independent requests. loadMenu fetches menu items from the
 * start endpoint, and loadIndex, also reached through refresh, fetches the tab's index content
 * sized to the screen. Neither keeps state in the presenter, and results go straight to the
 * attached TabLessonView.
 */
package com.ixnerix.yst.ui.presenter.lessons

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestArrayListener
import com.ixnerix.yst.Lemon.listener.OnRequestObjectListener
import com.ixnerix.yst.entity.ApiConfig
import com.ixnerix.yst.entity.company.MenuItemEntity
import com.ixnerix.yst.entity.lesson.LessonNewsEntity
import com.ixnerix.yst.ui.bridge.lesson.TabLessonView
import yst.vodjk.library.utils.AppUtil
class TabLessonsPresenter : MvpBasePresenter<TabLessonView<LessonNewsEntity>>() {

    fun loadMenu() {
        val params = hashMapOf("modules" to "menu:3")
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Start)
        call.params(params)
        call.build().execute(object : OnRequestArrayListener<MenuItemEntity> {
            override fun onSuccess(lists: MutableList<MenuItemEntity>) {
                view?.showMenu(lists)
            }

            override fun onFailure(errorCode: Int, message: String) {
                // A failed menu request is not reported as an error. The view gets null instead of
                // a list and must handle that case.
                view?.showMenu(null)
            }

        })
    }

    fun refresh() {
        loadIndex()
    }


    fun loadIndex() {
        // Screen width and height from AppUtil are sent as strings alongside the requested
        // modules.
        val params = hashMapOf(
                "modules" to "indexsection:6,slider:2,headline:2,boutique_section:1",
                "width" to "${AppUtil.getScreenWidth()}",
                "height" to "${AppUtil.getScreenHeight()}"
        )
        val call = Lemon.newPost()
        call.url(ApiConfig.api_Course)
        call.params(params)
        call.build().execute(object : OnRequestObjectListener<LessonNewsEntity> {
            override fun onSuccess(entity: LessonNewsEntity?) {
                view?.run {
                    // A successful but empty response is routed to showError with an empty message
                    // and a fixed code.
                    if (entity == null) {
                        showError("", 2)
                    } else
                        showData(entity)
                }
            }

            override fun onFailure(errorCode: Int, message: String) {
                view?.showError(message, errorCode)
            }
        })
    }
}
