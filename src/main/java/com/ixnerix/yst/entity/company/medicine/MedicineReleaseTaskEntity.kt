/*
 * Carries a single taskid as a serializable value.
 */
package com.ixnerix.yst.entity.company.medicine

import java.io.Serializable

data class MedicineReleaseTaskEntity(var taskid: Int) : Serializable
