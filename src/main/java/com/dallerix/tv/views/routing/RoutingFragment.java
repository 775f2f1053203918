/*
 * onAttach keeps the host as both context and activity, and onAttach runs before onCreate.
 * onCreate then builds the AuthRepository from that context and asks its config whether routing is
 * allowed before calling setPage on the host.
 */
package com.dallerix.tv.views.routing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dallerix.tv.repositories.AuthRepository;
import com.dallerix.tv.views.BaseFragment;
import com.dallerix.tv.views.auth.AuthActivity;

/**
 * Start page of AuthActivity. It has no view: once created it moves on to the menu, unless the
 * config withholds routing.
 */
public class RoutingFragment extends BaseFragment {

    private AuthRepository mRepository;

    private Context mContext;
    private Activity mActivity;

    public RoutingFragment() {
    }

    public static RoutingFragment newInstance() {
        RoutingFragment fragment = new RoutingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRepository = new AuthRepository(mContext);
        // The host must be an AuthActivity, or the cast below throws ClassCastException whenever
        // routing is allowed. When routing is not allowed, nothing further happens.
        if (mRepository.getConfig().getPermissions().allowRouting()) {
            ((AuthActivity) mActivity).setPage(AuthActivity.pages.menu);
        }
    }
}
