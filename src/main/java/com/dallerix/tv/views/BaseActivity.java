/*
 * Supplies a shared loading overlay for activities. onCreate creates one LoadingViewFragment,
 * showLoading places it into a container chosen by the caller under LoadingViewFragment.TAG, and
 * hideLoading takes it out again. Locale handling comes from the LocaleAwareCompatActivity parent.
 */
package com.dallerix.tv.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dallerix.tv.utils.Utils;
import com.dallerix.tv.views.loading.LoadingViewFragment;
import com.zeugmasolutions.localehelper.LocaleAwareCompatActivity;

public class BaseActivity extends LocaleAwareCompatActivity implements BaseView {

    private Context context;
    private Activity activity;

    private LoadingViewFragment loadingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        init();
    }

    private void init() {
        loadingFragment = new LoadingViewFragment();
    }

    /**
     * The id names the container view that receives the overlay, and the tag lets hideLoading find
     * it later.
     */
    @Override
    public void showLoading(int id) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(id, loadingFragment, LoadingViewFragment.TAG)
                .commit();
    }

    @Override
    public void hideLoading() {
        // Removal is skipped when no fragment carries the tag, so calling hideLoading before
        // showLoading does nothing.
        if (getSupportFragmentManager().findFragmentByTag(LoadingViewFragment.TAG) != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(loadingFragment)
                    .commit();
        }
    }

    public void onReady(){
        Utils.ready(this);
    }
}
