// Stands in for Realm's io.realm.RealmQuery (the real library's native parts are Android builds that cannot load here).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/** Filters the stored objects of one class by field values; null matches null. */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = field(fieldName);
        conditions.add(o -> Objects.equals(read(field, o), value));
        return this;
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        Field field = field(fieldName);
        List<String> allowed = Arrays.asList(values);
        conditions.add(o -> allowed.contains(read(field, o)));
        return this;
    }

    /** Matches in insertion order. */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        // Any thread may query under this lock; Realm throws when a query is used off its Realm
        // instance's thread.
        synchronized (realm.tables) {
            for (Object o : realm.table(clazz)) {
                if (conditions.stream().allMatch(c -> c.test(o))) {
                    matches.add((E) o);
                }
            }
        }
        // A fixed copy here, whereas Realm's RealmResults are live and show later writes.
        return new RealmResults<>(realm, clazz, matches);
    }

    private Field field(String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Look in the superclass.
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    private static Object read(Field field, Object o) {
        try {
            return field.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
