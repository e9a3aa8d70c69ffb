/*
 * Runs paged list searches as a POST request. Subclasses supply the endpoint, the final parameters
 * and the response handling through the three abstract hooks.
 */
package com.ixnerix.yst.ui.presenter.lessons.search

import com.ixnerix.yst.Lemon.Lemon
import com.ixnerix.yst.Lemon.listener.OnRequestFlowListener
import com.ixnerix.yst.extension.isNotEmpty

abstract class BaseSearchListPresenter<T> : BaseSearchPresenter<T>(){


    override fun requestSearch(keyword: String, type: String?, parame: HashMap<String, Any>) {
        // Adds type to the same map that search() built, so buildParams receives it along with
        // keyword, page and pagesize.
        if (type != null && type.isNotEmpty()) {
            parame["type"] = type;
        }
        Lemon.newPost()
                .url(getApiUrl())
                .params(buildParams(parame))
                .build()
                .execute(createFlowListener())
    }



    abstract fun buildParams(parame: HashMap<String, Any>): Map<String, Any>

    abstract fun createFlowListener(): OnRequestFlowListener<T>

    abstract fun getApiUrl(): String;

}
