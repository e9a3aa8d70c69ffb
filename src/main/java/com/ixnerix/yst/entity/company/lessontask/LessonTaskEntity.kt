/*
 * Holds one lesson task and its courses as serializable data.
 */
package com.ixnerix.yst.entity.company.lessontask

import com.ixnerix.yst.entity.setting.CourseEntity

import java.io.Serializable
import java.util.ArrayList

/**
 * Equality and copy cover all six fields, the items list included.
 */
data class LessonTaskEntity(

		var status: Int,
		var thumb: String,
		var id: Int,
		var title: String,
		var desc: String,
		var items: ArrayList<CourseEntity>
): Serializable
