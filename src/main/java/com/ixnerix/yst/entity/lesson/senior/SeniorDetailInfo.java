/*
 * Gathers the data for an intermediate series course detail: price and cover, a preview image or
 * video, live lessons, discount tiers, catalog, practice sets and goods, plus coupon and purchase
 * state. The helper methods turn its integer fields into booleans. Each helper is true only for
 * one exact flag value or a positive count.
 */
package com.ixnerix.yst.entity.lesson.senior;

import com.ixnerix.yst.entity.company.LiveLessonEntity;
import com.ixnerix.yst.entity.lesson.video.SeriesLessonItemEntity;
import com.ixnerix.yst.entity.lesson.video.VideoInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 中级系列课详情实体
 */

public class SeniorDetailInfo implements Serializable {

  /**
   * id : 7
   * name : 中级营销案例特训课
   * price : 7000
   * show_type : 1
   * coupon_status : 0
   * favorable : []
   * cataLog : []
   * prictices : [{"id":9,"name":"中级课程练习2","limit_time":1,"is_common":0,"use_times":0,"status":1,"study_score_status":1,"study_score_desc":"该课程的试题35人正确率超过20%","top_grad_desc":"营销技能TOP20%","type":1,"bind_class":"1,3","created_time":1498359619},{"id":8,"name":"中级课程练习1","limit_time":2,"is_common":0,"use_times":0,"status":1,"study_score_status":1,"study_score_desc":"该课程的试题35人正确率超过20%","top_grad_desc":"营销技能TOP20%","type":1,"bind_class":"1,3","created_time":1498356431}]
   * coupon_total_money : 0
   * coupon_description :
   * is_buy : 0
   */

  public static final long serialVersionUID = 3881862621186795728L;
  public int id;
  public String name;
  public String price;
  public String cover;
  public int show_type;
  public String show_image;
  public int coupon_status;
  public String coupon_total_money;
  public String coupon_description;
  public int is_buy;
  public VideoInfo show_video;
  public List<LiveLessonEntity> lives;
  public List<FavorableInfo> favorable;
  public List<SeriesLessonItemEntity> cataLog;
  public List<SeniorPraticeInfo> prictices;
  public List<GoodInfo> goods_items;
  public int course_id;
  public int not_buy_count;
  public String end_time;
  public String favorable_price;
  public boolean isFromDiscount;
  public String introduce;

  /**
   * Returns true only when is_buy is exactly 1; 0 or any other value reads as not bought.
   */
  public boolean isBuyed() {
    return is_buy == 1;
  }

  /**
   * A show_type of 1 means the picture type; every other value returns false.
   */
  public boolean isPictureType() {
    return show_type == 1;
  }

  /**
   * A coupon_status of 1 means the coupon has been taken; any other value returns false.
   */
  public boolean isGetedTicket() {
    return coupon_status == 1;
  }

  /**
   * Requires a strictly positive not_buy_count; zero or a negative count gives false.
   */
  public boolean isHaveNotBuyCount() {
    return not_buy_count > 0;
  }
}
