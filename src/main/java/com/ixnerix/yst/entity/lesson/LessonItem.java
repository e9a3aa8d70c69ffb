/*
 * Describes one lesson in a list. Several constructors each fill a different subset of fields. The
 * boolean helpers turn the 0/1 flags, money and category name into display decisions. The class is
 * Serializable with a fixed serialVersionUID.
 */
package com.ixnerix.yst.entity.lesson;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 课程列表子项
 */
public class LessonItem implements Serializable {

  /**
   * The UID is fixed, so Java serialization does not derive a new one from the class shape.
   */
  public static final long serialVersionUID = 7304724200528919977L;
  public String title;
  public String url;
  public String thumb;
  public String tags;
  public int published;
  public int contentid;
  /**
   * url: String 分享链接或视频url
   * title：String 标题
   * contentid：int内容id
   * modeid：int 内容模型id
   * type：sting 内容模型类型缩写，如“singlegraphic(单图文)”、“links(站外链接)”、“contentdemo(内容案例)”、“livedemo(直播案例)”
   * price_enabled: int 是否红包，值为1则代表含有红包奖励，取值范围为0,1
   * category_name :String 分类
   * is_task：int 是否具有练习题，值为1则代表含有练习题信息，取值范围为0,1
   * money :float 奖金
   */
  public int modelid;
  public int material_type;
  public String type;
  public int price_enabled;
  public String category_name;
  public int is_task;
  public float money;

  /**
   * Each constructor assigns only its own subset of fields. Fields it skips keep their defaults
   * (null, 0, 0.0), so isHaveRedpacket, isTask, isShowMoney and isNewsHasTag all return false on
   * such items.
   */
  public LessonItem(String title, int systemId, int contentId, int materialType, String labelsStr,
      String newsPic) {

    this.title = title;
    this.contentid = systemId;
    this.modelid = contentId;
    this.material_type = materialType;
    this.tags = labelsStr;
    this.thumb = newsPic;
  }

  public LessonItem(int contentId, String title) {
    this.contentid = contentId;
    this.title = title;
  }

  /**
   * The no-argument constructor leaves every field at its default.
   */
  public LessonItem() {

  }

  public LessonItem(int systemId, int catId, int contentId, String title, String authors,
      String newsPic) {

    this.contentid = systemId;
    this.modelid = contentId;
    this.title = title;
    this.url = authors;
    this.thumb = newsPic;
  }

  public LessonItem(int systemId, String title, String inputTime, String url,
      int showType) {

    this.contentid = systemId;
    this.title = title;
    this.url = inputTime;
    this.thumb = url;
    this.published = showType;
  }

  /**
   * Returns true only for exactly 1; 0 or any other value means no red packet.
   */
  public boolean isHaveRedpacket() {
    return price_enabled == 1;
  }

  /**
   * Only strictly positive money is shown; 0 or a negative amount hides it.
   */
  public boolean isShowMoney() {
    return money > 0;
  }

  /**
   * 最新详情页面
   *
   * @return 是否有tag
   */
  public boolean isNewsHasTag() {
    // TextUtils.isEmpty treats null and an empty string alike, so both count as having no tag.
    return !TextUtils.isEmpty(category_name);
  }

  public boolean isTask() {
    return is_task == 1;
  }

  /**
   * The float is appended as Java prints it, so money 5 gives ￥5.0 and 12.5 gives ￥12.5.
   */
  public String getMoneyTxt() {
    return "￥" + money;
  }
}
