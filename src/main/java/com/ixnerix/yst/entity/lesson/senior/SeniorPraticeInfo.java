/*
 * Holds one practice set: its id, name, time limit, status, score text, type and image. It also
 * holds progress numbers: current position, subject counts, wrong count and grade. The constructor
 * fills every field except grade, which stays 0.
 */
package com.ixnerix.yst.entity.lesson.senior;

import java.io.Serializable;

public class SeniorPraticeInfo implements Serializable {
  /**
   * id : 4
   * name : dfdddddddddddddddddddddddd
   * limit_time : 1
   * is_common : 0
   * use_times : 0
   * status : 1
   * study_score_status : 1
   * study_score_desc : 该课程的试题43人正确率超过20%
   * top_grad_desc : 营销技能TOP40%
   * type : 1
   * bind_class : 1,3
   * created_time : 1495442230
   */

  public static final long serialVersionUID = 8985935327446056424L;
  public int id;
  public String name;
  public int limit_time;
  public String create_time;
  public int status;
  public int study_score_status;
  public String study_score_desc;
  public int type;
  public String image;
  public int subject_num;
  public int current;
  public int wrong_num;
  public int grade;
  public int subject_total;

  /**
   * The argument order differs from the field order. current, subject_num and wrong_num come
   * before createTime, and subjectTotal comes after image, so callers must match positions
   * carefully.
   */
  public SeniorPraticeInfo(int id, String name, int current, int subject_num, int wrong_num,
      String createTime, String image, int subjectTotal, int limit_time, int status,
      int study_score_status, String study_score_desc, int type) {
    this.id = id;
    this.name = name;
    this.current = current;
    this.subject_num = subject_num;
    this.wrong_num = wrong_num;
    this.create_time = createTime;
    this.image = image;
    this.subject_total = subjectTotal;
    this.limit_time = limit_time;
    this.status = status;
    this.study_score_status = study_score_status;
    this.study_score_desc = study_score_desc;
    this.type = type;
  }
}
