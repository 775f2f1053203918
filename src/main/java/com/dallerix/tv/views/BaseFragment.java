/*
 * Gives fragments the same show and hide loading contract as BaseActivity, but hosts a
 * LoadingFragment in the fragment's own child fragment manager. onAttach records the host when it
 * is a BaseActivity and creates the overlay instance.
 */
package com.dallerix.tv.views;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dallerix.tv.views.loading.LoadingFragment;

public class BaseFragment extends Fragment implements BaseView {

    private LoadingFragment loadingFragment;
    protected BaseActivity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // mActivity stays null when the host is not a BaseActivity.
        if (context instanceof BaseActivity) mActivity = (BaseActivity) context;
        init();
    }

    private void init() {
        loadingFragment = new LoadingFragment();
    }

    @Override
    public void showLoading(int id) {
        // The child fragment manager is only usable while the fragment is added, so both methods
        // do nothing when it is detached.
        if (!isAdded()) return;
        getChildFragmentManager()
                .beginTransaction()
                .add(id, loadingFragment)
                .commit();
    }

    @Override
    public void hideLoading() {
        if (!isAdded()) return;
        // commitAllowingStateLoss lets the overlay be removed even after the host's state has been
        // saved, where a plain commit would throw.
        getChildFragmentManager()
                .beginTransaction()
                .remove(loadingFragment)
                .commitAllowingStateLoss();
    }
}
