/*
 * Top level of the area tree: an area with nullable child cities.
 */
package com.ixnerix.yst.entity.company.contacts

class ProvinceEntity constructor(id: Int, name: String, var children: List<CityEntity>?) :
    AreaEntity(
        id, name
    )
