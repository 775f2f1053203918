/*
 * Shows a purchase QR code and polls for payment until it succeeds or runs out of tries. When the
 * fragment is shown with a signed-in user, it creates a track id and encodes the purchase URL as a
 * QR image. It then starts a main-thread Handler loop that asks the presenter to check the status
 * every 10 seconds, for up to 60 tries. The presenter reports back through the view methods, which
 * show status or errors, or save the user and open the main screen.
 */
package com.dallerix.tv.views.subscription;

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

import com.dallerix.tv.databinding.FragmentSubscriptionBinding;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.AuthRepository;
import com.dallerix.tv.utils.ApiConstants;
import com.dallerix.tv.utils.Utils;
import com.dallerix.tv.views.BaseFragment;
import com.dallerix.tv.views.auth.AuthActivity;
import com.dallerix.tv.views.main.MainActivity;

public class SubscriptionFragment extends BaseFragment implements SubscriptionContract.View{

    private static final String TAG = "Subscription Fragment";
    /**
     * Identifies this purchase to the server; a fresh id replaces it each time the fragment is
     * shown with a valid user.
     */
    private String trackId = "";

    // Configuration for waiting time.
    private static final long CHECK_INTERVAL_MS = 10000; // 10 seconds
    private static final int MAX_ATTEMPTS = 60; // 10 minutes total (60 * 10s)

    /**
     * Number of checks made in the current run; statusChecker compares it with MAX_ATTEMPTS, and
     * only the check button sets it back to zero.
     */
    private int currentAttempt = 0;
    /**
     * Bound to the main looper, so statusChecker and the presenter calls it makes run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AuthRepository mRepository;
    private SubscriptionContract.Presenter mPresenter;
    private FragmentSubscriptionBinding binding;
    private Context mContext;
    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast requires the host to be an Activity; the back button further requires an
        // AuthActivity.
        this.mActivity = (Activity) context;
    }

    public SubscriptionFragment() {
    }

    public static SubscriptionFragment newInstance() {
        SubscriptionFragment fragment = new SubscriptionFragment();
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
        binding = FragmentSubscriptionBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        // Repository and presenter are created with each new view, and the presenter's constructor
        // also hands itself back through setPresenter.
        mRepository = new AuthRepository(mContext);
        mPresenter = new SubscriptionPresenter(this, mRepository);
        initView();
        return root;
    }

    private void initView(){
        binding.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing any pending callback first keeps a single chain running; posting
                // without it would start a second self-rescheduling chain and double the request
                // rate.
                stopStatusCheckLoop();
                // Reset so the restarted run gets all 60 attempts, even after an earlier run ran
                // out.
                currentAttempt = 0;
                startStatusCheckLoop();
            }
        });

        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops polling before switching to the menu page, so no checks continue in the
                // background.
                stopStatusCheckLoop();
                ((AuthActivity) mActivity).setPage(AuthActivity.pages.menu);
            }
        });
    }

    // --- Loop Control Methods ---

    /**
     * Starts the periodic status check loop.
     */
    private void startStatusCheckLoop() {
        Log.d(TAG, "Starting subscription check loop.");
        // post runs the first check at once rather than after CHECK_INTERVAL_MS.
        handler.post(statusChecker);
    }

    /**
     * Stops the periodic status check loop by removing pending callbacks from the Handler.
     */
    @Override
    public void stopStatusCheckLoop() {
        handler.removeCallbacks(statusChecker);
        Log.d(TAG, "Status check loop stopped.");
    }

    /**
     * Logs the current elapsed time.
     */
    private void updateCounterUI() {
        // With currentAttempt at 6 this gives 6 * 10000 / 1000 = 60 seconds, out of a limit of 60
        // * 10000 / 1000 = 600 seconds.
        long secondsElapsed = (currentAttempt * CHECK_INTERVAL_MS) / 1000;
        String counterText = "Checking status... (Elapsed time: " + secondsElapsed + "s / " + (MAX_ATTEMPTS * CHECK_INTERVAL_MS / 1000) + "s)";
        Log.i(TAG, counterText);
    }

    // --- Core Status Checker Runnable ---

    private final Runnable statusChecker = new Runnable() {
        @Override
        public void run() {
            // Runs 1 through 60 each send a request and reschedule; the 61st run finds
            // currentAttempt at 60 and ends the loop.
            if (currentAttempt < MAX_ATTEMPTS) {

                currentAttempt++;

                // Ask the presenter to check the status
                mPresenter.checkSubscriptionStatus(trackId);

                // Schedule the next execution
                handler.postDelayed(this, CHECK_INTERVAL_MS);

            } else {
                stopStatusCheckLoop();
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Polling starts only when the fragment is revealed from hidden, not on first creation; an
        // id of -1 is treated like no user, so nothing starts.
        if (!hidden) {
            User user = mRepository.getCurrentUser();
            if(user != null && user.getId() != -1){
                // A new id on each showing keeps the QR code and the polled status tied to the
                // same purchase.
                trackId = Utils.generateTrackId();
                Utils.generateQRCode(ApiConstants.generatePurchaseUrl(user, trackId), binding.qr);
                startStatusCheckLoop();
            }
        }
    }


    @Override
    public void success(User user) {
        // Stores the returned user through the repository before switching screens.
        mRepository.saveUser(mContext, user);
        binding.loading.setVisibility(View.GONE);
        goToMain();
    }

    @Override
    public void error(String error) {
        binding.loading.setVisibility(View.GONE);
        binding.error.setVisibility(View.VISIBLE);
        binding.error.setText(error);
    }

    @Override
    public void error(int message) {
        // Resolves the string resource and reuses the text variant.
        error(getString(message));
    }

    @Override
    public void setPresenter(SubscriptionContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    private void goToMain(){
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        // Finishing the host means going back from the main screen does not return here.
        getActivity().finish();
    }

    @Override
    public void setStatus(int message) {
        // The loading indicator stays visible until success or an error hides it.
        binding.loading.setVisibility(View.VISIBLE);
        binding.status.setText(getString(message));
    }

    @Override
    public void onDestroyView() {
        // Stops the loop before the binding is cleared, so no further checks are sent for a view
        // that no longer exists.
        stopStatusCheckLoop();
        super.onDestroyView();
        binding = null;
    }
}
