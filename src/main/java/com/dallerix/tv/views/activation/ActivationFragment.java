/*
 * Shows the code-entry form for activating or renewing an account and hands the code to an
 * ActivationPresenter, which it builds with each new view. While a request runs, the form is
 * disabled. The presenter then drives setStatus for progress and ends with either result, which
 * saves the user and opens MainActivity, or an error, which re-enables the form. The "mode"
 * argument is read each time the fragment is shown and switches texts and focus order between
 * create and renew, and hiding the fragment clears the entered code. Each callback that touches
 * views first checks binding, which onDestroyView nulls, so replies that arrive after the view is
 * gone leave views alone.
 */
package com.dallerix.tv.views.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallerix.tv.R;
import com.dallerix.tv.databinding.FragmentActivationBinding;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.AuthRepository;
import com.dallerix.tv.views.BaseFragment;
import com.dallerix.tv.views.auth.AuthActivity;
import com.dallerix.tv.views.main.MainActivity;

public class ActivationFragment extends BaseFragment implements ActivationContract.View {

    private FragmentActivationBinding binding;
    private Context mContext;
    /**
     * Hides BaseFragment's protected mActivity; here it holds any Activity host, and the button
     * handlers cast it to AuthActivity.
     */
    private Activity mActivity;

    private ActivationContract.Presenter mPresenter;
    private AuthRepository mRepository;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.mActivity = (Activity) context;
    }

    /**
     * The empty Bundle means getArguments() is never null for instances made here; onHiddenChanged
     * then reads the optional "mode" key from it.
     */
    public static ActivationFragment newInstance() {
        ActivationFragment fragment = new ActivationFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentActivationBinding.inflate(inflater, container, false);

        // A new repository and presenter come with every created view, and the presenter's
        // constructor also calls setPresenter, which assigns the same object to mPresenter.
        mRepository = new AuthRepository(mContext);
        mPresenter = new ActivationPresenter(this, mRepository);

        initView();

        return binding.getRoot();
    }

    private void initView() {
        binding.active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.error.setVisibility(View.GONE);
                // An empty code sends nothing. Otherwise the form is locked before the request, so
                // the button cannot be pressed again until result or error unlocks it.
                if (!binding.code.getText().toString().isEmpty()) {
                    formStatus(false);
                    mPresenter.activate(binding.code.getText().toString());
                }
            }
        });

        // Back and subscription switch the auth host's page, so these handlers need the fragment
        // to sit inside an AuthActivity.
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AuthActivity) mActivity).setPage(AuthActivity.pages.menu);
            }
        });

        binding.subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AuthActivity) mActivity).setPage(AuthActivity.pages.subscription);
            }
        });
    }

    @Override
    public void setPresenter(ActivationContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void result(User user) {
        mRepository.saveUser(mContext, user);
        // The account is saved even when the page's view is gone, since the code is used up.
        if (binding == null) {
            return;
        }
        formStatus(true);
        binding.loading.setVisibility(View.GONE);
        goToMain();
    }

    @Override
    public void error(String error) {
        if (binding == null) {
            return;
        }
        binding.loading.setVisibility(View.GONE);
        binding.error.setVisibility(View.VISIBLE);
        formStatus(true);
        binding.error.setText(error);
    }

    @Override
    public void error(int id) {
        if (binding == null) {
            return;
        }
        error(getString(id));
    }

    private void goToMain() {
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        // Finishing the host removes the auth screen from the back stack, so Back from
        // MainActivity does not return to it.
        getActivity().finish();
    }

    /**
     * The presenter calls this from each request's onPreRequest, so the status text steps through
     * activating, retrieving and updating.
     */
    @Override
    public void setStatus(int id) {
        if (binding == null) {
            return;
        }
        binding.loading.setVisibility(View.VISIBLE);
        binding.status.setText(getString(id));
    }

    /**
     * Enables or disables the activate button, the code field and the back button together; the
     * subscription button is not touched.
     */
    private void formStatus(boolean status) {
        if (status) {
            binding.active.setEnabled(true);
            binding.code.setEnabled(true);
            binding.back.setEnabled(true);
        } else {
            binding.active.setEnabled(false);
            binding.code.setEnabled(false);
            binding.back.setEnabled(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Without a "mode" key nothing changes; "create" gives the create texts and any other
            // value gives the renew texts.
            if (getArguments() != null && getArguments().containsKey("mode")) {
                if (getArguments().getString("mode").equals("create")) {
                    // In create mode the subscription button is hidden, so focus moves straight
                    // between active and back.
                    if (binding != null) {
                        binding.active.setText(getString(R.string.create_account));
                        binding.title.setText(getString(R.string.activation_page_title));
                        binding.subscription.setVisibility(View.GONE);
                        binding.active.setNextFocusDownId(R.id.back);
                        binding.back.setNextFocusUpId(R.id.active);
                    }
                } else {
                    if (binding != null) {
                        binding.active.setText(getString(R.string.renew_account));
                        binding.title.setText(getString(R.string.renew_page_title));
                        binding.subscription.setVisibility(View.VISIBLE);
                        // In renew mode, focus passes through subscription when moving between
                        // active and back.
                        binding.active.setNextFocusDownId(R.id.subscription);
                        binding.back.setNextFocusUpId(R.id.subscription);
                    }
                }
            }
        } else {
            // Clearing on hide means the next show starts with an empty code and no old error.
            if (binding != null) {
                binding.code.setText("");
                binding.error.setVisibility(View.GONE);
                binding.error.setText("");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
