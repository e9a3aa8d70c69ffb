/*
 * Represents one coupon: its amount, spending threshold, type and validity dates.
 */
package com.ixnerix.yst.entity.lesson.senior;

/**
 * 优惠券实体
 */
public class CouponItemInfo {
  public String threshold;
  public int id;
  public int type;
  public String name;
  public String type_description;
  public String money;
  public String start_date;
  public String end_date;

  /**
   * Builds the label from money and threshold, not from type_description. Money 10 and threshold
   * 100 give ￥10,满100可用, and a null value prints as null.
   */
  public String getTypeDescription() {
    return "￥" + money + ",满" + threshold + "可用";
  }

  public CouponItemInfo(String type_description) {
    this.type_description = type_description;
  }
}
