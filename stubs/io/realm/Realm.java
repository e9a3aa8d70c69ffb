// Small in-memory stand-in for Realm (the served AAR only ships Android native libraries that
// can't load on this JVM). Each configuration name has one store per process, kept in memory:
// written objects are copied in (fields read by reflection; linked objects are stored as their own
// objects, and links to a deleted or replaced object follow it) and come back from later queries; a
// @PrimaryKey field keeps one object per key value.
// Writes happen inside a transaction; cancelling it restores the store as it was.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<String, Store> STORES = new HashMap<>();
    private static final ThreadLocal<Map<String, Realm>> THREAD_INSTANCES = new ThreadLocal<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final Store store;
    private boolean inTransaction;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        String name = configuration.getRealmFileName();
        Store store = STORES.get(name);
        if (store == null) {
            store = new Store();
            store.schemaVersion = configuration.getSchemaVersion();
            STORES.put(name, store);
        } else if (configuration.getSchemaVersion() < store.schemaVersion) {
            throw new IllegalArgumentException("Provided schema version " + configuration.getSchemaVersion()
                    + " is less than last set version " + store.schemaVersion + ".");
        } else if (configuration.getSchemaVersion() > store.schemaVersion) {
            if (configuration.getMigration() == null) {
                throw new IllegalStateException("Migration is required: schema version "
                        + store.schemaVersion + " -> " + configuration.getSchemaVersion());
            }
            // The migration gets an empty DynamicRealm here, so it can read or change nothing; in
            // Realm it gets the stored schema and data to migrate.
            configuration.getMigration().migrate(new DynamicRealm(), store.schemaVersion, configuration.getSchemaVersion());
            store.schemaVersion = configuration.getSchemaVersion();
        }
        // One instance per thread and store, as each thread has its own transaction state.
        Map<String, Realm> instances = THREAD_INSTANCES.get();
        if (instances == null) {
            instances = new HashMap<>();
            THREAD_INSTANCES.set(instances);
        }
        // Realm throws when an instance or its objects are used from a thread other than the one
        // that opened it; this stub has no such check, so a Realm handed to another thread keeps
        // working.
        Realm realm = instances.get(name);
        if (realm == null || realm.store != store) {
            realm = new Realm(store);
            instances.put(name, realm);
        }
        return realm;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.lock.lock();
        synchronized (store) {
            store.backup = new LinkedHashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> table : store.tables.entrySet()) {
                store.backup.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.backup = null;
        }
        inTransaction = false;
        store.lock.unlock();
    }

    public void cancelTransaction() {
        checkInTransaction();
        synchronized (store) {
            for (List<RealmModel> table : store.tables.values()) {
                for (RealmModel object : table) {
                    markRemoved(object);
                }
            }
            for (List<RealmModel> table : store.backup.values()) {
                for (RealmModel object : table) {
                    if (object instanceof RealmObject) {
                        ((RealmObject) object).removed = false;
                    }
                }
            }
            store.tables = store.backup;
            store.backup = null;
        }
        inTransaction = false;
        store.lock.unlock();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public void insert(RealmModel object) {
        store(object, false);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            store(object, false);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        store(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            store(object, true);
        }
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return store(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store(object, true);
    }

    /**
     * Any object is copied here, whether stored or not; Realm throws an IllegalArgumentException
     * when asked to copy an object that is not a valid managed object.
     */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return copy(object, null);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object, null));
        }
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        synchronized (store) {
            List<RealmModel> table = store.tables.remove(clazz);
            if (table != null) {
                for (RealmModel object : table) {
                    markRemoved(object);
                    relink(object, null);
                }
            }
        }
    }

    /** The stored objects of a class, as they are now. */
    List<RealmModel> rows(Class<?> clazz) {
        synchronized (store) {
            List<RealmModel> table = store.tables.get(clazz);
            return table == null ? new ArrayList<RealmModel>() : new ArrayList<>(table);
        }
    }

    void remove(RealmModel object) {
        checkInTransaction();
        synchronized (store) {
            List<RealmModel> table = store.tables.get(object.getClass());
            if (table != null) {
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == object) {
                        table.remove(i);
                        markRemoved(object);
                        relink(object, null);
                        return;
                    }
                }
            }
        }
    }

    private <E extends RealmModel> E store(E object, boolean update) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        E managed = copy(object, this);
        Field key = primaryKey(object.getClass());
        synchronized (store) {
            List<RealmModel> table = store.tables.get(object.getClass());
            if (table == null) {
                table = new ArrayList<>();
                store.tables.put(object.getClass(), table);
            }
            if (key != null) {
                Object keyValue = get(key, object);
                for (int i = 0; i < table.size(); i++) {
                    Object stored = get(key, table.get(i));
                    if (stored == null ? keyValue == null : stored.equals(keyValue)) {
                        if (!update) {
                            throw new IllegalArgumentException("Primary key value already exists: " + keyValue
                                    + " ('" + object.getClass().getSimpleName() + "')");
                        }
                        RealmModel old = table.set(i, managed);
                        markRemoved(old);
                        relink(old, managed);
                        return managed;
                    }
                }
            }
            table.add(managed);
        }
        return managed;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static void markRemoved(RealmModel object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).removed = true;
        }
    }

    /** Copies an object with its linked objects and lists; owner is the Realm of the copy, or null. */
    @SuppressWarnings("unchecked")
    private static <E> E copy(E object, Realm owner) {
        if (object == null) {
            return null;
        }
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Field field : fields(object.getClass())) {
                field.set(copy, copyValue(field.get(object), owner));
            }
            if (copy instanceof RealmObject) {
                ((RealmObject) copy).realm = owner;
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object copyValue(Object value, Realm owner) {
        if (value instanceof RealmModel) {
            return owner == null ? copy(value, null) : owner.link((RealmModel) value);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<Object>) value) {
                list.add(item instanceof RealmModel ? copyValue(item, owner) : item);
            }
            return list;
        }
        return value;
    }

    /** A linked object written with its parent is a stored object of its own (kept if it already is one). */
    private RealmModel link(RealmModel object) {
        synchronized (store) {
            List<RealmModel> table = store.tables.get(object.getClass());
            if (table != null) {
                for (RealmModel row : table) {
                    if (row == object) {
                        return object;
                    }
                }
            }
        }
        return store(object, true);
    }

    /** Points every link to a deleted or replaced object at its replacement; lists drop a deleted one. */
    @SuppressWarnings("unchecked")
    private void relink(RealmModel old, RealmModel replacement) {
        for (List<RealmModel> table : store.tables.values()) {
            for (RealmModel row : table) {
                for (Field field : fields(row.getClass())) {
                    Object value = get(field, row);
                    if (value == old) {
                        try {
                            field.set(row, replacement);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    } else if (value instanceof RealmList) {
                        RealmList<Object> list = (RealmList<Object>) value;
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (list.get(i) == old) {
                                if (replacement == null) {
                                    list.remove(i);
                                } else {
                                    list.set(i, replacement);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The stored fields of a model class: not static, transient or @Ignore. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    private static class Store {
        final ReentrantLock lock = new ReentrantLock();
        Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
        Map<Class<?>, List<RealmModel>> backup;
        long schemaVersion;
    }
}
