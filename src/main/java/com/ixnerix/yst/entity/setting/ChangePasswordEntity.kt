/*
 * Serializable data class wrapping a single user token string value.
 */
package com.ixnerix.yst.entity.setting

import java.io.Serializable

data class ChangePasswordEntity (

        var usertoken:String):Serializable
