// Stands in for Realm's io.realm.RealmObject (the real library's native parts are Android builds that cannot load here).
package io.realm;

/** Base class of stored model classes. */
public abstract class RealmObject implements RealmModel {
}
