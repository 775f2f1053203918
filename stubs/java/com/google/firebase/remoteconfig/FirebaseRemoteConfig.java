// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served
// from the Maven repository here. It has no remote: values are "fetched" only when a test sets
// them with setFetchedValue, and getString reads the activated values ("" when none is set).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private final List<ConfigUpdateListener> listeners = new ArrayList<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * This ignores the settings, which Firebase applies, such as the minimum fetch interval.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(ConfigUpdateListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        return () -> {
            synchronized (this) {
                listeners.remove(listener);
            }
        };
    }

    /**
     * This only activates what a test has set, while Firebase first fetches from its backend.
     */
    public Task<Boolean> fetchAndActivate() {
        return activate();
    }

    /** Completes with true when the active values changed. */
    public synchronized Task<Boolean> activate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    /**
     * For tests: a value as if published on the console (null removes the key). Listeners hear of
     * it as a real-time update; it becomes active on the next activate or fetchAndActivate.
     */
    public void setFetchedValue(String key, String value) {
        List<ConfigUpdateListener> current;
        synchronized (this) {
            if (value == null) {
                fetched.remove(key);
            } else {
                fetched.put(key, value);
            }
            current = new ArrayList<>(listeners);
        }
        for (ConfigUpdateListener listener : current) {
            listener.onUpdate(new ConfigUpdate());
        }
    }
}
