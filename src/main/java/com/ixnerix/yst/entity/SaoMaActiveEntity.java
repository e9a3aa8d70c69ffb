package com.ixnerix.yst.entity;

import java.io.Serializable;

/**
 * 签到实体
 */
public class SaoMaActiveEntity implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    public static final long serialVersionUID = 3030096593276480464L;

    public String title;  // 活动标题
    public String address;  // 签到地点
    public String sdate;  // 签到日期
    public String start_time;  // 开始时间
    public String end_time;  // 结束时间
    public int user_id;  // 创建者ID
    public String updated;
    public String teacher;  // 老师 嘉宾
    public String intr;   // 简介
    public int online_type; //线上 线下
    public int company_id;  // 企业ID
    public int id;  // 活动ID
    public int signin_type; //签到方式
    public double signin_range;
    public float signin_x;
    public float signin_y;

}
