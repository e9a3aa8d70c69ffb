/*
 * Stores a search term and the time it was added in Realm. The constructors follow the same
 * pattern as LessonRecordDb: inject the proxy context first, then set values through realmSet$, so
 * a proxy subclass receives the writes.
 */
package com.ixnerix.yst.entity.lesson;

import io.realm.RealmObject;
import io.realm.com_ixnerix_yst_entity_lesson_SearchEntityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 搜索类
 */
public class SearchEntity extends RealmObject
    implements com_ixnerix_yst_entity_lesson_SearchEntityRealmProxyInterface {
  public String title;
  public long addTime;

  /**
   * The one-argument form records addTime as 0, the same as the no-argument constructor.
   */
  public SearchEntity(String title) {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    realmSet$addTime(0L);
    realmSet$title(title);
  }
  public SearchEntity(String title,long time) {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    realmSet$addTime(0L);
    realmSet$title(title);
    realmSet$addTime(time);
  }

  /**
   * The no-argument form leaves title null.
   */
  public SearchEntity() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    realmSet$addTime(0L);
  }

  @Override public long realmGet$addTime() {
    return addTime;
  }

  @Override public String realmGet$title() {
    return title;
  }

  @Override public void realmSet$addTime(long addTime) {
    this.addTime = addTime;
  }

  @Override public void realmSet$title(String title) {
    this.title = title;
  }
}
