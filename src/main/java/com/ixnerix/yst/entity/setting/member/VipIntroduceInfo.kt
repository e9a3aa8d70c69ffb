package com.ixnerix.yst.entity.setting.member

//vip介绍实体类
public data class VipIntroduceInfo(
var title:String,
var introduce:String,
var titleBg:Int,
var bgId:Int)
