// Stand-in for FingerprintJS Android (com.fingerprintjs.android:fingerprint), which is not served
// from the Maven repository here.
package com.fingerprintjs.android.fingerprint;

import android.content.Context;

public class FingerprinterFactory {

    public static Fingerprinter create(Context context) {
        return new Fingerprinter(context.getApplicationContext());
    }
}
