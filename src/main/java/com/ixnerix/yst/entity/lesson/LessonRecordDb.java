/*
 * Persists a lesson's playback record in Realm: id, title, progress string, type and task id. The
 * constructors first inject the Realm object context when the instance is a proxy. They then write
 * through the realmSet$ accessors, and toString reads through realmGet$, so a Realm proxy subclass
 * that overrides these accessors sees those reads and writes. On a plain unmanaged instance, the
 * accessors simply read and write the public fields.
 */
package com.ixnerix.yst.entity.lesson;

import io.realm.RealmObject;
import io.realm.com_ixnerix_yst_entity_lesson_LessonRecordDbRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * 课程播放记录
 */

public class LessonRecordDb extends RealmObject implements Serializable,
    com_ixnerix_yst_entity_lesson_LessonRecordDbRealmProxyInterface {
  public static final long serialVersionUID = 3474712128833104215L;
  /**
   * 课程id
   */
  public int lessonID;
  /**
   * 课程名称
   */
  public String lessonTitle;
  /**
   * 进度  视频为时间进度  文档为页码
   */
  public String lessonPosition;
  /**
   * 课程类型
   */
  public int lessonType;

  /**
   * 任务id
   */
  public int lessonTaskId;

  /**
   * Reads through realmGet$ rather than the fields, so that a managed proxy reports its stored
   * values.
   */
  @Override public String toString() {
    return "LessonRecordDb{" +
        "lessonID=" + realmGet$lessonID() +
        ", lessonTitle='" + realmGet$lessonTitle() + '\'' +
        ", lessonPosition='" + realmGet$lessonPosition() + '\'' +
        ", lessonType=" + realmGet$lessonType() +
        '}';
  }

  public LessonRecordDb() {
    // An instance created with new does not implement RealmObjectProxy, so injection is skipped. A
    // proxy gets its context here, before any setter below runs.
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  /**
   * Leaves lessonTaskId at 0; use the five-argument form when a task id applies.
   */
  public LessonRecordDb(int id, String title, String position, int type) {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    // The setters run after context injection, so a proxy's overriding setters can write into its
    // managed object.
    realmSet$lessonID(id);
    realmSet$lessonTitle(title);
    realmSet$lessonPosition(position);
    realmSet$lessonType(type);
  }

  public LessonRecordDb(int id, String title, String position, int type, int taskId) {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    realmSet$lessonID(id);
    realmSet$lessonTitle(title);
    realmSet$lessonPosition(position);
    realmSet$lessonType(type);
    realmSet$lessonTaskId(taskId);
  }

  /**
   * This is the Realm accessor pair pattern: on an unmanaged instance, each getter and setter
   * touches its public field directly.
   */
  @Override public int realmGet$lessonID() {
    return lessonID;
  }

  @Override public String realmGet$lessonPosition() {
    return lessonPosition;
  }

  @Override public int realmGet$lessonTaskId() {
    return lessonTaskId;
  }

  @Override public String realmGet$lessonTitle() {
    return lessonTitle;
  }

  @Override public int realmGet$lessonType() {
    return lessonType;
  }

  @Override public void realmSet$lessonID(int lessonID) {
    this.lessonID = lessonID;
  }

  @Override public void realmSet$lessonPosition(String lessonPosition) {
    this.lessonPosition = lessonPosition;
  }

  @Override public void realmSet$lessonTaskId(int lessonTaskId) {
    this.lessonTaskId = lessonTaskId;
  }

  @Override public void realmSet$lessonTitle(String lessonTitle) {
    this.lessonTitle = lessonTitle;
  }

  @Override public void realmSet$lessonType(int lessonType) {
    this.lessonType = lessonType;
  }
}
