/*
 * Shows the signed-in account's details, the app version, and pickers for subtitle size, subtitle
 * style and app language, then wires up each control. onAttach must run first because it caches
 * the context and activity that onCreateView uses to build the SettingRepository and presenter.
 * initView then reads the current user, the config and the saved SubtitleStyle from that
 * repository. One SubtitleStyle object is shared by every size and style handler; each handler
 * edits it and saves the whole object back. The language buttons and focus listeners call into the
 * host activity, which must therefore be a MainActivity.
 */
package com.dallerix.tv.views.setting;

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
import com.dallerix.tv.databinding.FragmentSettingBinding;
import com.dallerix.tv.models.SubtitleStyle;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.SettingRepository;
import com.dallerix.tv.utils.Utils;
import com.dallerix.tv.views.BaseFragment;
import com.dallerix.tv.views.auth.AuthActivity;
import com.dallerix.tv.views.components.LogoutConfirmationDialog;
import com.dallerix.tv.views.main.MainActivity;

import java.util.Locale;

/**
 * Implements the view side of SettingContract, whose only view callback is setPresenter.
 */
public class SettingFragment extends BaseFragment implements SettingContract.View {

    /**
     * Layout binding that is non-null only between onCreateView and onDestroyView, so every
     * handler that reads it assumes the view still exists.
     */
    private FragmentSettingBinding binding;
    private Context mContext;
    private Activity mActivity;
    private SettingContract.Presenter mPresenter;
    private SettingRepository mRepository;
    /**
     * Starts as a default SubtitleStyle and is replaced in initView by the repository's saved
     * style. The handlers mutate this one instance, so saving a size change also saves the current
     * style name and colors, and the other way round.
     */
    private SubtitleStyle subtitleStyle = new SubtitleStyle();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
        // Both fields hold the same object; the cast throws ClassCastException if the fragment is
        // attached to a context that is not an Activity.
        this.mActivity = (Activity) this.mContext;
    }


    /**
     * Creates the fragment with an empty argument Bundle.
     */
    public static SettingFragment newInstance() {
        Bundle args = new Bundle();

        SettingFragment fragment = new SettingFragment();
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with attachToParent false, because the fragment framework adds the returned
        // root to the container itself.
        binding = FragmentSettingBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        // Built from the context cached in onAttach, and it must exist before initView, which
        // reads the user, config and subtitle style through it.
        mRepository = new SettingRepository(mContext);
        // The SettingPresenter constructor calls setPresenter on this fragment, so mPresenter is
        // set there first and then set again by this assignment to the same object.
        mPresenter = new SettingPresenter(this, mRepository);

        initView();

        return view;
    }

    private void initView() {

        // The current user and its username must be non-null, since equals is called on
        // getUsername just below.
        User user = mRepository.getCurrentUser();

        // If the signed-in username equals the admin username from the repository config, every
        // account and credential field shows a fixed asterisk mask. For any other user the real
        // values are shown.
        if (user.getUsername().equals(mRepository.getConfig().getAdmin().getAdminUsername())) {
            binding.expiration.setText("****/**/**");
            binding.customerId.setText("****");
            binding.username.setText("********");
            binding.password.setText("********");
            binding.appUsername.setText("********");
            binding.appPassword.setText("********");
        } else {
            // The expiration date is stored as a string and parsed to a long before formatting, so
            // a non-numeric value throws NumberFormatException here.
            binding.expiration.setText(Utils.timestampToString(Long.parseLong(user.getExpirationDate())));
            binding.customerId.setText(String.valueOf(user.getId()));
            binding.username.setText(user.getUsername());
            binding.password.setText(user.getPassword());
            binding.appUsername.setText(user.getUsername());
            binding.appPassword.setText(user.getPassword());
        }
        // Set for admin and regular users alike.
        binding.version.setText(Utils.appVersionName(mContext));

        // Each chain below selects at most one button in its row. A saved value outside the listed
        // strings leaves that row with nothing selected; for example, a font style of "huge"
        // selects none of the five size buttons.
        subtitleStyle = mRepository.getSubtitleStyle();
        if (subtitleStyle.getFontStyle().equals("small")) {
            binding.small.setSelected(true);
        } else if (subtitleStyle.getFontStyle().equals("medium")) {
            binding.medium.setSelected(true);
        } else if (subtitleStyle.getFontStyle().equals("normal")) {
            binding.normal.setSelected(true);
        } else if (subtitleStyle.getFontStyle().equals("large")) {
            binding.large.setSelected(true);
        } else if (subtitleStyle.getFontStyle().equals("xlarge")) {
            binding.xlarge.setSelected(true);
        }

        // The style name is matched the same way as the font style, independently of it.
        if (subtitleStyle.getStyleName().equals("style1")) {
            binding.style1.setSelected(true);
        } else if (subtitleStyle.getStyleName().equals("style2")) {
            binding.style2.setSelected(true);
        } else if (subtitleStyle.getStyleName().equals("style3")) {
            binding.style3.setSelected(true);
        } else if (subtitleStyle.getStyleName().equals("style4")) {
            binding.style4.setSelected(true);
        } else if (subtitleStyle.getStyleName().equals("style5")) {
            binding.style5.setSelected(true);
        }

        // Only the first configured locale is checked. The language code fa selects Persian; any
        // other language, such as en or de, selects English.
        if (getResources().getConfiguration().getLocales().get(0).getLanguage().equals("fa")) {
            binding.persian.setSelected(true);
            binding.english.setSelected(false);
        } else {
            binding.persian.setSelected(false);
            binding.english.setSelected(true);
        }


        // Logout opens a LogoutConfirmationDialog built with two click listeners: the first
        // performs the sign-out, and the second has an empty body, so it changes no state here.
        binding.logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogoutConfirmationDialog dialog = new LogoutConfirmationDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored user is removed before AuthActivity starts, and the host
                        // activity is then finished, so going Back from the auth screen does not
                        // return here.
                        mRepository.removeCurrentUser();
                        Intent intent = new Intent(mContext, AuthActivity.class);
                        startActivity(intent);
                        mActivity.finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                // Shown through the child fragment manager, which ties the dialog to this
                // fragment.
                dialog.show(getChildFragmentManager(), LogoutConfirmationDialog.TAG);
            }
        });


        // Only the first button of each row (small, style1, english) reports focus changes.
        // Gaining focus passes 0 to setItemIndex on the host MainActivity and losing it passes 1.
        binding.small.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    ((MainActivity) mActivity).setItemIndex(0);
                } else {
                    ((MainActivity) mActivity).setItemIndex(1);
                }
            }
        });
        binding.style1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    ((MainActivity) mActivity).setItemIndex(0);
                } else {
                    ((MainActivity) mActivity).setItemIndex(1);
                }
            }
        });
        binding.english.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    ((MainActivity) mActivity).setItemIndex(0);
                } else {
                    ((MainActivity) mActivity).setItemIndex(1);
                }
            }
        });

        // Each size handler sets the font style, saves the shared SubtitleStyle, then clears the
        // other four buttons so exactly one size shows as selected. For example, clicking large
        // after medium sets medium false and large true.
        binding.small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subtitleStyle.setFontStyle("small");
                mRepository.saveSubtitleStyle(subtitleStyle);
                binding.small.setSelected(true);
                binding.medium.setSelected(false);
                binding.normal.setSelected(false);
                binding.large.setSelected(false);
                binding.xlarge.setSelected(false);
            }
        });

        binding.medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subtitleStyle.setFontStyle("medium");
                mRepository.saveSubtitleStyle(subtitleStyle);
                binding.small.setSelected(false);
                binding.medium.setSelected(true);
                binding.normal.setSelected(false);
                binding.large.setSelected(false);
                binding.xlarge.setSelected(false);
            }
        });

        binding.normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subtitleStyle.setFontStyle("normal");
                mRepository.saveSubtitleStyle(subtitleStyle);
                binding.small.setSelected(false);
                binding.medium.setSelected(false);
                binding.normal.setSelected(true);
                binding.large.setSelected(false);
                binding.xlarge.setSelected(false);
            }
        });

        binding.large.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subtitleStyle.setFontStyle("large");
                mRepository.saveSubtitleStyle(subtitleStyle);
                binding.small.setSelected(false);
                binding.medium.setSelected(false);
                binding.normal.setSelected(false);
                binding.large.setSelected(true);
                binding.xlarge.setSelected(false);
            }
        });

        binding.xlarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subtitleStyle.setFontStyle("xlarge");
                mRepository.saveSubtitleStyle(subtitleStyle);
                binding.small.setSelected(false);
                binding.medium.setSelected(false);
                binding.normal.setSelected(false);
                binding.large.setSelected(false);
                binding.xlarge.setSelected(true);
            }
        });

        // Style handlers also store the row's foreground and background colors as R.color resource
        // ids, not resolved color values, and leave the font size untouched.
        binding.style1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subtitleStyle.setStyleName("style1");
                subtitleStyle.setForegroundColor(R.color.subtitle_style1_font);
                subtitleStyle.setBackgroundColor(R.color.subtitle_style1_bg);
                mRepository.saveSubtitleStyle(subtitleStyle);
                binding.style1.setSelected(true);
                binding.style2.setSelected(false);
                binding.style3.setSelected(false);
                binding.style4.setSelected(false);
                binding.style5.setSelected(false);
            }
        });

        binding.style2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subtitleStyle.setStyleName("style2");
                subtitleStyle.setForegroundColor(R.color.subtitle_style2_font);
                subtitleStyle.setBackgroundColor(R.color.subtitle_style2_bg);
                mRepository.saveSubtitleStyle(subtitleStyle);
                binding.style1.setSelected(false);
                binding.style2.setSelected(true);
                binding.style3.setSelected(false);
                binding.style4.setSelected(false);
                binding.style5.setSelected(false);
            }
        });

        binding.style3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subtitleStyle.setStyleName("style3");
                subtitleStyle.setForegroundColor(R.color.subtitle_style3_font);
                subtitleStyle.setBackgroundColor(R.color.subtitle_style3_bg);
                mRepository.saveSubtitleStyle(subtitleStyle);
                binding.style1.setSelected(false);
                binding.style2.setSelected(false);
                binding.style3.setSelected(true);
                binding.style4.setSelected(false);
                binding.style5.setSelected(false);
            }
        });

        binding.style4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subtitleStyle.setStyleName("style4");
                subtitleStyle.setForegroundColor(R.color.subtitle_style4_font);
                subtitleStyle.setBackgroundColor(R.color.subtitle_style4_bg);
                mRepository.saveSubtitleStyle(subtitleStyle);
                binding.style1.setSelected(false);
                binding.style2.setSelected(false);
                binding.style3.setSelected(false);
                binding.style4.setSelected(true);
                binding.style5.setSelected(false);
            }
        });

        binding.style5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subtitleStyle.setStyleName("style5");
                subtitleStyle.setForegroundColor(R.color.subtitle_style5_font);
                subtitleStyle.setBackgroundColor(R.color.subtitle_style5_bg);
                mRepository.saveSubtitleStyle(subtitleStyle);
                binding.style1.setSelected(false);
                binding.style2.setSelected(false);
                binding.style3.setSelected(false);
                binding.style4.setSelected(false);
                binding.style5.setSelected(true);
            }
        });

        // Updates the selection locally before asking MainActivity to change the locale.
        binding.english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.persian.setSelected(false);
                binding.english.setSelected(true);
                ((MainActivity) mActivity).updateLocale(Locale.ENGLISH);
            }
        });

        // Uses the same fa language code that initView checks to preselect this button.
        binding.persian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.persian.setSelected(true);
                binding.english.setSelected(false);
                ((MainActivity) mActivity).updateLocale(Locale.forLanguageTag("fa"));
            }
        });

    }

    /**
     * Clearing the binding drops the view hierarchy, since the fragment instance can outlive its
     * views. When the view is recreated, onCreateView runs initView again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    /**
     * Called by the SettingPresenter constructor during onCreateView.
     */
    @Override
    public void setPresenter(SettingContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
