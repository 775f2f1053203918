// Stand-in for Firebase Remote Config's exception (com.google.firebase:firebase-config is not served
// here). The stand-in never raises it; ConfigUpdateListener.onError names it.
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfigException extends FirebaseException {
}
