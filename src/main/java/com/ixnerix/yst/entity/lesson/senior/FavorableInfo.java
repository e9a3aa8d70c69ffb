/*
 * Describes one discount tier: a reach threshold and the discount that applies at it.
 */
package com.ixnerix.yst.entity.lesson.senior;

import java.io.Serializable;

/**
 * 优惠类
 */

public class FavorableInfo implements Serializable {
  /**
   * reach : 3
   * discount : 98.00
   */
  public static final long serialVersionUID = -8456753698444635445L;
  public int reach;
  public float discount;

  /**
   * The discount is taken as an int and widened to float, so a value such as 98.5 cannot be passed
   * here.
   */
  public FavorableInfo(int reach, int discount) {
    this.reach = reach;
    this.discount = discount;
  }
}
