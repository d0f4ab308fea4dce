// Stands in for Realm's io.realm.RealmConfiguration (the real library's native parts are Android builds that cannot load here).
package io.realm;

import java.io.File;

/**
 * Names the store ("default.realm" in the files folder). Its schema settings are taken and not kept: a
 * migration runs only over data stored by an older schema, which a store kept in memory never holds.
 */
public class RealmConfiguration {

    final String path;

    private RealmConfiguration(Builder builder) {
        path = builder.path;
    }

    public static class Builder {
        private final String path;

        public Builder() {
            path = new File(Realm.filesDir, "default.realm").getPath();
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
