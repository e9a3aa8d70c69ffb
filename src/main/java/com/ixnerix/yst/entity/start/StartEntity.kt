package com.ixnerix.yst.entity.start

import java.io.Serializable

/**
 * 说明:欢迎页接口实体类
 */
data class StartEntity(var version : Version?, var launch : Launch?) : Serializable
