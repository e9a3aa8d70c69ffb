/*
 * One medicine line within a sales task: name, end time, progress percentage, target and finished
 * money as text, a status code, and dosage, factory and unit details.
 */
package com.ixnerix.yst.entity.company.vip;

public class TaskItemInfo {
	public int id;
	public String name;
	public String endTime;

	//完成进度百分比
	public int progress;

	public String targetMoney;
	public String finishMoney;

	//状态
	public int status;
	public String dosage;
	public String factory;
	public String unit;

	/**
	 * Takes every field, in declaration order.
	 */
	public TaskItemInfo(int id, String name, String endTime, int progress, String targetMoney, String finishMoney, int status, String dosage, String factory, String unit) {
		this.id = id;
		this.name = name;
		this.endTime = endTime;
		this.progress = progress;
		this.targetMoney = targetMoney;
		this.finishMoney = finishMoney;
		this.status = status;
		this.dosage = dosage;
		this.factory = factory;
		this.unit = unit;
	}
}
