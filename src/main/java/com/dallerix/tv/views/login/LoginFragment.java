/*
 * Runs the login page inside AuthActivity: it pre-fills the username and password fields, sends
 * the entered credentials to LoginPresenter and reacts to the presenter's callbacks. While a
 * request runs the form is disabled and a status overlay is shown; error, activation and success
 * each re-enable it. Success saves the user and opens MainActivity, while an account needing
 * activation is saved and handed to the activation page in renew mode. Each callback that touches
 * views checks binding first, because the view can be destroyed while a request is still in
 * flight.
 */
package com.dallerix.tv.views.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dallerix.tv.R;
import com.dallerix.tv.databinding.FragmentLoginBinding;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.AuthRepository;
import com.dallerix.tv.views.BaseFragment;
import com.dallerix.tv.views.auth.AuthActivity;
import com.dallerix.tv.views.main.MainActivity;

public class LoginFragment extends BaseFragment implements LoginContract.View {
    private LoginContract.Presenter mPresenter;
    private FragmentLoginBinding binding;
    private AuthRepository mRepository;
    private Context mContext;
    private Activity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast assumes the host is an Activity; the back button, activation and log paths
        // narrow it further to AuthActivity, so this fragment only works when hosted there.
        this.mActivity = (Activity) context;
    }


    /**
     * Arguments start as an empty Bundle, so getArguments is non-null but the username and
     * password keys exist only if a caller adds them before the page is shown.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if(getArguments().containsKey("username") && getArguments().containsKey("password")) {
                initUserInfo(getArguments().getString("username"), getArguments().getString("password"));
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLoginBinding.inflate(inflater, container, false);
        // A new repository and presenter are made each time the view is created; the presenter's
        // constructor calls setPresenter, which stores the same instance again.
        mRepository = new AuthRepository(mContext);
        mPresenter = new LoginPresenter(this, mRepository);
        initView();
        return binding.getRoot();
    }

    /**
     * Prefill order: the current user's stored credentials win; only when a current user exists
     * with a missing or empty username or password is the older saved info tried, and with no
     * current user nothing is filled in.
     */
    private void initView() {
        User user = mRepository.getCurrentUser();
        if(user != null) {
            if(user.getUsername() != null && user.getPassword() != null && !user.getUsername().isEmpty() && !user.getPassword().isEmpty()) {
                initUserInfo(user.getUsername(), user.getPassword());
            } else {
                User mUser = mRepository.retrieveOldUserInfo();
                if(mUser.getUsername() != null && mUser.getPassword() != null && !mUser.getUsername().isEmpty() && !mUser.getPassword().isEmpty()) {
                    initUserInfo(mUser.getUsername(), mUser.getPassword());
                }
            }
        }
        binding.login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                binding.error.setVisibility(android.view.View.GONE);
                String username = binding.username.getText().toString();
                String password = binding.password.getText().toString();
                // Submitting with either field empty does nothing: the form stays enabled and no
                // message is shown.
                if(!username.isEmpty() && !password.isEmpty()) {
                    // The form stays disabled until the presenter calls result, error or
                    // goToActivation, each of which ends with formStatus(true).
                    formStatus(false);
                    // Demo credentials are swapped for the configured admin account
                    if(username.equals(mRepository.getConfig().getAdmin().getDemoUsername()) && password.equals(mRepository.getConfig().getAdmin().getDemoPassword())) {
                        username = mRepository.getConfig().getAdmin().getAdminUsername();
                        password = mRepository.getConfig().getAdmin().getAdminPassword();
                    }
                    mPresenter.login(username, password);
                }
            }
        });

        binding.back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                AuthActivity activity = (AuthActivity) mActivity;
                activity.setPage(AuthActivity.pages.menu);
            }
        });
    }

    private void initUserInfo(@NonNull String username, @NonNull String password) {
        // Before onCreateView there is no view yet; onHiddenChanged fills the fields in when the
        // page is shown.
        if (binding == null) {
            return;
        }
        binding.username.setText(username);
        binding.password.setText(password);
    }

    @Override
    public void result(User user) {
        if (binding == null) {
            return;
        }
        // Even after the server accepts the login, the user is saved and let in only when the
        // config permits login; otherwise the generic error is shown and the form re-enabled.
        if(mRepository.getConfig().getPermissions().allowLogin()) {
            mRepository.saveUser(mContext, user);
            formStatus(true);
            binding.loading.setVisibility(android.view.View.GONE);
            goToMain();
        } else {
            error(R.string.unknown_error);
        }
    }

    @Override
    public void error(String error) {
        if (binding == null) {
            return;
        }
        binding.loading.setVisibility(android.view.View.GONE);
        binding.error.setVisibility(android.view.View.VISIBLE);
        formStatus(true);
        binding.error.setText(error);
    }

    @Override
    public void error(int error) {
        if (binding == null) {
            return;
        }
        error(getString(error));
    }

    private void goToMain() {
        startActivity(new Intent(mContext, MainActivity.class));
        // Finishing the host activity means pressing back from the main screen does not return to
        // the login page.
        getActivity().finish();
    }

    @Override
    public void goToActivation(User user) {
        if (binding == null) {
            return;
        }
        mRepository.saveUser(mContext, user);
        formStatus(true);
        binding.loading.setVisibility(android.view.View.GONE);
        Bundle bundle = new Bundle();
        // The user handed on here carries the account id the presenter took from the Forbidden
        // response.
        bundle.putString("mode", "renew");
        AuthActivity activity = (AuthActivity) mActivity;
        activity.setPage(AuthActivity.pages.activation, bundle);
    }

    @Override
    public void setStatus(int status) {
        if (binding == null) {
            return;
        }
        // Called from the presenter's onPreRequest, so the overlay appears before each of the two
        // requests with its own message; result, error and goToActivation hide it again.
        binding.loading.setVisibility(android.view.View.VISIBLE);
        binding.status.setText(getString(status));
    }

    private void formStatus(boolean status) {
        if(status) {
            binding.login.setEnabled(true);
            binding.username.setEnabled(true);
            binding.password.setEnabled(true);
            binding.back.setEnabled(true);
        } else {
            binding.login.setEnabled(false);
            binding.username.setEnabled(false);
            binding.password.setEnabled(false);
            binding.back.setEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding makes the guards in the callbacks skip UI work for responses that
        // arrive after the view is gone.
        binding = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only arguments are read here, not the stored user, so fields filled by initView change
        // only when the arguments carry both keys.
        if(!hidden) {
            if (getArguments() != null) {
                if(getArguments().containsKey("username") && getArguments().containsKey("password")) {
                    initUserInfo(getArguments().getString("username"), getArguments().getString("password"));
                }
            }
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void log(String event, Bundle params) {
        // Events the presenter logs are forwarded to the host, which must be AuthActivity.
        AuthActivity activity = (AuthActivity) mActivity;
        activity.log(event, params);
    }
}
