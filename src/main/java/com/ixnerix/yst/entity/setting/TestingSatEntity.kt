package com.ixnerix.yst.entity.setting

/**
 * 场景描述：用户的多版测试信息
 */
data class TestingSatEntity(var fullscore: Int, //满分
                            var pass: Int, //通过
                            var failed: Int,
                            var total: Int,
                            var version: String //版本
)
