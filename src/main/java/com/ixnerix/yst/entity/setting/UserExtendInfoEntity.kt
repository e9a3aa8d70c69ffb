/*
 * Carries a user's extended account data (level, credit, balance, medals, sign-in and VIP state)
 * as a serializable value, with accessors that normalize raw fields and turn numeric flags into
 * booleans.
 */
package com.ixnerix.yst.entity.setting

import android.text.TextUtils

import com.ixnerix.yst.entity.company.MenuItemEntity
import com.ixnerix.yst.entity.setting.grade.MineMedalEntity

import java.io.Serializable
import java.util.ArrayList

import yst.vodjk.library.utils.ListUtils
data class UserExtendInfoEntity(
        var level: Int,
        var credit: Int,//积分
        var coupon_count: Int, //优惠券
        var money_balance: String,//账号余额
        var product_count: Int,
        var growth: Int,//成长值
        var update_left: Int,//升级还需
        var accelerate:Float,      //加速倍数
        var is_sign:Int,           //插入判断是否签到     1已经签到
        var medal:ArrayList<MineMedalEntity>,  //勋章
        var sign: MenuItemEntity,
        var my_product: MenuItemEntity,
        var my_credit: MenuItemEntity,
        var vip: Vip
) : Serializable {

    /**
     * The getter ignores the backing field and returns medal, or null when ListUtils reports it
     * empty.
     */
    var getMeadal: ArrayList<MineMedalEntity>? = null
    get() {
        if(ListUtils.isEmpty(medal)){
            return  null
        }
        return  medal
    }


    /**
     * The getter ignores the backing field and reads money_balance, giving "" when it is empty.
     */
    var getMoneyBalance=""
      get() {
          if(TextUtils.isEmpty(money_balance)){
              return ""
          }
          return  money_balance
      }




    /**
     * "12.5" gives 12.5f, while "" or non-numeric text throws and yields 0.0f.
     */
    fun getRedpacketNum() :Float{
     return  try {
    return    money_balance.toFloat()
     }catch (e:Exception){
         0.0f
     }

    }


   /**
    * Only a multiplier above 1 counts, so 1.0 means no acceleration.
    */
   fun isAccelerating(): Boolean {
         if(accelerate>1){
             return true
         }
        return false
    }


    fun isHadSignIn(): Boolean {
        if(is_sign==1){
            return true
        }
        return false
    }

    data class Vip(
            var is_vip: Int,
            var expire_time: String
    ): Serializable{


        fun isVip(): Boolean {
           if(is_vip==1){
               return true
           }else{
               return false
           }

        }

        /**
         * Any nonzero is_vip passes here, so 2 passes this check but fails isVip.
         */
        fun isVipOrSVip():Boolean{
            if(is_vip==0){
                return false
            }else{
                return true
            }
        }

    }

}
