/*
 * Runs the main TV screen: a side menu of page buttons and a container into which setPage swaps
 * one fragment at a time, with D-pad and back keys opening, closing and focusing the menu.
 * onCreate builds the repository and presenter first, then loads remote config and the views. The
 * presenter reports back through the MainContract.View methods here: the update offer, the event
 * screen, the renewal result and event rescheduling. One main-looper handler carries the delayed
 * start-up calls and the subscription polling loop, and every page switch is logged to Firebase
 * Analytics as a screen view.
 */
package com.dallerix.tv.views.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.dallerix.tv.R;
import com.dallerix.tv.databinding.ActivityMainBinding;
import com.dallerix.tv.models.Event;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.MainRepository;
import com.dallerix.tv.utils.AppUpdater;
import com.dallerix.tv.utils.LocaleLayoutDirectionUtils;
import com.dallerix.tv.utils.MyToast;
import com.dallerix.tv.utils.Utils;
import com.dallerix.tv.views.BaseActivity;
import com.dallerix.tv.views.apps.AppsFragment;
import com.dallerix.tv.views.categorized.CategorizedFragment;
import com.dallerix.tv.views.components.SubscriptionDialog;
import com.dallerix.tv.views.dashboard.DashboardFragment;
import com.dallerix.tv.views.event.EventActivity;
import com.dallerix.tv.views.favorite.FavoriteFragment;
import com.dallerix.tv.views.live.LiveFragment;
import com.dallerix.tv.views.message.MessageFragment;
import com.dallerix.tv.views.radio.RadioFragment;
import com.dallerix.tv.views.request.RequestFragment;
import com.dallerix.tv.views.search.SearchFragment;
import com.dallerix.tv.views.setting.SettingFragment;

public class MainActivity extends BaseActivity implements MainContract.View {
    /**
     * Set by the first back press on the dashboard while the menu is open, and cleared 2000 ms
     * later; a second press while it is true finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    private ActivityMainBinding binding;
    private MainContract.Presenter mPresenter;
    private SubscriptionDialog subscriptionDialog;
    private DashboardFragment dashboardFragment;
    private MessageFragment updateDialog;
    /**
     * Position reported through setItemIndex; the open-menu key only widens the menu while it is 0
     * or -1, and -1 is also its starting value.
     */
    private int itemIndex = -1;
    /**
     * True while the menu is at full width; openMenu and closeMenu check it so repeated calls do
     * nothing, and the back and key handlers branch on it.
     */
    private boolean isMenu = false;
    /**
     * Starts as pages.blank so the first setPage(pages.dashboard) is not skipped by the same-page
     * check.
     */
    private int pageIndex = pages.blank;
    private String pageName = pageNames.dashboard;
    private Activity mActivity;
    private Context mContext;
    /**
     * The empty URL and the -1 version mean no update has been offered; each install path checks
     * both before calling AppUpdater.
     */
    private String appUpdateUrl = "";
    private int appLatestVersion = -1;
    private MessageFragment newMessageDialog;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private ConfigUpdateListenerRegistration configUpdates;
    private FirebaseAnalytics mFirebaseAnalytics;
    private MainRepository mRepository;

    // Polling configuration
    private static final int MAX_ATTEMPTS = 35;
    /**
     * With 35 attempts 20 s apart, the first check runs at once and the 35th at 680 s; the run
     * posted at 700 s finds the limit reached and stops.
     */
    private static final long CHECK_INTERVAL_MS = 20000;
    /**
     * Counts checks over the lifetime of this activity instance; stopping the loop leaves the
     * count as it is.
     */
    private int currentAttempt = 0;
    /**
     * Shared by initData and the status polling loop, and emptied by onDestroy with
     * removeCallbacksAndMessages.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private static final String TAG = "Renew Subscription";
    /**
     * Generated for each warning dialog, handed to the dialog and sent with every status check, so
     * the dialog and the checks refer to the same renewal.
     */
    private String trackId = "";
    /**
     * Holds only the most recently started timer, which is the one onDestroy cancels.
     */
    private CountDownTimer eventsTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Keeps the display from sleeping while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mContext = this;
        mActivity = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The repository and presenter must exist before initConfigs and initView run: the config
        // callbacks save through the repository, checkSubscription reads the current user from it,
        // and initData calls the presenter.
        mRepository = new MainRepository(mContext);
        mPresenter = new MainPresenter(this, mRepository);
        initConfigs();

        initView();

        // With the menu open, back first returns to the dashboard, and on the dashboard it needs
        // two presses within 2 s to exit. With the menu closed, back opens it and focuses the
        // current page's item.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                if (isMenu) {
                    // The menu stays open here; only focus moves from the menu container to the
                    // dashboard item.
                    if (pageIndex != pages.dashboard) {
                        onDashboardClick();
                        binding.menu.clearFocus();
                        binding.dashboard.requestFocus();
                    } else {
                        if (doubleBackToExitPressedOnce) {
                            finish();
                            return;
                        }

                        doubleBackToExitPressedOnce = true;
                        MyToast.show(mActivity, getString(R.string.app_exit_warning));

                        // This uses a fresh main-looper handler rather than the shared one, so
                        // onDestroy's cleanup of the shared handler does not remove this reset.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doubleBackToExitPressedOnce = false;
                            }
                        }, 2000);
                    }
                } else {
                    openMenu();
                    menuFocusManager();
                }
            }
        };
        // Registered with the activity as lifecycle owner, so the callback follows the activity's
        // lifecycle and is dropped when it is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void initView() {
        // setPage runs before any listener exists, so the dashboard fragment is shown and logged
        // without a click; the dashboard item is then focused and marked active directly.
        setPage(pages.dashboard);
        binding.dashboard.requestFocus();
        binding.dashboard.setActivated(true);

        // A warning dialog opened from here starts the polling loop straight away, before the menu
        // listeners are wired.
        checkSubscription();

        // The apps page is only shown on TV box builds
        if ("GoogleTV".equals("TVBox")) {
            binding.apps.setVisibility(View.VISIBLE);
            binding.search.setNextFocusUpId(R.id.apps);
            binding.setting.setNextFocusDownId(R.id.apps);
        }

        // Each menu click swaps the page, marks only its own item as activated so the selector
        // shows the current page, and then collapses the menu.
        binding.search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPage(pages.search);
                binding.search.setActivated(true);
                binding.dashboard.setActivated(false);
                binding.series.setActivated(false);
                binding.movies.setActivated(false);
                binding.live.setActivated(false);
                binding.radio.setActivated(false);
                binding.favorites.setActivated(false);
                binding.request.setActivated(false);
                binding.setting.setActivated(false);
                binding.apps.setActivated(false);
                closeMenu();
            }
        });

        // Dashboard shares onDashboardClick with the back handler, which calls it without closing
        // the menu.
        binding.dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDashboardClick();
                closeMenu();
            }
        });

        binding.series.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPage(pages.series);
                binding.search.setActivated(false);
                binding.dashboard.setActivated(false);
                binding.series.setActivated(true);
                binding.movies.setActivated(false);
                binding.live.setActivated(false);
                binding.radio.setActivated(false);
                binding.favorites.setActivated(false);
                binding.request.setActivated(false);
                binding.setting.setActivated(false);
                binding.apps.setActivated(false);
                closeMenu();
            }
        });

        binding.movies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPage(pages.movies);
                binding.search.setActivated(false);
                binding.dashboard.setActivated(false);
                binding.series.setActivated(false);
                binding.movies.setActivated(true);
                binding.live.setActivated(false);
                binding.radio.setActivated(false);
                binding.favorites.setActivated(false);
                binding.request.setActivated(false);
                binding.setting.setActivated(false);
                binding.apps.setActivated(false);
                closeMenu();
            }
        });

        binding.live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPage(pages.live);
                binding.search.setActivated(false);
                binding.dashboard.setActivated(false);
                binding.series.setActivated(false);
                binding.movies.setActivated(false);
                binding.live.setActivated(true);
                binding.radio.setActivated(false);
                binding.favorites.setActivated(false);
                binding.request.setActivated(false);
                binding.setting.setActivated(false);
                binding.apps.setActivated(false);
                closeMenu();
            }
        });

        binding.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPage(pages.radio);
                binding.search.setActivated(false);
                binding.dashboard.setActivated(false);
                binding.series.setActivated(false);
                binding.movies.setActivated(false);
                binding.live.setActivated(false);
                binding.radio.setActivated(true);
                binding.favorites.setActivated(false);
                binding.request.setActivated(false);
                binding.setting.setActivated(false);
                binding.apps.setActivated(false);
                closeMenu();
            }
        });

        binding.favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPage(pages.favorite);
                binding.search.setActivated(false);
                binding.dashboard.setActivated(false);
                binding.series.setActivated(false);
                binding.movies.setActivated(false);
                binding.live.setActivated(false);
                binding.radio.setActivated(false);
                binding.favorites.setActivated(true);
                binding.request.setActivated(false);
                binding.setting.setActivated(false);
                binding.apps.setActivated(false);
                closeMenu();
            }
        });

        binding.request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPage(pages.request);
                binding.search.setActivated(false);
                binding.dashboard.setActivated(false);
                binding.series.setActivated(false);
                binding.movies.setActivated(false);
                binding.live.setActivated(false);
                binding.radio.setActivated(false);
                binding.favorites.setActivated(false);
                binding.request.setActivated(true);
                binding.setting.setActivated(false);
                binding.apps.setActivated(false);
                closeMenu();
            }
        });

        binding.setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPage(pages.setting);
                binding.search.setActivated(false);
                binding.dashboard.setActivated(false);
                binding.series.setActivated(false);
                binding.movies.setActivated(false);
                binding.live.setActivated(false);
                binding.radio.setActivated(false);
                binding.favorites.setActivated(false);
                binding.request.setActivated(false);
                binding.setting.setActivated(true);
                binding.apps.setActivated(false);
                closeMenu();
            }
        });

        binding.apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPage(pages.applications);
                binding.search.setActivated(false);
                binding.dashboard.setActivated(false);
                binding.series.setActivated(false);
                binding.movies.setActivated(false);
                binding.live.setActivated(false);
                binding.radio.setActivated(false);
                binding.favorites.setActivated(false);
                binding.request.setActivated(false);
                binding.setting.setActivated(false);
                binding.apps.setActivated(true);
                closeMenu();
            }
        });

        // Runs last, after every listener is set; the work it schedules waits a further 10 s.
        initData();
    }

    /**
     * Uses the same activation pattern as the other menu items, kept in its own method so the back
     * handler can return to the dashboard without collapsing the menu.
     */
    private void onDashboardClick() {
        setPage(pages.dashboard);
        binding.search.setActivated(false);
        binding.dashboard.setActivated(true);
        binding.series.setActivated(false);
        binding.movies.setActivated(false);
        binding.live.setActivated(false);
        binding.radio.setActivated(false);
        binding.favorites.setActivated(false);
        binding.request.setActivated(false);
        binding.setting.setActivated(false);
        binding.apps.setActivated(false);
    }

    private void initData() {
        // The app-info and events requests run 10 s after start-up; because they go through the
        // shared handler, destroying the activity within that time cancels both.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getAppInfo();
                mPresenter.getLatestEvents();
            }
        }, 10 * 1000);
    }

    @Override
    public void scheduleNextEventsCall() {
        // Fires one more events request after 2 minutes. The 1 s ticks do nothing, and each call
        // starts a new one-shot timer, none once the activity is destroyed.
        if (isDestroyed()) {
            return;
        }
        // Runs 2 * 60 * 1000 = 120000 ms in total, with ticks every 1000 ms.
        eventsTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                mPresenter.getLatestEvents();
            }
        }.start();
    }

    private void openMenu() {
        if (!isMenu) {
            // Widens the menu to the full_menu dimension and reveals the logo; the params object
            // is set back on the view so the new width takes effect.
            binding.menu.requestLayout();
            ViewGroup.LayoutParams params = binding.menu.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(R.dimen.full_menu);
            binding.menu.setLayoutParams(params);

            binding.logo.setVisibility(View.VISIBLE);

            isMenu = true;
        }
    }

    private void closeMenu() {
        if (isMenu) {
            binding.container.requestLayout();
            ViewGroup.LayoutParams params = binding.menu.getLayoutParams();
            params.width = getResources().getDimensionPixelSize(R.dimen.bar_menu);
            binding.menu.setLayoutParams(params);

            // INVISIBLE rather than GONE keeps the logo's space in the layout while the menu is
            // narrow.
            binding.logo.setVisibility(View.INVISIBLE);

            isMenu = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In right-to-left locales the open and close keys swap. Normally left opens and right
        // closes the menu, and under RTL it is the reverse, so the menu side follows the layout
        // direction.
        boolean isRtlLanguage = LocaleLayoutDirectionUtils.isRtlLocale(mContext);
        int key_open_menu = KeyEvent.KEYCODE_DPAD_LEFT;
        int key_close_menu = KeyEvent.KEYCODE_DPAD_RIGHT;

        if (isRtlLanguage) {
            key_open_menu = KeyEvent.KEYCODE_DPAD_RIGHT;
            key_close_menu = KeyEvent.KEYCODE_DPAD_LEFT;
        }

        // The close check runs first, and it clears isMenu. Because the two keys differ, one key
        // press never both closes and reopens the menu.
        if (keyCode == key_close_menu && isMenu) {
            closeMenu();
        }

        if (keyCode == key_open_menu && !isMenu) {
            // The menu opens only from a page's first item, or when no item has been reported;
            // otherwise the key is left to the page.
            if (itemIndex == 0 || itemIndex == -1) {
                openMenu();
                menuFocusManager();
            }
        }

        // Search, live and radio pages receive every key, together with the menu state after any
        // open or close above. Each one is found by the class-name tag that setPage gave it when
        // committing.
        if (pageIndex == pages.search) {
            SearchFragment searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getName());
            searchFragment.onKey(keyCode, event, isMenu);
        }

        if (pageIndex == pages.live) {
            LiveFragment liveFragment = (LiveFragment) getSupportFragmentManager().findFragmentByTag(LiveFragment.class.getName());
            liveFragment.onKey(keyCode, event, isMenu);
        }

        if (pageIndex == pages.radio) {
            RadioFragment radioFragment = (RadioFragment) getSupportFragmentManager().findFragmentByTag(RadioFragment.class.getName());
            radioFragment.onKey(keyCode, event, isMenu);
        }

        // The default handling's result is returned whatever happened above, so these branches
        // never mark the key as handled themselves.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps the current page to its menu item, so opening the menu puts focus on the page being
     * shown; with pages.blank or an unknown index the menu container itself takes focus.
     */
    private void menuFocusManager() {
        if (pageIndex == pages.search) {
            binding.search.requestFocus();
        } else if (pageIndex == pages.dashboard) {
            binding.dashboard.requestFocus();
        } else if (pageIndex == pages.series) {
            binding.series.requestFocus();
        } else if (pageIndex == pages.movies) {
            binding.movies.requestFocus();
        } else if (pageIndex == pages.live) {
            binding.live.requestFocus();
        } else if (pageIndex == pages.radio) {
            binding.radio.requestFocus();
        } else if (pageIndex == pages.favorite) {
            binding.favorites.requestFocus();
        } else if (pageIndex == pages.request) {
            binding.request.requestFocus();
        } else if (pageIndex == pages.setting) {
            binding.setting.requestFocus();
        } else if (pageIndex == pages.applications) {
            binding.apps.requestFocus();
        } else {
            binding.menu.requestFocus();
        }
    }

    public void setPage(int index) {
        setPage(index, null);
    }

    public void setPage(int index, Bundle arguments) {
        // Selecting the page already shown keeps the existing fragment and its state, and logs
        // nothing.
        if (pageIndex == index) {
            return;
        }

        // If index matches no constant, this plain Fragment with an empty tag replaces the
        // container, while pageIndex and pageName keep their old values.
        Fragment fragment = new Fragment();
        String tag = "";
        if (index == pages.search) {
            pageIndex = pages.search;
            pageName = pageNames.search;
            fragment = new SearchFragment();
            tag = SearchFragment.class.getName();
        } else if (index == pages.dashboard) {
            pageIndex = pages.dashboard;
            pageName = pageNames.dashboard;
            fragment = new DashboardFragment();
            tag = DashboardFragment.class.getName();
        } else if (index == pages.series) {
            pageIndex = pages.series;
            pageName = pageNames.series;
            // Series and movies share one fragment class and tag; the argument passed to
            // newInstance, 0 or 1, is the only difference between them.
            fragment = CategorizedFragment.newInstance(0);
            tag = CategorizedFragment.class.getName();
        } else if (index == pages.movies) {
            pageIndex = pages.movies;
            pageName = pageNames.movies;
            fragment = CategorizedFragment.newInstance(1);
            tag = CategorizedFragment.class.getName();
        } else if (index == pages.live) {
            pageIndex = pages.live;
            pageName = pageNames.live;
            fragment = new LiveFragment();
            tag = LiveFragment.class.getName();
        } else if (index == pages.radio) {
            pageIndex = pages.radio;
            pageName = pageNames.radio;
            fragment = new RadioFragment();
            tag = RadioFragment.class.getName();
        } else if (index == pages.favorite) {
            pageIndex = pages.favorite;
            pageName = pageNames.favorite;
            fragment = new FavoriteFragment();
            tag = FavoriteFragment.class.getName();
        } else if (index == pages.request) {
            pageIndex = pages.request;
            pageName = pageNames.request;
            fragment = new RequestFragment();
            tag = RequestFragment.class.getName();
        } else if (index == pages.setting) {
            pageIndex = pages.setting;
            pageName = pageNames.setting;
            fragment = new SettingFragment();
            tag = SettingFragment.class.getName();
        } else if (index == pages.applications) {
            pageIndex = pages.applications;
            pageName = pageNames.applications;
            fragment = new AppsFragment();
            tag = AppsFragment.class.getName();
        }

        if (arguments != null) {
            fragment.setArguments(arguments);
        }

        // commitNow attaches the fragment before setPage returns, so onKeyDown can find it by tag
        // on the very next key press.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(binding.container.getId(), fragment, tag)
                .commitNow();

        // Logged as a standard screen_view event whose screen name is the pageName chosen above.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, pageName);
        log(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    /**
     * Public so that code outside this class can report the focused position that onKeyDown checks
     * before opening the menu.
     */
    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    /**
     * Integer ids held in pageIndex. blank (-1) is the starting value and matches no page, and the
     * numbers do not follow the menu order.
     */
    public static class pages {
        public static final int blank = -1;
        public static final int search = 0;
        public static final int dashboard = 1;
        public static final int live = 2;
        public static final int movies = 3;
        public static final int series = 4;
        public static final int radio = 5;
        public static final int favorite = 6;
        public static final int request = 7;
        public static final int setting = 8;
        public static final int applications = 9;
    }

    /**
     * Screen names sent to Firebase Analytics for the page ids of the same name in pages.
     */
    public static class pageNames {
        public static final String blank = "";
        public static final String search = "search";
        public static final String dashboard = "dashboard";
        public static final String live = "live";
        public static final String movies = "movies";
        public static final String series = "series";
        public static final String radio = "radio";
        public static final String favorite = "favorite";
        public static final String request = "request";
        public static final String setting = "setting";
        public static final String applications = "applications";
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void updateDialog(String url, int latestVersion) {
        // Kept in fields because the permission screen's result arrives later in
        // unknownAppSourceDialog, which reads them again.
        appUpdateUrl = url;
        appLatestVersion = latestVersion;

        updateDialog = MessageFragment.newInstance(getString(R.string.new_version_title), getString(R.string.new_version_desc), R.drawable.ic_new_version);
        updateDialog.addPositiveButton(getString(R.string.update), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android O, installing a package needs the per-app unknown-sources
                // permission. Without it, the settings screen for this package is opened and the
                // update resumes in the launcher's callback. Older versions have no such check and
                // update directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean canRequestInstalls = getPackageManager().canRequestPackageInstalls();
                    if (!canRequestInstalls) {
                        Intent intent = new Intent().setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse(String.format("package:%s", getPackageName())));
                        unknownAppSourceDialog.launch(intent);
                    } else {
                        // Proceeds only when both a URL and a version were given; otherwise the
                        // click does nothing and the dialog stays open.
                        if (!appUpdateUrl.isEmpty() && appLatestVersion != -1) {
                            AppUpdater.update(mActivity, appUpdateUrl, appLatestVersion);
                            updateDialog.dismiss();
                            Toast.makeText(mContext, getString(R.string.downloading_new_version), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (!appUpdateUrl.isEmpty() && appLatestVersion != -1) {
                        AppUpdater.update(mActivity, appUpdateUrl, appLatestVersion);
                        updateDialog.dismiss();
                        Toast.makeText(mContext, getString(R.string.downloading_new_version), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        updateDialog.addNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
        updateDialog.show(getSupportFragmentManager(), MessageFragment.TAG);
    }

    @Override
    public void messageDialog(Event message) {
        // The Event travels as JSON under the key Event.class.getName(), so EventActivity must
        // read that same key and parse it with Gson.
        Intent intent = new Intent(mContext, EventActivity.class);
        intent.putExtra(Event.class.getName(), new Gson().toJson(message));
        startActivity(intent);
    }

    /**
     * Check subscription expiration date and show a warning dialog if needed.
     */
    private void checkSubscription() {
        // Check if the expiration date is available
        String expirationDate = mRepository.getCurrentUser().getExpirationDate();
        // Both the empty string and "0" mean no expiry is set; any other value is parsed with
        // Long.parseLong, so it must be numeric text.
        if(!expirationDate.isEmpty() && !expirationDate.equals("0")) {
            long remainingDays = Utils.calculateDaysRemaining(Long.parseLong(mRepository.getCurrentUser().getExpirationDate()));
            // The warning opens when Utils.calculateDaysRemaining returns 3 or less.
            if (remainingDays <= 3) {
                showSubscriptionWarningDialog();
            }
        }
    }

    private void showSubscriptionWarningDialog() {
        // A new id for each dialog, shared by the dialog and by the status checks that follow.
        trackId = Utils.generateTrackId();

        // Both listeners handed to the dialog stop the polling loop.
        subscriptionDialog = new SubscriptionDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopStatusCheckLoop();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopStatusCheckLoop();
            }
        });
        subscriptionDialog.setUser(mRepository.getCurrentUser());
        subscriptionDialog.setTrackId(trackId);
        subscriptionDialog.show(getSupportFragmentManager(), SubscriptionDialog.TAG);

        // Polling starts only after the dialog has been shown.
        startStatusCheckLoop();
    }

    // Starts the polling loop
    private void startStatusCheckLoop() {
        Log.d(TAG, "Starting subscription check loop.");
        // Uses post rather than postDelayed, so the first check runs on the next main-looper pass
        // and later ones are spaced by CHECK_INTERVAL_MS.
        handler.post(statusChecker);
    }

    // Stops the polling loop
    @Override
    public void stopStatusCheckLoop() {
        // Removes the pending next run; a check already sent to the presenter is not recalled.
        handler.removeCallbacks(statusChecker);
        Log.d(TAG, "Status check loop stopped.");
    }

    /**
     * Each run sends one check and posts itself again, so the loop continues until
     * stopStatusCheckLoop removes it or MAX_ATTEMPTS is reached.
     */
    private final Runnable statusChecker = new Runnable() {
        @Override
        public void run() {
            if (currentAttempt < MAX_ATTEMPTS) {
                currentAttempt++;
                // Check subscription status
                mPresenter.checkSubscriptionStatus(trackId);
                // Schedule the next check
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            } else {
                // Max attempts reached, stop the loop
                stopStatusCheckLoop();
            }
        }
    };

    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the activity is started. The callback repeats the update step once the user returns
     * from the unknown-sources screen.
     */
    ActivityResultLauncher<Intent> unknownAppSourceDialog =  registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Any other result code leaves the update dialog open for another try.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (!appUpdateUrl.isEmpty() && appLatestVersion != -1) {
                        AppUpdater.update(mActivity, appUpdateUrl, appLatestVersion);
                        updateDialog.dismiss();
                        Toast.makeText(mContext, getString(R.string.downloading_new_version), Toast.LENGTH_SHORT).show();
                    }
                }
            });

    @Override
    public void renewalCompleted(User user) {
        // The renewed user is stored first, so later reads through getCurrentUser see the new
        // expiration date.
        mRepository.saveUser(mContext, user);

        // Null when no warning dialog has been shown in this activity.
        if (subscriptionDialog != null) {
            subscriptionDialog.dismiss();
        }

        MyToast.successfully(mActivity, getString(R.string.subscription_renewed_successfully));
    }

    private void log(String event, Bundle params) {
        mFirebaseAnalytics.logEvent(event, params);
    }

    private void initConfigs() {
        // With a minimum fetch interval of 3600 s, fetchAndActivate reuses values fetched within
        // the last hour instead of contacting the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Real-time updates: each pushed change is activated first, and only after activation
        // completes is "configs" read and saved, so the stored value is the newly active one.
        configUpdates = mFirebaseRemoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(ConfigUpdate configUpdate) {
                mFirebaseRemoteConfig.activate().addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        String configs = mFirebaseRemoteConfig.getString("configs");
                        mRepository.saveConfig(mContext, configs);
                    }
                });
            }

            @Override
            public void onError(FirebaseRemoteConfigException error) {

            }
        });
        // The completion listener is tied to this activity. "configs" is saved whether or not the
        // fetch succeeded, so after a failed fetch the value already active is stored.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                        }
                        String configs = mFirebaseRemoteConfig.getString("configs");
                        mRepository.saveConfig(mContext, configs);
                    }
                });
    }

    // Ensure to stop the loops when the activity is destroyed to prevent leaks
    @Override
    protected void onDestroy() {
        // Stops pending status checks, the start-up calls and the events timer before the activity
        // goes away, because they run on the main looper and keep calling the presenter otherwise.
        // The config listener goes too, as the remote config instance outlives the activity.
        stopStatusCheckLoop();
        handler.removeCallbacksAndMessages(null);
        if (eventsTimer != null) {
            eventsTimer.cancel();
        }
        configUpdates.remove();
        super.onDestroy();
    }
}
