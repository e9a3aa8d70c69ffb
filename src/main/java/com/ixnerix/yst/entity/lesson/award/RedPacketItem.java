/*
 * Carries one course reward item: the object it belongs to, a speaking limit with its current
 * count, an image, a status, a description and progress text.
 */
package com.ixnerix.yst.entity.lesson.award;

/**
 * 课程奖励loading页
 */

public class RedPacketItem {
  public int object_id;
  public String object_type;
  public String object_name;
  public String speaking_decription;
  public int speaking_limit;
  public int speaking_current_count;
  public String image;
  public int status;
  public String description;
  public String progress;

  /**
   * Copies each argument into the field in the matching position. Note that decription fills
   * speaking_decription, which is separate from description.
   */
  public RedPacketItem(int objectId, String objectType, String objectName, String decription,
      int limit, int currentCount, String image, int status, String description,
      String progress) {
    this.object_id = objectId;
    this.object_type = objectType;
    this.object_name = objectName;
    this.speaking_decription = decription;
    this.speaking_limit = limit;
    this.speaking_current_count = currentCount;
    this.image = image;
    this.status = status;
    this.description = description;
    this.progress = progress;
  }

  /**
   * Sets only object_type; the counts and status stay 0 and the other strings stay null.
   */
  public RedPacketItem(String objectType) {
    this.object_type = objectType;
  }
}
