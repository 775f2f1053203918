/*
 * Shows apps as horizontal Leanback rows inside a RowsSupportFragment. onCreate configures the row
 * presenter, creates the root adapter of rows and installs the click and selection listeners, so
 * addList works only after onCreate has run. Each addList call wraps a list of apps into one row
 * and stamps each app with its row and column position. Clicks and selections on app cards are
 * forwarded to the single OnItemChangeListener set by the parent, if any.
 */
package com.dallerix.tv.views.apps.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.dallerix.tv.models.App;
import com.dallerix.tv.presenters.AppPresenter;
import com.dallerix.tv.repositories.AppsRepository;

import java.util.List;

public class AppsListFragment extends RowsSupportFragment implements AppsListContract.View {

    private Context mContext;
    private Activity mActivity;

    /**
     * Shared by every row in rootAdapter; the focused card is scaled by the large zoom factor.
     */
    private final ListRowPresenter listRowPresenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_LARGE);
    private ArrayObjectAdapter rootAdapter;

    /**
     * Cards per row; the parent uses it as the partition size, so each row holds at most this many
     * apps.
     */
    public static final int num_column = 4;

    private AppsListContract.Presenter mPresenter;
    private AppsRepository mRepository;

    private OnItemChangeListener listener;

    public AppsListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
        // Any Context that is not an Activity throws ClassCastException here.
        mActivity = (Activity) context;
    }

    /**
     * Factory method that creates a new instance of this fragment.
     *
     * @return A new instance of fragment AppsListFragment.
     */
    public static AppsListFragment newInstance() {
        AppsListFragment fragment = new AppsListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        // Turns off the selection dimming effect and the card shadows for all rows.
        listRowPresenter.setSelectEffectEnabled(false);
        listRowPresenter.setShadowEnabled(false);

        // Setup our main layout (Rows Adapter)
        rootAdapter = new ArrayObjectAdapter(listRowPresenter);

        // Because rootAdapter is created in onCreate, it must exist before any addList call; the
        // parent's synchronous attach ensures this.
        setAdapter(rootAdapter);

        mRepository = new AppsRepository(mContext);
        // The presenter registers itself through setPresenter, so mPresenter refers to that same
        // object afterwards.
        mPresenter = new AppsListPresenter(this, mRepository);

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds one row: each app gets its row number and its position within the row, so the third
     * card of row 1 gets row 1, index 2. The row is inserted at position row of rootAdapter, which
     * must not exceed the current row count. A non-empty title adds a header, and a null title
     * throws on isEmpty.
     */
    @Override
    public void addList(int row, String title, List<App> cards) {
        ArrayObjectAdapter gridRowAdapter = new ArrayObjectAdapter(new AppPresenter());
        for (int i=0; i < cards.size(); i++) {
            cards.get(i).setRow(row);
            cards.get(i).setIndex(i);

            gridRowAdapter.add(cards.get(i));
        }

        // Setup the row and add it to our main rows adapter
        if (!title.isEmpty()) {
            HeaderItem gridHeader = new HeaderItem(title);
            rootAdapter.add(row, new ListRow(gridHeader, gridRowAdapter));
        } else {
            rootAdapter.add(row, new ListRow(gridRowAdapter));
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and card events that arrive before any
     * call are dropped.
     */
    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPresenter(AppsListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Called when a card is selected
     */
    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Ignores selections while no listener is set, and any selected item that is not an
            // App.
            if (listener != null) {
                if (item instanceof App) {
                    listener.onItemSelected((App) item);
                }
            }
        }
    }

    /**
     * Called when a card is clicked
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Uses the same filtering as selection: only App cards reach the listener, and only
            // once one is set.
            if (listener != null) {
                if (item instanceof App) {
                    listener.onItemClicked((App) item);
                }
            }
        }
    }

    /**
     * Implemented by the parent to react to card clicks and focus changes; both methods receive
     * the App bound to the card.
     */
    public interface OnItemChangeListener {
        void onItemClicked(App item);
        void onItemSelected(App item);
    }
}
