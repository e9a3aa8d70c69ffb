// Small in-memory stand-in for Realm: the schema migration hook of a configuration. The in-memory
// store starts empty in each process, so there is never an older schema to migrate.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
