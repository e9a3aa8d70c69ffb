package com.ixnerix.yst.entity.company.simulate

import java.io.Serializable

/**
 * 描述：错题对象
 *
 */
class WrongSubjectsEntity(var items: ArrayList<Int>, var version: String) : Serializable
