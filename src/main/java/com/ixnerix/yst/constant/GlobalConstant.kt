package com.ixnerix.yst.constant

/**
 * 全局常量
 */
object GlobalConstant {
    /** MobSDK（分享）的 AppKey / AppSecret */
    const val MOB_APP_KEY = "YOUR_MOB_APP_KEY"
    const val MOB_APP_SECRET = "YOUR_MOB_APP_SECRET"

    /** ResetPasswordActivityKt 的 "type"：修改密码 / 忘记密码重置 */
    const val TYPE_CHANGE_PASSWORD = "change"
    const val Type_Reset_Password = "reset"

    /** 验证码类型：短信文字 / 语音 */
    const val Code_Type_Txt = "txt"
    const val Code_Type_Voice = "voice"

    /** 搜索页是否可用 */
    const val enabled = false
    /** 通讯录是否为选择模式 */
    const val selectMode = false
    /** 部门联系人列表是否进入联系人详情 */
    const val isNeedContactDetail = false
    /** 门店联系人列表是否进入联系人详情 */
    const val isDefaultShopDetail = true
    /** 选择位置后是否截取地图 */
    @JvmField
    var isScreenShotMap = false

    /** 是否处于混合应用(H5)界面，HybridActivity 写入 */
    @JvmField
    var isHybridActive = false
}
