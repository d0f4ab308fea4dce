// Stands in for Realm's io.realm.RealmMigration (the real library's native parts are Android builds that cannot load here).
package io.realm;

/** Moves stored data from one schema version to the next. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
