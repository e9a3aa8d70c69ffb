package com.ixnerix.yst.entity

/**
 * Several names here share one string, so search by value too.
 */
object ApiConfig {
    val Api_Start = "start"
    /**
     * Same value as API_NEW_COURSE; changing only one makes them differ.
     */
    val Api_Newcourse = "newcourse"
    val Api_Course = "course"
    val Api_Article = "article"
    val Api_Feedback = "feedback"
    val Api_Member = "member"
    val Api_Company = "company"
    /**
     * Same value as Api_CourseTask; changing only one makes them differ.
     */
    val Api_Course_Task = "coursetask"
    val Api_Contact = "contact"
    val Api_Department = "department"
    val Api_Analytics = "analytics"
    val API_MEDICINE_TASK = "medicinetask"
    val IM_MESSAGE = "im"
    val API_SPEAK = "speaking"
    val API_TASKCENTER = "taskcenter"
    val API_DISCOVER = "discover"
    val API_ORDER = "order"
    val API_NEW_COURSE = "newcourse"

    val API_SEARCH = "search"
    val API_EXAM = "exam"
    val API_SETTLED = "settled"// 留存相关
    val Api_LuckyMoney = "luckymoney"//钱包相关
    val Api_CourseTask = "coursetask"// 带练功房标签的课程详情
    val Api_LearnMap = "learnmap"//学习地图
    val Api_Practice = "practice"// 选择考试内容
    val Api_Flowing = "flowing" //成长
    val Api_Erporder = "erporder" //销货单
    val Api_Saletask = "saletask" //销售任务
    val Api_Customer = "customer" //客户
    val Api_Promote = "promote" //学授营
    val Api_Check = "check"//核对商品
    val Api_Pharmacist = "pharmacist" //售药师
    val Api_Coupon = "coupon" //优惠券
    val Api_Teaching = "teaching" //教练
    val Api_Message = "message" //消息
}
