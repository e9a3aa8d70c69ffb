/*
 * Pairs a list of medicine entities with an overtime flag; isOverTime is true only when over_time
 * is 1.
 */
package com.ixnerix.yst.entity.company.teaching;

import com.ixnerix.yst.entity.company.medicine.MedicineEntity;

import java.util.List;

public class AssignedlistInfo {

	public int over_time;
	public List<MedicineEntity> items;

	public boolean isOverTime() {
		return over_time == 1;
	}
}
