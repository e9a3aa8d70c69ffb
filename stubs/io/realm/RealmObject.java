// Small in-memory stand-in for Realm: base class of the stored entities. An object the store holds
// knows its Realm; deleting it removes it from the store and leaves it invalid.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient Realm realm;
    transient boolean removed;

    public final boolean isManaged() {
        return realm != null;
    }

    public final boolean isValid() {
        return !removed;
    }

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalArgumentException("Only objects stored in a Realm can be deleted from it.");
        }
        realm.remove(this);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        if (!(object instanceof RealmObject)) {
            throw new IllegalArgumentException("Only objects stored in a Realm can be deleted from it.");
        }
        ((RealmObject) object).deleteFromRealm();
    }
}
