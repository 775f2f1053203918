/*
 * Runs the launch screen: onCreate shows the app version and resolves a device ID, then starts a
 * Remote Config fetch whose completion stores the "configs" string and schedules the login check
 * three seconds later. That check sends users without stored credentials to AuthActivity and
 * otherwise asks SplashPresenter to verify the account, which calls back into result or
 * goToAuthenticate. result opens MainActivity only when the stored config allows it, so the config
 * must be saved before the check runs, which the fetch callback's order ensures. Error dialogs let
 * the user retry the delayed check, and onDestroy drops pending posts and the config listener.
 */
package com.dallerix.tv.views.splash;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.fingerprintjs.android.fingerprint.Fingerprinter;
import com.fingerprintjs.android.fingerprint.FingerprinterFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.dallerix.tv.R;
import com.dallerix.tv.databinding.ActivitySplashBinding;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.SplashRepository;
import com.dallerix.tv.utils.Utils;
import com.dallerix.tv.views.BaseActivity;
import com.dallerix.tv.views.auth.AuthActivity;
import com.dallerix.tv.views.main.MainActivity;
import com.dallerix.tv.views.message.MessageFragment;

public class SplashActivity extends BaseActivity implements SplashContract.View {

    private ActivitySplashBinding binding;

    private Context mContext;
    private SplashRepository mRepository;
    private SplashContract.Presenter mPresenter;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private ConfigUpdateListenerRegistration configUpdates;

    private MessageFragment noInternetDialog, unknownDialog;

    /**
     * Main-looper handler shared by the delayed initData post and by onDestroy, which clears every
     * pending message on it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    private final String[] NETWORK_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private final int REQUEST_CODE_NETWORK_PERMISSIONS = 1001;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, not only the first, so onReady is called again whenever the screen
        // comes back to the foreground.
        onReady();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mContext = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The presenter's constructor calls setPresenter on this view, so mPresenter is assigned
        // twice with the same object.
        mRepository = new SplashRepository(mContext);
        mPresenter = new SplashPresenter(this, mRepository);
        // initConfigs starts the asynchronous fetch whose completion triggers the login check;
        // initInfo runs in the meantime and fills the version and device ID labels.
        initConfigs();
        initInfo();
    }

    /**
     * Single entry point for each attempt, shared by the fetch callback, the retry buttons and the
     * permission result; each call queues one more check.
     */
    private void init() {
        initView();
    }

    private void initView() {
        // Delays the check by 3000 ms so the splash stays visible. Repeated calls queue repeated
        // checks, and onDestroy cancels any that are still pending.
        handler.postDelayed(this::initData, 3000);
    }

    /**
     * Picks the device ID source. A stored ID other than the fixed address is reused as is. If it
     * equals that address, API levels above Q go straight to the fingerprint, while older ones try
     * the hardware MAC and fall back to the fingerprint only when the MAC also equals that
     * address.
     */
    private void initInfo() {
        binding.version.setText(getString(R.string.version)+" "+Utils.appVersionName(mContext));
        String deviceID = mRepository.getDeviceID();
        // The repository's ID must be non-null, since equals is called on it directly.
        if (deviceID.equals("02:00:00:00:00:00")) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                getFingerprint();
            } else {
                String mac = Utils.getMacAddress();
                if (mac.equals("02:00:00:00:00:00")) {
                    getFingerprint();
                } else {
                    initDeviceID(mac);
                }
            }
        } else {
            initDeviceID(deviceID);
        }
    }

    /**
     * Posts to the UI thread so the label update runs there whichever thread delivers the
     * fingerprint result. Saving the ID lets later launches reuse it instead of detecting it
     * again.
     */
    private void initDeviceID(String deviceID) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.mac.setText(deviceID);
                mRepository.saveDeviceID(deviceID);
            }
        });
    }

    private void getFingerprint() {
        // Requests a version 5 device ID from the fingerprint library and converts it with
        // Utils.convertDeviceID; returning null satisfies the callback's return type.
        FingerprinterFactory.create(mContext).getDeviceId(Fingerprinter.Version.V_5, result -> {
            String deviceID = Utils.convertDeviceID(result.getDeviceId());
            initDeviceID(deviceID);
            return null;
        });
    }

    /**
     * Offline leads to the no-internet dialog. A missing user, or a null or empty username or
     * password, leads to AuthActivity. Only full credentials reach the presenter's network check.
     */
    private void initData() {
        // Check Network
        if (Utils.isNetworkAvailable(mContext)) {
            // Check Authentication
            User user = mRepository.getCurrentUser();
            if (user == null) {
                goToAuthenticate();
            } else if (user.getUsername() == null || user.getPassword() == null || user.getUsername().isEmpty() || user.getPassword().isEmpty()) {
                goToAuthenticate();
            } else {
                mPresenter.getUserInfo(user);
            }
        } else {
            internetErrorDialog();
        }
    }

    @Override
    public void setStatus(int status) {
        // Shows the loading row every time a status is set, since the presenter reports its
        // progress through this method.
        binding.loading.setVisibility(View.VISIBLE);
        binding.status.setText(getString(status));
    }

    @Override
    public void result(User user) {
        // Drops replies that arrive after the screen is gone.
        if (isDestroyed()) {
            return;
        }
        // Stores the verified user, then gates MainActivity on the allowSplash permission from the
        // config saved by the fetch callback; a denial shows the unknown-error dialog instead.
        mRepository.saveUser(mContext, user);
        if (mRepository.getConfig().getPermissions().allowSplash()) {
            goToMain();
        } else {
            unknownErrorDialog();
        }
    }

    @Override
    public void goToMain() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        // Finishing keeps the splash screen out of the back stack.
        finish();
    }

    @Override
    public void goToAuthenticate() {
        // Skips navigation if the screen is already destroyed, because presenter callbacks can
        // arrive late.
        if (isDestroyed()) {
            return;
        }
        startActivity(new Intent(SplashActivity.this, AuthActivity.class));
        finish();
    }

    private void internetErrorDialog() {
        // Try again dismisses the dialog and restarts the delayed check; the second button opens
        // device settings and leaves the dialog shown.
        noInternetDialog = MessageFragment.newInstance(getString(R.string.no_internet_error_title), getString(R.string.no_internet_error_desc), R.drawable.ic_no_network);
        noInternetDialog.addPositiveButton(getString(R.string.try_again), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                init();
                noInternetDialog.dismiss();
            }
        });
        noInternetDialog.addNegativeButton(getString(R.string.android_settings), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAndroidSettings();
            }
        });
        noInternetDialog.show(getSupportFragmentManager(), MessageFragment.TAG);
    }

    private void unknownErrorDialog() {
        // Try again reruns the delayed check; cancel finishes the activity and closes the splash
        // screen.
        unknownDialog = MessageFragment.newInstance(getString(R.string.unknown_error_title), getString(R.string.unknown_error_desc), R.drawable.ic_unknown);
        unknownDialog.addPositiveButton(getString(R.string.try_again), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                init();
                unknownDialog.dismiss();
            }
        });
        unknownDialog.addNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        unknownDialog.show(getSupportFragmentManager(), MessageFragment.TAG);
    }

    private void openAndroidSettings() {
        // Targets the TV settings screen by explicit component and launches it in a fresh task
        // that clears the previous one.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            // Not every device has this settings component.
        }
    }

    private boolean neededPermissionsGranted() {
        for (String permission : NETWORK_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored. For this one, a grant of the first permission restarts
        // the check and a denial closes the screen.
        if (requestCode == REQUEST_CODE_NETWORK_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                init();
            } else {
                finish();
            }
        }
    }

    @Override
    public void setPresenter(SplashContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Sets a one-hour minimum fetch interval, so fetches within that window reuse cached values.
     * Two paths save the "configs" string: real-time updates activate and store it whenever a
     * change is pushed, and the initial fetch stores it and then calls init.
     */
    private void initConfigs() {
        setStatus(R.string.loading);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        configUpdates = mFirebaseRemoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(@NonNull ConfigUpdate configUpdate) {
                mFirebaseRemoteConfig.activate().addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        String result = mFirebaseRemoteConfig.getString("configs");
                        mRepository.saveConfig(mContext, result);
                    }
                });
            }

            @Override
            public void onError(@NonNull FirebaseRemoteConfigException error) {
            }
        });
        // Registered with this activity, so the listener is dropped when the activity stops. The
        // config is saved whether or not the fetch succeeded, using the last activated value, and
        // only then does init start the check.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                }
                String result = mFirebaseRemoteConfig.getString("configs");
                mRepository.saveConfig(mContext, result);
                init();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The delayed start and the config listener would otherwise outlive the screen.
        handler.removeCallbacksAndMessages(null);
        // Assigned in initConfigs during onCreate, so it is set by the time onDestroy runs.
        configUpdates.remove();
        super.onDestroy();
    }
}
