// Stand-in for FingerprintJS Android (com.fingerprintjs.android:fingerprint), which is not served
// from the Maven repository here. The device id is a SHA-256 hash of the device's build properties
// and its ANDROID_ID, handed to the listener at once.
package com.fingerprintjs.android.fingerprint;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class Fingerprinter {
    private final Context context;

    Fingerprinter(Context context) {
        this.context = context;
    }

    /**
     * version is ignored here; in FingerprintJS it selects the algorithm that derives the id.
     */
    public void getDeviceId(Version version, Function1<DeviceIdResult, Unit> listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.DEVICE + "|"
                + Build.PRODUCT + "|" + Build.HARDWARE + "|" + Build.BOARD + "|" + androidId;
        listener.invoke(new DeviceIdResult(sha256(source)));
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public enum Version {
        V_5
    }
}
