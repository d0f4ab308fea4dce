// Stands in for Realm's io.realm.RealmModel (the real library's native parts are Android builds that cannot load here).
package io.realm;

/** Marks a class whose objects the store keeps. */
public interface RealmModel {
}
