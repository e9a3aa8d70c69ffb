// Small in-memory stand-in for Realm: the interface of generated managed proxies. The in-memory
// store keeps plain copies of the entity classes, so no object implements it; entity constructors
// only test for it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
