// Generated per app by Realm's annotation processor in a normal build: the accessors of the
// stored fields of ExerciseExamEntity, which the entity implements.
package io.realm;

import com.ixnerix.yst.entity.company.simulate.OptionEntity;
import com.ixnerix.yst.entity.company.simulate.UserAnswerEntity;

/**
 * Each stored field of the exam entity has a realmGet$/realmSet$ pair. The options are a RealmList
 * of OptionEntity and userAnswer links a single UserAnswerEntity; the rest are plain int, String
 * or float values.
 */
public interface com_ixnerix_yst_entity_company_simulate_ExerciseExamEntityRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int value);
    int realmGet$type();
    void realmSet$type(int value);
    int realmGet$subject_group_id();
    void realmSet$subject_group_id(int value);
    String realmGet$description();
    void realmSet$description(String value);
    String realmGet$image();
    void realmSet$image(String value);
    String realmGet$explain();
    void realmSet$explain(String value);
    String realmGet$correct();
    void realmSet$correct(String value);
    String realmGet$update_time();
    void realmSet$update_time(String value);
    RealmList<OptionEntity> realmGet$options();
    void realmSet$options(RealmList<OptionEntity> value);
    UserAnswerEntity realmGet$userAnswer();
    void realmSet$userAnswer(UserAnswerEntity value);
    float realmGet$image_width();
    void realmSet$image_width(float value);
    float realmGet$image_height();
    void realmSet$image_height(float value);
}
