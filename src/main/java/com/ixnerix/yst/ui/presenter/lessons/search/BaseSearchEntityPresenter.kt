/*
 * Routes keyword-only searches from the base presenter to one abstract requestEntity hook that
 * subclasses implement.
 */
package com.ixnerix.yst.ui.presenter.lessons.search

abstract class BaseSearchEntityPresenter<T> : BaseSearchPresenter<T>() {

    override fun requestEntitySearch(keyword: String, parame: HashMap<String, String>) {
        requestEntity(keyword, parame)
    }

    abstract fun requestEntity(keyword: String, parame: HashMap<String, String>);

}
