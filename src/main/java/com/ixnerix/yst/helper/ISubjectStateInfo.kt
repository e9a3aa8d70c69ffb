/*
 * Declares one callback that receives a list of integer states and a single state.
 */
package com.ixnerix.yst.helper

import java.util.ArrayList

/**
 * 对某道题目的状态回调
 */
interface ISubjectStateInfo {

    fun setSubjectState(states: ArrayList<Int>, state: Int)
}
