/*
 * Open serializable base holding an id and a name; city and province extend it.
 */
package com.ixnerix.yst.entity.company.contacts

import java.io.Serializable

open class AreaEntity
constructor(var id: Int, var name: String) : Serializable
