/*
 * Gathers read-only strings that name API sections in one singleton, so every caller shares the
 * same values. None is declared const, so each one is read through a property getter rather than
 * inlined.
 */
package com.ixnerix.yst.entity

object ApiConfig {
    val api_Start = "start"
    val api_Newcourse = "newcourse"
    val api_Course = "course"
    val api_Article = "article"
    val api_Feedback = "feedback"
    val api_Member = "member"
    val api_Company = "company"
    /**
     * Same value as api_CourseTask; changing only one makes them differ.
     */
    val api_Course_Task = "coursetask"
    val api_Contact = "contact"
    val api_Department = "department"
    val api_Analytics = "analytics"
    val API_MEDICINE_TASK = "medicinetask"
    val IM_MESSAGE = "im"
    val API_SPEAK = "speaking"
    val API_TASKCENTER = "taskcenter"
    val API_DISCOVER = "discover"
    val API_ORDER = "order"
    /**
     * Holds the same text as api_Newcourse, so editing only one of them makes the two differ.
     */
    val API_NEW_COURSE = "newcourse"

    val API_SEARCH = "search"
    val API_EXAM = "exam"
    val API_SETTLED = "settled"// 留存相关
    val api_LuckyMoney = "luckymoney"//钱包相关
    val api_CourseTask = "coursetask"// 带练功房标签的课程详情
    val api_LearnMap = "learnmap"//学习地图
    val api_Practice = "practice"// 选择考试内容
    val api_Flowing = "flowing" //成长
    val api_Erporder = "erporder" //销货单
    val api_Saletask = "saletask" //销售任务
    val api_Customer = "customer" //客户
    val api_Promote = "promote" //学授营
    val api_Check = "check"//核对商品
    val api_Pharmacist = "pharmacist" //售药师
    val api_Coupon = "coupon" //优惠券
    val api_Teaching = "teaching" //教练
    /**
     * This is a separate string from IM_MESSAGE, which holds a different value.
     */
    val api_Message = "message" //消息
}
