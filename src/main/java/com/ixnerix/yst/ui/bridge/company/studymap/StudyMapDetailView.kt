/*
 * Receives a possibly null StudyMapDetailEntity, or an error message with an Int code.
 */
package com.ixnerix.yst.ui.bridge.company.studymap

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.entity.company.studymap.StudyMapDetailEntity

interface StudyMapDetailView: MvpView {
    fun showDetail(studyMapDetailEntity: StudyMapDetailEntity?)
    fun showError(message:String, code: Int)
}
