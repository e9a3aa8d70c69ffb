package com.ixnerix.yst.entity.setting

import java.io.Serializable

/**
 * 场景描述： 体现列表的数据
 */
data class  ExtractDetailEntity(var title: String,//标题
                                var draw: String, //提现金额
                                var balance: String,//余额
                                var time: String, //时间
                                var drawno:String
) :Serializable
