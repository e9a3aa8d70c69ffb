package com.ixnerix.yst.entity.setting.member

//vip限制实体类
public data class ViplimitsInfo(
var iconID:Int,
var des:String)
