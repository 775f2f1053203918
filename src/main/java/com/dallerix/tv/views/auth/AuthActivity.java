/*
 * Hosts menu, login, register, activation, routing and subscription pages as fragments in one
 * container, showing one page at a time, and saves remote configuration through the repository.
 * onCreate inflates the binding, creates the pages, shows the routing page and then starts the
 * config fetch. The order matters because initFragments needs the container id and setPage walks
 * the page map. setPage maps a page id to the index field and shows only the matching fragment,
 * while onBackPressed reads index to send some pages back to the menu. The Remote Config value
 * under "configs" is saved after the initial fetch and after each real-time update.
 */
package com.dallerix.tv.views.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import com.dallerix.tv.databinding.ActivityAuthBinding;
import com.dallerix.tv.repositories.AuthRepository;
import com.dallerix.tv.utils.Utils;
import com.dallerix.tv.views.BaseActivity;
import com.dallerix.tv.views.activation.ActivationFragment;
import com.dallerix.tv.views.login.LoginFragment;
import com.dallerix.tv.views.menu.MenuFragment;
import com.dallerix.tv.views.register.RegisterFragment;
import com.dallerix.tv.views.routing.RoutingFragment;
import com.dallerix.tv.views.subscription.SubscriptionFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthActivity extends BaseActivity implements AuthContract.View {

    private Context mContext;
    private Activity mActivity;
    private AuthContract.Presenter mPresenter;

    private ActivityAuthBinding binding;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private ConfigUpdateListenerRegistration configUpdates;

    private AuthRepository mRepository;

    /**
     * Maps page ids from pages to the fragment instances created in initFragments; only six of the
     * nine ids have an entry.
     */
    private Map<Integer, Fragment> mPages = new HashMap<>();
    /**
     * Id of the page currently shown; it starts at routing, matching the first setPage call in
     * initView.
     */
    private int index = pages.routing;

    public AuthActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAuthBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mContext = this;
        mActivity = this;

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        mRepository = new AuthRepository(mContext);
        mPresenter = new AuthPresenter(this, mRepository);

        initFragments();
        initView();
        initConfigs();
    }

    private void initView() {
        // Shows the version label followed by the app's version name.
        binding.version.setText(getString(R.string.version) + " " + Utils.appVersionName(mContext));

        setPage(pages.routing);
    }

    public void setPage(int page) {
        // Passing null args also sets the shown page's arguments to null.
        setPage(page, null);
    }

    public void setPage(int page, Bundle args) {
        // Only known ids change index; an unrecognised id leaves index as it is, so the previous
        // page stays shown.
        if (page == pages.menu) {
            index = pages.menu;
        } else if (page == pages.login) {
            index = pages.login;
        } else if (page == pages.register) {
            index = pages.register;
        } else if (page == pages.activation) {
            index = pages.activation;
        } else if (page == pages.OTP) {
            index = pages.OTP;
        } else if (page == pages.password) {
            index = pages.password;
        }  else if (page == pages.forget) {
            index = pages.forget;
        } else if (page == pages.routing) {
            index = pages.routing;
        } else if (page == pages.subscription) {
            index = pages.subscription;
        }

        // Each fragment gets its own asynchronous transaction: the one under index is shown with
        // args and the rest are hidden. OTP, forget and password have no entry in mPages, so
        // choosing one of them hides every page.
        for (Map.Entry<Integer, Fragment> item : mPages.entrySet()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (item.getKey() == index) {
                item.getValue().setArguments(args);
                transaction.show(item.getValue());
            } else {
                transaction.hide(item.getValue());
            }
            transaction.commit();
        }
    }

    private void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        // Removes page fragments that the FragmentManager restored from saved state, for example
        // after a configuration change, so recreation does not leave duplicate pages stacked in
        // the container.
        if (fragments != null) {
            for (Fragment item : fragments) {
                if (item instanceof LoginFragment ||
                        item instanceof MenuFragment ||
                        item instanceof RegisterFragment ||
                        item instanceof ActivationFragment ||
                        item instanceof RoutingFragment ||
                        item instanceof SubscriptionFragment
                ) {
                    fm.beginTransaction()
                            .remove(item)
                            .commit();
                }

            }
        }

        // Fresh instances replace any previous map; each is added to the container hidden, and
        // setPage reveals one.
        mPages.clear();
        mPages.put(pages.menu, MenuFragment.newInstance());
        mPages.put(pages.login, LoginFragment.newInstance());
        mPages.put(pages.register, RegisterFragment.newInstance());
        mPages.put(pages.activation, ActivationFragment.newInstance());
        mPages.put(pages.routing, RoutingFragment.newInstance());
        mPages.put(pages.subscription, SubscriptionFragment.newInstance());

        for (Fragment fragment : mPages.values()) {
            // getTag() on a fragment not yet added returns null, so pages are added untagged and
            // reached only through mPages.
            fm.beginTransaction()
                    .add(binding.container.getId(), fragment, fragment.getTag())
                    .hide(fragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Login, register and activation return to the menu, so back on login shows menu; on any
        // other page, menu included, the default back handling runs.
        if (index == pages.login) {
            setPage(pages.menu);
        } else if (index == pages.register) {
            setPage(pages.menu);
        } else if (index == pages.activation) {
            setPage(pages.menu);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setPresenter(AuthContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Forwards an event name and its parameters to Firebase Analytics.
     */
    public void log(String event, Bundle params) {
        mFirebaseAnalytics.logEvent(event, params);
    }

    private void initConfigs() {
        // A minimum fetch interval of 3600 seconds means a fetch within an hour of the last one is
        // answered from cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // On a real-time update the new values are activated first, and "configs" is read and
        // saved only after activation finishes, whether or not it succeeded.
        configUpdates = mFirebaseRemoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(ConfigUpdate configUpdate) {
                mFirebaseRemoteConfig.activate().addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        String configs = mFirebaseRemoteConfig.getString("configs");
                        mRepository.saveConfig(mContext, configs);
                    }
                });
            }

            @Override
            public void onError(FirebaseRemoteConfigException e) {

            }
        });

        // The value is saved even when the fetch fails; getString then returns whatever is
        // currently active for "configs", which may be a default or an earlier fetch. Passing the
        // activity scopes the listener, so it is removed when the activity stops.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                        }
                        String configs = mFirebaseRemoteConfig.getString("configs");
                        mRepository.saveConfig(mContext, configs);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the real-time listener so updates no longer call back into this activity;
        // configUpdates is set during onCreate through initConfigs.
        configUpdates.remove();
        super.onDestroy();
    }

    /**
     * Integer page ids used as keys of mPages and as values of index; OTP, forget and password
     * have no fragment created for them.
     */
    public static class pages {
        public static final int menu = 0;
        public static final int login = 1;
        public static final int register = 2;
        public static final int activation = 3;
        public static final int OTP = 4;
        public static final int forget = 5;
        public static final int password = 6;
        public static final int routing = 7;
        public static final int subscription = 8;
    }

}
