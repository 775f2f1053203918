/*
 * Lets the user search the catalogue and pick a title to request, or type a manual request, and
 * shows the user's request quotas. A child RequestListFragment holds the result rows. Item clicks
 * and the manual dialog both go through the presenter's sendClaim, and each search clears the list
 * before the presenter refills it row by row. Focus changes and item selection report an index to
 * MainActivity, so the host must be a MainActivity. The presenter is built in onViewCreated, after
 * onAttach has stored the context, and initView ends by requesting the status counts.
 */
package com.dallerix.tv.views.request;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallerix.tv.R;
import com.dallerix.tv.databinding.FragmentRequestBinding;
import com.dallerix.tv.models.ContentType;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.repositories.RequestRepository;
import com.dallerix.tv.views.BaseFragment;
import com.dallerix.tv.views.main.MainActivity;
import com.dallerix.tv.views.message.MessageFragment;
import com.dallerix.tv.views.request.dialog.ManualRequestFragment;
import com.dallerix.tv.views.request.list.RequestListFragment;

import java.util.List;

public class RequestFragment extends BaseFragment implements RequestContract.View {

    private Context mContext;
    private Activity mActivity;

    private FragmentRequestBinding binding;
    private RequestContract.Presenter mPresenter;
    private RequestRepository mRepository;
    private RequestListFragment requestListFragment;
    private ManualRequestFragment manualDialog;

    public RequestFragment() {
    }

    public static RequestFragment newInstance() {
        RequestFragment fragment = new RequestFragment();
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

        binding = FragmentRequestBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built once the view exists, because initView needs binding.listFragment to host the
        // child list.
        mRepository = new RequestRepository(mContext);
        mPresenter = new RequestPresenter(this, mRepository);

        initView();
    }

    private void initView() {
        requestListFragment = new RequestListFragment();
        // commitNow runs the transaction synchronously, so the child list is in place before its
        // listener is set and before results can be added to it.
        getChildFragmentManager().beginTransaction().
                replace(binding.listFragment.getId(), requestListFragment)
                .commitNow();
        requestListFragment.setOnItemChangeListener(new RequestListFragment.OnItemChangeListener() {
            @Override
            public void onItemClicked(Movie movie) {
                // A catalogue pick sends the release date as the message, along with the title and
                // content type.
                mPresenter.sendClaim(movie.getTitle(), movie.getReleaseDate(), movie.getType());
            }

            @Override
            public void onItemSelected(Movie movie) {
                ((MainActivity) mActivity).setItemIndex(movie.getIndex());
            }
        });

        binding.search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false for other
                // actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //move to next view
                    binding.listFragment.requestFocus();
                    // Old rows are cleared before the presenter refills row 0 with series and row
                    // 1 with movies.
                    requestListFragment.clear();
                    mPresenter.search(binding.search.getText().toString());
                    dismissKeyboard(binding.search);
                    return true;
                }
                return false;
            }
        });
        binding.search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The search box reports index 0 to MainActivity while focused and 1 once focus
                // leaves it.
                if (hasFocus) {
                    ((MainActivity) mActivity).setItemIndex(0);
                } else {
                    ((MainActivity) mActivity).setItemIndex(1);
                }
            }
        });
        binding.manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog, with its own listener, is built on every click.
                manualDialog = ManualRequestFragment.newInstance();
                manualDialog.setOnResultListener(new ManualRequestFragment.OnResultListener() {
                    @Override
                    public void onConfirm(String title, String message, ContentType type) {
                        // An empty title is dropped with no request and no message; an empty
                        // message is still sent.
                        if (!title.isEmpty()) {
                            mPresenter.sendClaim(title, message, type);
                        }
                    }
                });
                manualDialog.show(getChildFragmentManager(), MessageFragment.TAG);
            }
        });
        initData();
    }

    void initData() {
        mPresenter.getRequestStatus();
    }

    @Override
    public void seriesStatus(int requested, int pending, int remaining) {
        // Replaces the whole status text with one line. For counts 3, 1 and 2 it reads: series
        // label ( requested label: 3 pending label: 1 remaining label: 2 ), with each label taken
        // from string resources. It must run before movieStatus.
        String msg = getString(R.string.series_requests) + " ( " +
                getString(R.string.requested) + ": " + requested + " " +
                getString(R.string.pending) + ": " + pending + " " +
                getString(R.string.remaining) + ": " + remaining + " )";
        binding.status.setText(msg);
    }

    @Override
    public void movieStatus(int requested, int pending, int remaining) {
        // Appends a second line to the text already shown, so it depends on seriesStatus having
        // just reset that text. Called repeatedly without seriesStatus, it would stack more lines.
        String msg = binding.status.getText() + "\n" +
                getString(R.string.movies_requests) + " ( " +
                getString(R.string.requested) + ": " + requested + " " +
                getString(R.string.pending) + ": " + pending + " " +
                getString(R.string.remaining) + ": " + remaining + " )";
        binding.status.setText(msg);
    }

    private void dismissKeyboard(EditText editText) {
        // Hides the soft keyboard using the search box's window token.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onDestroyView() {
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
    public void setPresenter(RequestContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void addList(int row, int titleId, List<Movie> list) {
        // Forwards to the child list, which places the rows by index.
        requestListFragment.addList(row, titleId, list);
    }

    @Override
    public void message(int message) {
        // getString needs an attached fragment, so messages that arrive after detaching are
        // dropped.
        if (!isAdded()) return;
        Toast.makeText(mContext, getString(message), Toast.LENGTH_SHORT).show();
    }
}
