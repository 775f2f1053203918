/*
 * Shows the authentication menu: buttons that switch the hosting AuthActivity to the login,
 * register or activation page, plus two buttons that choose the API domain. A domain choice is
 * saved to shared preferences, pushed into ApiConstants, and reflected by marking the chosen
 * button activated. The repository and presenter are created each time the view is built, after
 * onAttach has stored the context.
 */
package com.dallerix.tv.views.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallerix.tv.databinding.FragmentMenuBinding;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.AuthRepository;
import com.dallerix.tv.utils.ApiConstants;
import com.dallerix.tv.views.BaseFragment;
import com.dallerix.tv.views.auth.AuthActivity;

public class MenuFragment extends BaseFragment implements MenuContract.View {

    private FragmentMenuBinding binding;

    private AuthRepository mRepository;
    private MenuContract.Presenter mPresenter;

    private Context mContext;
    private Activity mActivity;

    public MenuFragment() {
        // Required empty public constructor
    }

    /**
     * The context is cast to Activity here and later to AuthActivity, so the fragment must be
     * hosted by an AuthActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.mActivity = (Activity) context;
    }

    public static MenuFragment newInstance() {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentMenuBinding.inflate(inflater,container,false);
        // mContext was set in onAttach, which runs before onCreateView.
        mRepository = new AuthRepository(mContext);
        // The presenter's constructor calls setPresenter, so mPresenter is set twice to the same
        // object.
        mPresenter = new MenuPresenter(this,mRepository);

        initView();

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the login button initial focus once the view exists.
        binding.login.requestFocus();
    }

    private void initView(){
        binding.login.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                ((AuthActivity) mActivity).setPage(AuthActivity.pages.login);
            }
        });
        binding.register.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                ((AuthActivity) mActivity).setPage(AuthActivity.pages.register);
            }
        });
        binding.activation.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // A stored user with a real id (not -1) is removed first, so activation in create
                // mode starts without an existing account.
                User user = mRepository.getCurrentUser();
                if (user != null && user.getId() != -1) {
                    mRepository.removeUser(mContext);
                }
                Bundle bundle = new Bundle();
                bundle.putString("mode", "create");
                ((AuthActivity) mActivity).setPage(AuthActivity.pages.activation, bundle);
            }
        });

        // Domain selection logic
        updateDomainButtons();

        binding.global.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                saveDomain("http://global.example");
            }
        });
        binding.local.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                saveDomain("http://203.0.113.10:2095");
            }
        });

    }

    /**
     * Persists the choice under selected_domain, which apply writes asynchronously. It then
     * updates the live API URLs and refreshes the button states from the new domain.
     */
    private void saveDomain(String url) {
        mContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .edit()
                .putString("selected_domain", url)
                .apply();
        ApiConstants.Api.updateUrls(url);
        updateDomainButtons();
    }

    private void updateDomainButtons() {
        // Only an exact match with the global URL activates the global button. Any other domain,
        // including one that matches neither button, activates the local one.
        boolean isGlobal = ApiConstants.Api.domain.equals("http://global.example");
        binding.global.setActivated(isGlobal);
        binding.local.setActivated(!isGlobal);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the view hierarchy be released; binding must not be touched
        // after this.
        binding = null;
    }

    @Override
    public void setPresenter(MenuContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
