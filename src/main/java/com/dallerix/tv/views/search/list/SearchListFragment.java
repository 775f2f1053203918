/*
 * Displays search results as horizontal leanback rows, one per list handed to addList, and
 * forwards item selection and clicks to a single OnItemChangeListener. Before inserting a row, it
 * stamps each movie with its row and column. The row's id is that same row number, which lets
 * listeners learn where focus is.
 */
package com.dallerix.tv.views.search.list;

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

import com.dallerix.tv.models.Movie;
import com.dallerix.tv.presenters.CardWithLabelPresenter;
import com.dallerix.tv.repositories.SearchRepository;

import java.util.List;

public class SearchListFragment extends RowsSupportFragment implements SearchListContract.View {

    private OnItemChangeListener listener;

    private Context mContext;
    private Activity mActivity;
    private ArrayObjectAdapter rootAdapter;

    /**
     * Uses large zoom on the focused card. The dimming select effect and shadows are turned off in
     * onViewCreated.
     */
    private final ListRowPresenter listRowPresenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_LARGE);

    private SearchListContract.Presenter mPresenter;
    private SearchRepository mRepository;

    public SearchListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listRowPresenter.setSelectEffectEnabled(false);
        listRowPresenter.setShadowEnabled(false);

        // rootAdapter is created here, so clear and addList must not be called before the view
        // exists.
        rootAdapter = new ArrayObjectAdapter(listRowPresenter);

        setAdapter(rootAdapter);

        mRepository = new SearchRepository(mContext);
        // The presenter registers itself through setPresenter during construction.
        mPresenter = new SearchListPresenter(this, mRepository);

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * Each movie gets setRow(row) and setIndex with its position, so the third item of row 1
     * carries row 1 and index 2. The ListRow id is row, and the row is inserted at adapter
     * position row, which must not exceed the current row count.
     */
    @Override
    public void addList(int row, int titleId, List<Movie> items) {
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new CardWithLabelPresenter());
        for (int j = 0; j < items.size(); j++) {
            // set row index va column index cho chung
            items.get(j).setRow(row);
            items.get(j).setIndex(j);

            listRowAdapter.add(items.get(j));
        }

        HeaderItem header_item = new HeaderItem(getString(titleId));
        ListRow row_item = new ListRow(row, header_item, listRowAdapter);

        rootAdapter.add(row, row_item);
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            // Clicks on anything other than a Movie, or clicks made while no listener is set, are
            // ignored.
            if (listener != null) {
                if (item instanceof Movie) {
                    listener.onItemClicked((Movie) item);
                }
            }
        }
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            if (listener != null) {
                if (item instanceof Movie) {
                    // Passes the ListRow id, which addList set to the row number, rather than the
                    // adapter position.
                    listener.onItemSelected((Movie) item, row.getId());
                }
            }
        }
    }

    public interface OnItemChangeListener {
        void onItemSelected(Movie item, long rowIndex);

        void onItemClicked(Movie item);
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    public void clear() {
        // Removes every row. The presenter restarts its row numbering at 0 on the next search.
        rootAdapter.clear();
    }

    @Override
    public void setPresenter(SearchListContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
