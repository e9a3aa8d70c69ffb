/*
 * Summarizes a series course for a list: name, cover, sale and not-bought counts, discount tiers
 * and a bought flag. The constructor sets only the name.
 */
package com.ixnerix.yst.entity.lesson.senior;

import java.util.List;

public class SeniorItemInfo {
  public int id;
  public String name;
  public List<FavorableInfo> favorable;
  public int sale_count;
  public int not_buy_count;
  public String cover;
  public int is_buy;
  public SeniorItemInfo(String title) {
    this.name = title;
  }



}
