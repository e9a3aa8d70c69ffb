/*
 * Wraps a list of CommentItem entries together with total, more and version values.
 */
package com.ixnerix.yst.entity.lesson;

import java.util.List;

public class Comments {

  public int total;
  public int more;
  public String version;
  public List<CommentItem> items;
}
