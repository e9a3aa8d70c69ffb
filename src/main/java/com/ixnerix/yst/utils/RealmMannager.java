/*
 * Wraps Realm's default instance behind a lazily created singleton, with helpers that write, query
 * by up to five equality conditions, and delete. Every field value passes through the private
 * equalTo, which picks Realm's typed overload from the value's runtime type, so queries and
 * deletes follow the same type rules. Objects returned are managed objects of the calling thread's
 * Realm and can be used only on that thread.
 */
package com.ixnerix.yst.utils;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:数据库操作 (Realm 的默认实例)
 * Every write runs in its own transaction. Queries return the stored objects; lists come back as
 * a new modifiable list.
 */
public class RealmMannager {

    public static RealmMannager instance;

    public static RealmMannager getInstance() {
        if (instance == null) {
            synchronized (RealmMannager.class) {
                if (instance == null) {
                    instance = new RealmMannager();
                }
            }
        }
        return instance;
    }

    /**
     * The default instance of the calling thread.
     */
    public Realm getRealm() {
        // Realm.getDefaultInstance returns a reference-counted instance tied to the calling
        // thread; each call adds a reference that only close releases.
        return Realm.getDefaultInstance();
    }

    public void save(final RealmObject object) {
        // copyToRealm stores a managed copy and throws when an object with the same primary key
        // already exists; update and insertOrUpdate replace the existing object instead.
        getRealm().executeTransaction(realm -> realm.copyToRealm(object));
    }

    public void insert(final RealmModel object) {
        // insert writes without returning a managed copy, so the object passed in stays unmanaged.
        getRealm().executeTransaction(realm -> realm.insert(object));
    }

    public void insertOrUpdate(final RealmModel object) {
        getRealm().executeTransaction(realm -> realm.insertOrUpdate(object));
    }

    public void insertOrUpdate(final List<? extends RealmModel> objects) {
        getRealm().executeTransaction(realm -> realm.insertOrUpdate(objects));
    }

    public void update(final RealmModel object) {
        // copyToRealmOrUpdate replaces an existing object with the same primary key and requires
        // the class to have one.
        getRealm().executeTransaction(realm -> realm.copyToRealmOrUpdate(object));
    }

    public <E extends RealmModel> List<E> findAll(Class<E> clazz) {
        // Copying into an ArrayList keeps the managed objects but detaches the list from the live
        // results, so later writes do not change it.
        return new ArrayList<>(getRealm().where(clazz).findAll());
    }

    public <E extends RealmModel> List<E> findAll(Class<E> clazz, String field, Object value) {
        return new ArrayList<>(equalTo(getRealm().where(clazz), field, value).findAll());
    }

    public <E extends RealmModel> List<E> findAllByField(Class<E> clazz, String field, Object value) {
        // Alias of the three-argument findAll.
        return findAll(clazz, field, value);
    }

    /**
     * Ascending by sortField.
     */
    public <E extends RealmModel> List<E> findAllSorted(Class<E> clazz, String field1, Object value1,
                                                        String field2, Object value2, String sortField) {
        // Both conditions must hold; for example field1 "type" with 2 and field2 "done" with true
        // keep only objects matching both, and then sorting is applied.
        RealmQuery<E> query = equalTo(equalTo(getRealm().where(clazz), field1, value1), field2, value2);
        return new ArrayList<>(query.sort(sortField).findAll());
    }

    public <E extends RealmModel> E findFirst(Class<E> clazz, String field, Object value) {
        return equalTo(getRealm().where(clazz), field, value).findFirst();
    }

    /**
     * A field name may name a field of a linked object, as "member.id".
     */
    public <E extends RealmModel> E findFirst(Class<E> clazz, String field1, Object value1, String field2, Object value2,
                                              String field3, Object value3, String field4, Object value4,
                                              String field5, Object value5) {
        // All five equality conditions are joined with AND; findFirst returns null when no object
        // matches.
        RealmQuery<E> query = equalTo(equalTo(getRealm().where(clazz), field1, value1), field2, value2);
        query = equalTo(equalTo(equalTo(query, field3, value3), field4, value4), field5, value5);
        return query.findFirst();
    }

    public <E extends RealmModel> E queryFirst(Class<E> clazz) {
        // Returns the first object of the class in Realm's storage order, or null when there is
        // none.
        return getRealm().where(clazz).findFirst();
    }

    public <E extends RealmModel> void deleteByField(final Class<E> clazz, final String field, final Object value) {
        // The query is built on the transaction's own realm; when nothing matches,
        // deleteAllFromRealm removes nothing.
        getRealm().executeTransaction(realm -> equalTo(realm.where(clazz), field, value).findAll().deleteAllFromRealm());
    }

    public <E extends RealmModel> void deleteByTwoFields(final Class<E> clazz, final String field1, final Object value1,
                                                         final String field2, final Object value2) {
        getRealm().executeTransaction(realm ->
                equalTo(equalTo(realm.where(clazz), field1, value1), field2, value2).findAll().deleteAllFromRealm());
    }

    public <E extends RealmModel> void delete(Class<E> clazz, String field, Object value) {
        // Alias of deleteByField.
        deleteByField(clazz, field, value);
    }

    public <E extends RealmModel> void delete(Class<E> clazz, String field1, Object value1, String field2, Object value2) {
        // Alias of deleteByTwoFields.
        deleteByTwoFields(clazz, field1, value1, field2, value2);
    }

    public void deleteAll(final Class<? extends RealmModel> clazz) {
        // Removes every object of the class in one transaction.
        getRealm().executeTransaction(realm -> realm.delete(clazz));
    }

    public void deleteObject(final RealmModel object) {
        // The object must be managed by this thread's Realm; deleteFromRealm throws
        // IllegalArgumentException for an unmanaged object.
        getRealm().executeTransaction(realm -> RealmObject.deleteFromRealm(object));
    }

    /**
     * Realm's equalTo takes typed values; a null value matches a null field.
     */
    private static <E> RealmQuery<E> equalTo(RealmQuery<E> query, String field, Object value) {
        // Checks Integer, Long and Boolean in turn, so 5 uses the Integer overload and 5L the Long
        // one; any other type, such as Double or Date, reaches the String cast and throws
        // ClassCastException.
        if (value instanceof Integer) {
            return query.equalTo(field, (Integer) value);
        } else if (value instanceof Long) {
            return query.equalTo(field, (Long) value);
        } else if (value instanceof Boolean) {
            return query.equalTo(field, (Boolean) value);
        }
        return query.equalTo(field, (String) value);
    }
}
