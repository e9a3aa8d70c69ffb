// Small in-memory stand-in for Realm: the type a RealmMigration receives; the in-memory store has
// no stored schema, so nothing here is called.
package io.realm;

public class DynamicRealm {
}
