// Small in-memory stand-in for Realm: marks the field whose value keeps one stored object per
// value (insertOrUpdate and copyToRealmOrUpdate replace the object with the same value).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
