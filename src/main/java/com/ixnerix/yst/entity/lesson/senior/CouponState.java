/*
 * Holds the success and fail values for one coupon's claim state.
 */
package com.ixnerix.yst.entity.lesson.senior;

/**
 * 某个优惠券领取状态
 */
public class CouponState {
  public int success;
  public int fail;
}
