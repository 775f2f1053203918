/*
 * Hosts the search screen: a text field, an advanced-search button and a child row list that shows
 * the results. A plain search or a confirmed advanced dialog clears the list and hands the filters
 * to a SearchPresenter, which calls back into addList and notFound. Selection, focus and D-pad
 * events are relayed to the hosting MainActivity through setItemIndex. The row of the last
 * selected item decides whether pressing up returns focus to the text field.
 */
package com.dallerix.tv.views.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dallerix.tv.databinding.FragmentSearchBinding;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.repositories.SearchRepository;
import com.dallerix.tv.views.BaseFragment;
import com.dallerix.tv.views.details.DetailsActivity;
import com.dallerix.tv.views.main.MainActivity;
import com.dallerix.tv.views.message.MessageFragment;
import com.dallerix.tv.views.request.dialog.AdvancedSearchFragment;
import com.dallerix.tv.views.search.list.SearchListFragment;

import java.util.List;

public class SearchFragment extends BaseFragment implements SearchContract.View {

    private Context mContext;
    private Activity mActivity;
    private FragmentSearchBinding binding;

    private SearchListFragment searchListFragment;

    private SearchContract.Presenter mPresenter;

    private SearchRepository mRepository;

    /**
     * Row id of the last selected result, as reported by SearchListFragment, where -1 means no row
     * is selected. Row ids equal the row number the presenter passed to addList, so 0 is the top
     * row.
     */
    private long currentRowIndex = -1;

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast requires an Activity host, and later casts further require it to be
        // MainActivity.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSearchBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRepository = new SearchRepository(mContext);
        // The presenter's constructor calls setPresenter on this fragment, so mPresenter ends up
        // holding the same object that is assigned here.
        mPresenter = new SearchPresenter(this, mRepository);

        searchListFragment = new SearchListFragment();
        // commitNow runs the child's onViewCreated at once, so its adapter exists before clear or
        // addList can be called on it.
        getChildFragmentManager().beginTransaction()
                .replace(binding.listFragment.getId(), searchListFragment)
                .commitNow();

        searchListFragment.setOnItemChangeListener(new SearchListFragment.OnItemChangeListener() {
            @Override
            public void onItemSelected(Movie movie, long rowIndex) {
                ((MainActivity) mActivity).setItemIndex(movie.getIndex());
                currentRowIndex = rowIndex;
            }

            @Override
            public void onItemClicked(Movie movie) {
                Intent intent = new Intent(mContext, DetailsActivity.class);
                // DetailsActivity receives the movie as Gson JSON, stored under the key of Movie's
                // class name.
                intent.putExtra(Movie.class.getName(), new Gson().toJson(movie));
                mActivity.startActivity(intent);
            }
        });

        initView();
    }

    private void initView() {
        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String text = v.getText().toString();
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!text.isEmpty()) {
                        binding.listFragment.requestFocus();
                        searchListFragment.clear();
                        // The plain search sends only the typed text, because the presenter leaves
                        // empty filters out of the query.
                        mPresenter.search(text, "", "", "", "");
                        dismissKeyboard(binding.search);
                    }
                    // Returning true consumes the search action even when the text is empty, so
                    // nothing else handles it. Other actions fall through with false.
                    return true;
                }
                return false;
            }
        });

        binding.search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reports index 0 to the activity while the text field has focus and 1 once it
                // loses focus.
                if (hasFocus) {
                    ((MainActivity) mActivity).setItemIndex(0);
                } else {
                    ((MainActivity) mActivity).setItemIndex(1);
                }
            }
        });

        binding.advanced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advancedDialog = AdvancedSearchFragment.newInstance();
                advancedDialog.setOnResultListener(new AdvancedSearchFragment.OnResultListener() {
                    @Override
                    public void onConfirm(String search, String year, String cast, String director, String genre) {
                        binding.listFragment.requestFocus();
                        searchListFragment.clear();
                        // Advanced results take the same path as a plain search, but with all five
                        // filters from the dialog.
                        mPresenter.search(search, year, cast, director, genre);
                    }
                });
                advancedDialog.show(getChildFragmentManager(), MessageFragment.TAG);
            }
        });
    }


    private AdvancedSearchFragment advancedDialog;

    @Override
    public void addList(int row, int titleId, List<Movie> items) {
        searchListFragment.addList(row, titleId, items);
    }

    @Override
    public void notFound(boolean show) {
        // Presenter callbacks can arrive after onDestroyView has nulled the binding, and they are
        // then ignored.
        if (binding == null) return;
        if (show) {
            binding.notFound.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the message but keeps its space in the layout.
            binding.notFound.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles D-pad keys only when isMenu is false. Up from the top row (currentRowIndex 0) moves
     * focus to the text field and resets the row to -1, so a second up does not refocus. Down
     * always focuses the list, and left reports index 0 only while the text field has focus.
     */
    public void onKey(int keyCode, KeyEvent event, boolean isMenu) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !isMenu) {
            if (currentRowIndex == 0) {
                binding.search.requestFocus();
                currentRowIndex = -1;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && !isMenu) {
            binding.listFragment.requestFocus();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !isMenu) {
            if (binding.search.hasFocus()) {
                ((MainActivity) mActivity).setItemIndex(0);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets notFound detect that the view is gone.
        binding = null;
    }

    private void dismissKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
