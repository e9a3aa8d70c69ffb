/*
 * Serializable version data whose nullable android field holds Android-specific update details in
 * a nested data class.
 */
package com.ixnerix.yst.entity.start

import java.io.Serializable

/**
 * 说明:版本信息
 */
data class Version(var android : Android?):Serializable{

    /**
     * All fields here are non-null types, unlike the nullable android reference that wraps them.
     */
    data class Android(var update:String,
                       var constraint:Boolean,
                       var version:String,
                       var url:String,
                       var desc:String,
                       var force_version:String,
                       var force_desc:String):Serializable
}
