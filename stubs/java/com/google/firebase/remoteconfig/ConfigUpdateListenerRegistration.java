// Stand-in for Firebase Remote Config's listener registration (com.google.firebase:firebase-config is
// not served here). addOnConfigUpdateListener returns one; remove() takes the listener off again.
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListenerRegistration {
    void remove();
}
