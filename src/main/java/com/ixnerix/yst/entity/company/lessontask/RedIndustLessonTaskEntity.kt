/*
 * Holds a competition-stage lesson task: its videos, its end time and the user's entry,
 * completion, prize-pool and bidding state.
 */
package com.ixnerix.yst.entity.company.lessontask

import com.ixnerix.yst.entity.setting.CourseEntity
import com.ixnerix.yst.entity.setting.CoursePriceInfoEntity

import java.io.Serializable
import java.util.ArrayList

/**
 * The status flags use 1 and 0 as noted below, and price_info groups the purchase, prize and
 * last-bid details.
 */
data class RedIndustLessonTaskEntity(

		var status: Int,
		var thumb: String,
		var id: Int,
		var title: String,
		var desc: String,
		// 赛段中的视频
		var items: ArrayList<CourseEntity>,
		var end_time: Int,

		// 是否参赛  1:已参赛 0:未参赛
		var industry_status: Int,
		// 赛段视频是否完成  1:已完成 0:未完成
		var industry_com_status: Int,
		// 奖金池
		var industry_pid: Int,
		// 下次出价
		var industry_l_m_price: Int,
		// 是否显示红点 1:显示 0:不显示
		var isluckymoney: Int,
		// 购买视频的信息(是否购买了，中奖信息，上次出价等等)
		var price_info: CoursePriceInfoEntity
): Serializable
