/*
 * Receives nullable teaching and detail values, a non-null accept state, and a call to hide
 * loading.
 */
package com.ixnerix.yst.ui.bridge.company.teaching

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.teaching.TeachingAcceptStateEntity
import com.ixnerix.yst.entity.company.teaching.TeachingDetailEntity
import com.ixnerix.yst.entity.company.teaching.TeachingEntity

interface TeachingDetailView : MvpView {
    /**
     * Errors are split into load, request, delete and save callbacks, each with a message and an
     * Int code.
     */
    fun showLoadError(message: String, code: Int)
    fun showTeaching(teaching: TeachingEntity?)
    fun showDetail(detail: TeachingDetailEntity?)
    fun showRequestError(message: String, code: Int)
    fun showDeleteError(message: String, code: Int)
    fun showSaveError(message: String, code: Int)
    fun hideLoading()
    fun showAcceptState(state: TeachingAcceptStateEntity)
}
