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
    /** 手机通讯录是否显示添加状态（企业通讯录添加员工）；H5 选择手机联系人时为 false，点击即选中 */
    val selectMode get() = isHybridActive
    /** 部门联系人列表是否进入联系人详情；H5 选择企业联系人时为 false，点击即选中 */
    val isNeedContactDetail get() = isHybridActive
    /** 门店联系人列表是否进入联系人详情；H5 选择企业联系人时为 false，点击即选中 */
    val isDefaultShopDetail get() = isHybridActive
    /** 选择位置后是否截取地图 */
    @JvmField
    var isScreenShotMap = false

    /** HybridActivity 打开时写 false，关闭时写 true：为 true 时通讯录按原生界面（非 H5 选择）使用 */
    @JvmField
    var isHybridActive = true
}
