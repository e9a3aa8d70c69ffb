/*
 * Holds WeChat account fields with empty defaults and a "0.0" balance; it is Serializable, and the
 * three-argument constructor leaves openid empty.
 */
package com.ixnerix.yst.entity.setting.member

import java.io.Serializable

class WechatInfo:Serializable {
    var openid: String=""
    var nickname: String=""
    var avatar: String=""
    var balance: String="0.0"

    constructor(){}

    constructor(nickname:String,avatar:String,balance:String){
        this.nickname=nickname
        this.avatar=avatar
        this.balance=balance

    }
}
