/*
 * Carries one medicine's id, name, thumb and image as a serializable value.
 */
package com.ixnerix.yst.entity.company.medicine

import java.io.Serializable

data class MedicineEntity(var id: Int, var name: String, var thumb: String, var image: String) : Serializable
