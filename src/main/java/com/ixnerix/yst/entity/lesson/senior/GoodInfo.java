/*
 * Describes a purchasable goods item with its price, sale and course counts and a bought flag. The
 * constructor sets only name and price.
 */
package com.ixnerix.yst.entity.lesson.senior;

import java.io.Serializable;

public class GoodInfo implements Serializable {
  /**
   * id : 1
   * name : 黄金国企阵营
   * price : 1000
   * sale_count : 100
   * course_count : 20
   * is_buy : 0
   */

  public static final long serialVersionUID = -912772895785169018L;
  public int id;
  public String name;
  public String price;
  public String cover;
  public int sale_count;
  public int course_count;
  public int is_buy;
  public String favorable_price;
  public String iamge;

  public GoodInfo(String name, String price) {
    this.name = name;
    this.price = price;
  }
}
