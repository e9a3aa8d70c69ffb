/*
 * Wraps a single content string as a serializable value.
 */
package com.ixnerix.yst.entity.company.medicine

import java.io.Serializable

data class MedicineJudgeDescEntity(var content: String) : Serializable
