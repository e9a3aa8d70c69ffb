/*
 * Area carrying a nullable list of child areas beneath it.
 */
package com.ixnerix.yst.entity.company.contacts

class CityEntity constructor(id: Int, name: String, var children: List<AreaEntity>?) :
    AreaEntity(
        id, name
    )
