// Generated per app by Realm's annotation processor in a normal build: the accessors of the
// stored fields of LessonRecordDb, which the entity implements.
package io.realm;

public interface com_ixnerix_yst_entity_lesson_LessonRecordDbRealmProxyInterface {
    int realmGet$lessonID();
    void realmSet$lessonID(int value);
    String realmGet$lessonPosition();
    void realmSet$lessonPosition(String value);
    int realmGet$lessonTaskId();
    void realmSet$lessonTaskId(int value);
    String realmGet$lessonTitle();
    void realmSet$lessonTitle(String value);
    int realmGet$lessonType();
    void realmSet$lessonType(int value);
}
