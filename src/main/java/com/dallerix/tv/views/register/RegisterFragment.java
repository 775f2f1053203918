/*
 * Shows a registration QR code for a new track id each time the fragment becomes visible, then
 * polls the presenter on the main thread until the subscription is active or the attempts run out.
 * The statusChecker runnable, currentAttempt and trackId are shared state. Each restart removes
 * the pending runnable, resets the counter and posts the runnable again. The presenter reports
 * back through error, setStatus and success, and success stores the user and opens MainActivity.
 * View callbacks return early once onDestroyView has cleared the binding.
 */
package com.dallerix.tv.views.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallerix.tv.databinding.FragmentWebRegisterBinding;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.AuthRepository;
import com.dallerix.tv.utils.ApiConstants;
import com.dallerix.tv.utils.Utils;
import com.dallerix.tv.views.BaseFragment;
import com.dallerix.tv.views.auth.AuthActivity;
import com.dallerix.tv.views.main.MainActivity;

public class RegisterFragment extends BaseFragment implements RegisterContract.View {
    private static final String TAG = "Register Fragment";
    private static final long CHECK_INTERVAL_MS = 10 * 1000L; // 10 seconds
    private static final int MAX_ATTEMPTS = 60; // 10 minutes total (60 * 10s)

    private FragmentWebRegisterBinding binding;
    private AuthRepository mRepository;
    private RegisterContract.Presenter mPresenter;

    private Context mContext;
    private Activity mActivity;

    private String trackId = "";
    private int currentAttempt = 0;

    /**
     * Bound to the main looper, so statusChecker and the presenter calls it makes run on the UI
     * thread. removeCallbacks on this handler is what ends the loop.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run checks once and then reschedules itself. The first run comes from handler.post with
     * no delay, so checks happen at 0, 10, ..., 590 seconds. The 61st run, at 600 seconds, finds
     * currentAttempt equal to 60 and stops instead of checking.
     */
    private final Runnable statusChecker = new Runnable() {
        @Override
        public void run() {
            if (currentAttempt < MAX_ATTEMPTS) {
                currentAttempt++;
                mPresenter.checkSubscriptionStatus(trackId);
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            } else {
                stopStatusCheckLoop();
            }
        }
    };

    public static RegisterFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentWebRegisterBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        // Created here, after onAttach has set mContext. The presenter's constructor also hands
        // itself back through setPresenter.
        mRepository = new AuthRepository(mContext);
        mPresenter = new RegisterPresenter(this, mRepository);

        initView();
        return view;
    }

    private void initView() {
        // A manual check restarts the loop with a full 60 attempts and checks at once, for the
        // trackId currently shown.
        binding.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopStatusCheckLoop();
                currentAttempt = 0;
                startStatusCheckLoop();
            }
        });

        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops polling before switching page. The cast needs the host activity to be an
                // AuthActivity.
                stopStatusCheckLoop();
                ((AuthActivity) mActivity).setPage(AuthActivity.pages.menu);
            }
        });
    }

    @Override
    public void error(String message) {
        if (binding == null) {
            return;
        }
        binding.loading.setVisibility(View.GONE);
        binding.error.setVisibility(View.VISIBLE);
        binding.error.setText(message);
    }

    @Override
    public void error(int stringId) {
        if (binding == null) {
            return;
        }
        error(getString(stringId));
    }

    @Override
    public void success(User user) {
        // The user is saved before the binding check, so a result that arrives after the view is
        // gone still stores the account, but navigation is skipped.
        mRepository.saveUser(mContext, user);
        if (binding == null) {
            return;
        }
        binding.loading.setVisibility(View.GONE);
        goToMain();
    }

    private void goToMain() {
        startActivity(new Intent(mContext, MainActivity.class));
        // Finishing the host activity means going back from MainActivity does not return to this
        // screen.
        getActivity().finish();
    }

    @Override
    public void setStatus(int stringId) {
        if (binding == null) {
            return;
        }
        binding.loading.setVisibility(View.VISIBLE);
        binding.status.setText(getString(stringId));
    }

    private void startStatusCheckLoop() {
        Log.d(TAG, "Starting subscription check loop.");
        handler.post(statusChecker);
    }

    @Override
    public void stopStatusCheckLoop() {
        // Removes only a pending post of statusChecker. A presenter request already sent still
        // completes and can still call success or error.
        handler.removeCallbacks(statusChecker);
        Log.d(TAG, "Status check loop stopped.");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each showing gets a new trackId, so the QR code and the polled id match, and an
            // older id is no longer checked.
            trackId = Utils.generateTrackId();
            Utils.generateQRCode(ApiConstants.generateRegisterUrl(trackId), binding.qr);
            // A loop still running from an earlier showing is replaced, with a full set of attempts.
            stopStatusCheckLoop();
            currentAttempt = 0;
            startStatusCheckLoop();
        }
    }

    @Override
    public void onDestroyView() {
        // Stopping here keeps the loop from issuing more checks once the binding is cleared.
        stopStatusCheckLoop();
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;
    }

    @Override
    public void setPresenter(RegisterContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void log(String key, Bundle extras) {
        ((AuthActivity) mActivity).log(key,extras);
    }
}
