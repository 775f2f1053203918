// Stand-in for Firebase Remote Config's real-time update notice (com.google.firebase:firebase-config
// is not served here). FirebaseRemoteConfig.setFetchedValue hands one to each listener.
package com.google.firebase.remoteconfig;

/**
 * This update carries no keys, unlike Firebase's ConfigUpdate, whose getUpdatedKeys names the
 * changed parameters.
 */
public class ConfigUpdate {

    ConfigUpdate() {
    }
}
