/*
 * Sales task detail with start and end dates, a progress percentage, target, finished and
 * remaining money as text, a status code and a list of per-medicine task items.
 */
package com.ixnerix.yst.entity.company.vip;

import java.util.List;

public class TaskDetailInfo {

	public int id;
	public String name;

	public String startTime;
	public String endTime;
	//完成进度百分比
	public int progress;
	public String targetMoney;
	public String finishMoney;

	//剩余销售额
	public String surplusMoney;
	//任务状态
	public int status;

	public List<TaskItemInfo> medicines;

	/**
	 * Leaves medicines null until assigned; surplusMoney is the last argument, after status,
	 * unlike the field order.
	 */
	public TaskDetailInfo(int id, String name, String startTime, String endTime, int progress, String targetMoney, String finishMoney, int status, String surplusMoney) {
		this.id = id;
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.progress = progress;
		this.targetMoney = targetMoney;
		this.finishMoney = finishMoney;
		this.status = status;
		this.surplusMoney = surplusMoney;
	}
}
