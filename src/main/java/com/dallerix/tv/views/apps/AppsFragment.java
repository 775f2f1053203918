/*
 * Builds the app launcher screen: it asks the package manager for launchable activities, appends a
 * fixed TV settings entry, and passes the result to a child rows fragment in rows of
 * AppsListFragment.num_column cards. The child is attached synchronously in onViewCreated before
 * its rows are filled. Its item listener launches the chosen app on click and reports the selected
 * card's column index to the hosting MainActivity. A presenter and repository are created
 * alongside but take no part in loading the list.
 */
package com.dallerix.tv.views.apps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.common.collect.Lists;
import com.dallerix.tv.R;
import com.dallerix.tv.databinding.FragmentAppsBinding;
import com.dallerix.tv.models.App;
import com.dallerix.tv.repositories.AppsRepository;
import com.dallerix.tv.views.BaseFragment;
import com.dallerix.tv.views.apps.list.AppsListFragment;
import com.dallerix.tv.views.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class AppsFragment extends BaseFragment implements AppsContract.View {

    private Context mContext;
    private Activity mActivity;

    private FragmentAppsBinding binding;
    private AppsContract.Presenter mPresenter;
    private AppsRepository mRepository;

    private AppsListFragment appsListFragment;

    /**
     * Counts the rows handed to the child fragment; initData adds to it rather than resetting it.
     */
    private int rowsCount = 0;

    public AppsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
        // Requires the host context to be an Activity; onItemSelected later also needs it to be a
        // MainActivity.
        mActivity = (Activity) context;
    }

    /**
     * Factory method that creates a new instance of this fragment.
     *
     * @return A new instance of fragment AppsFragment.
     */
    public static AppsFragment newInstance() {
        AppsFragment fragment = new AppsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentAppsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRepository = new AppsRepository(mContext);
        // The presenter's constructor calls setPresenter on this view, so mPresenter holds the
        // same instance either way.
        mPresenter = new AppsPresenter(this, mRepository);

        appsListFragment = AppsListFragment.newInstance();
        // commitNow runs the transaction synchronously, so the child's onCreate, which creates its
        // rows adapter, has run before initData calls addList; a deferred commit would leave that
        // adapter unset.
        getChildFragmentManager().beginTransaction().replace(binding.listFragment.getId(), appsListFragment).commitNow();

        appsListFragment.setOnItemChangeListener(new AppsListFragment.OnItemChangeListener() {
            @Override
            public void onItemClicked(App item) {
                Intent intent = item.getIntent();
                // The stored launch intent gains new-task and clear-task flags here, so the app
                // starts in a fresh task with any earlier activities of that task dropped.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // The settings entry is listed even where that component is not installed.
                }
            }

            // Passes the card's position within its row, not within the whole list; with 4 columns
            // the sixth app reports index 1.
            @Override
            public void onItemSelected(App item) {
                ((MainActivity) mActivity).setItemIndex(item.getIndex());
            }
        });

        initView();
    }

    private void initView() {
        initData();
    }

    private void initData() {

        // ACTION_MAIN with CATEGORY_LAUNCHER matches activities that appear in a launcher, and
        // flags 0 adds no extra filtering.
        Intent availableActivities = new Intent(Intent.ACTION_MAIN, null);
        availableActivities.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager packageManager = getContext().getPackageManager();
        List<ResolveInfo> appInfoList = packageManager.queryIntentActivities(availableActivities, 0);

        List<App> appsList = new ArrayList<>();
        App app;
        for (ResolveInfo appInfo : appInfoList) {
            app = new App();

            app.setTitle(appInfo.loadLabel(packageManager).toString());

            // Prefers the activity's TV banner; loadBanner returns null when there is none, and
            // the icon is used instead with the banner flag cleared.
            Drawable banner = appInfo.activityInfo.loadBanner(packageManager);

            if (banner == null) {
                banner = appInfo.activityInfo.loadIcon(packageManager);
                app.setBanner(false);
            }

            app.setIcon(banner);
            // Launches by explicit component, the package name plus activity class name, with the
            // given flags.
            app.setIntent(new ComponentName(appInfo.activityInfo.applicationInfo.packageName, appInfo.activityInfo.name), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            appsList.add(app);
        }

        // Add device settings app
        app = new App();
        app.setTitle(getString(R.string.android_settings));
        app.setIcon(ContextCompat.getDrawable(mContext, R.drawable.ic_os_settings));
        app.setBanner(false);
        // Appended after the query results, so settings is always the last card of the last row.
        app.setIntent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appsList.add(app);

        // Guava's partition returns consecutive sublists of num_column items, the last possibly
        // shorter; for example, 9 launchable apps plus settings give 10 items, split 4, 4, 2 into
        // rows 0, 1, 2.
        List<List<App>> partitions = Lists.partition(appsList, AppsListFragment.num_column);
        rowsCount += partitions.size();
        for (int i = 0; i < partitions.size(); i++) {
            // Rows are added in order from 0 with an empty title, so each one lands at the end of
            // the child's adapter and is shown without a header.
            appsListFragment.addList(i, "", partitions.get(i));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding when the view is destroyed so the fragment keeps no reference to the
        // dead view hierarchy.
        binding = null;
    }

    @Override
    public void setPresenter(AppsContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
