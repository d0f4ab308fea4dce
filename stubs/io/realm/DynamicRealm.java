// Stands in for Realm's io.realm.DynamicRealm (the real library's native parts are Android builds that cannot load here).
package io.realm;

/** The schema-less view a migration receives; no member is called on it. */
public class DynamicRealm {
}
