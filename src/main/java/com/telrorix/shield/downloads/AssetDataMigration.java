package com.telrorix.shield.downloads;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

/**
 * Schema version 1 is the first stored layout of AssetData, so there is no older data to move.
 */
class AssetDataMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // Nothing to migrate up to version 1.
    }
}
