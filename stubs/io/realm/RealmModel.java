// Small in-memory stand-in for Realm (the served AAR only ships Android native libraries): marker
// interface of the classes the stand-in stores.
package io.realm;

public interface RealmModel {
}
