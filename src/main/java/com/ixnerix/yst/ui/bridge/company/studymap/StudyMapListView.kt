/*
 * For a StudyMapEntity list, showFlowItems and appendFlowItems take the same FlowDataEntity type,
 * and both error callbacks take a message and an Int code.
 */
package com.ixnerix.yst.ui.bridge.company.studymap

import com.hannesdorfmann.mosby.mvp.MvpView
import com.ixnerix.yst.Lemon.FlowDataEntity
import com.ixnerix.yst.entity.company.studymap.StudyMapEntity

interface StudyMapListView:MvpView {
    fun showFlowItems(flowData: FlowDataEntity<StudyMapEntity>)
    fun appendFlowItems(flowData: FlowDataEntity<StudyMapEntity>)
    fun showLoadError(message:String, code: Int)
    fun showFailure(message:String, code: Int)
}
