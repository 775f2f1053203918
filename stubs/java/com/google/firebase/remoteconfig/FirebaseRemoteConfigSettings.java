// Stand-in for Firebase Remote Config's settings (com.google.firebase:firebase-config is not served
// here). The stand-in has no remote to fetch from, so the fetch interval has nothing to limit.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        /**
         * The value is dropped here, while Firebase's builder keeps it in the built settings.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
