// Stand-in for FingerprintJS Android's device id result (com.fingerprintjs.android:fingerprint is
// not served here).
package com.fingerprintjs.android.fingerprint;

public class DeviceIdResult {
    private final String deviceId;

    DeviceIdResult(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
