// Stands in for Realm's io.realm.RealmResults (the real library's native parts are Android builds that cannot load here).
package io.realm;

import java.util.AbstractList;
import java.util.List;

/** The stored objects a query matched, in insertion order. */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> items;

    RealmResults(Realm realm, Class<E> clazz, List<E> items) {
        this.realm = realm;
        this.clazz = clazz;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Deletes the first match from the store; false when there is none. */
    public boolean deleteFirstFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        E first = items.remove(0);
        synchronized (realm.tables) {
            realm.table(clazz).removeIf(o -> o == first);
        }
        return true;
    }
}
