// Stands in for Realm's io.realm.Realm (the real library's native parts are Android builds that cannot load here).
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-memory object store. Objects handed out by createObject and queries are the stored ones,
 * so setters called on them change the store; copyFromRealm gives a detached copy. Each instance
 * counts as open until it is closed.
 */
public class Realm implements Closeable {

    /** One store per database file path, as the real library keeps one file per configuration. */
    private static final Map<String, Map<Class<?>, List<Object>>> stores = new HashMap<>();
    static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Integer> openInstances = new HashMap<>();

    final Map<Class<?>, List<Object>> tables;
    private final String path;
    private boolean closed;

    private Realm(String path) {
        this.tables = stores.computeIfAbsent(path, p -> new HashMap<>());
        this.path = path;
        openInstances.merge(path, 1, Integer::sum);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("No default configuration: call Realm.setDefaultConfiguration first");
        }
        return new Realm(defaultConfiguration.path);
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /** The instances of the configuration's store that are open. */
    public static synchronized int getGlobalInstanceCount(RealmConfiguration configuration) {
        return openInstances.getOrDefault(configuration.path, 0);
    }

    @Override
    public void close() {
        synchronized (Realm.class) {
            if (!closed) {
                closed = true;
                openInstances.merge(path, -1, Integer::sum);
            }
        }
    }

    public void executeTransaction(Transaction transaction) {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
        synchronized (tables) {
            transaction.execute(this);
        }
    }

    List<Object> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            synchronized (tables) {
                table(clazz).add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " needs a no-argument constructor", e);
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(object));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
