/*
 * Lays out Movie cards as leanback rows, one row per addList call, and forwards card clicks and
 * focus changes to an OnItemChangeListener as Movie objects. The root adapter is built in
 * onViewCreated and is null before that, so addList and clear may run only once the view exists.
 * All rows share one ListRowPresenter, and each row's cards come from their own adapter backed by
 * a CardWithTitlePresenter.
 */
package com.dallerix.tv.views.request.list;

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
import com.dallerix.tv.presenters.CardWithTitlePresenter;

import java.util.List;

public class RequestListFragment extends RowsSupportFragment {

    private OnItemChangeListener listener;

    private ArrayObjectAdapter rootAdapter;

    /**
     * Zooms the focused card; onViewCreated turns off selection dimming and shadows before any row
     * uses this presenter.
     */
    private final ListRowPresenter listRowPresenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_LARGE);

    public RequestListFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listRowPresenter.setSelectEffectEnabled(false);
        listRowPresenter.setShadowEnabled(false);

        rootAdapter = new ArrayObjectAdapter(listRowPresenter);

        setAdapter(rootAdapter);

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * Stamps each movie with its row number and its position in the list, changing the caller's
     * objects, so a clicked or selected Movie carries where it sits. A second call with the same
     * row adds another row instead of replacing the first; clear removes every row.
     */
    public void addList(int row, int titleResId, List<Movie> items) {
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new CardWithTitlePresenter());
        for (int j = 0; j < items.size(); j++) {
            items.get(j).setRow(row);
            items.get(j).setIndex(j);

            listRowAdapter.add(items.get(j));
        }

        HeaderItem header = new HeaderItem(getString(titleResId));
        // Example: movies (row 1) added to an empty list go to slot min(1, 0) = 0. Series (row 0)
        // added later go to slot 0, in front of them, so series come first in either order.
        ListRow listRow = new ListRow(row, header, listRowAdapter);

        // The movies row (1) can come without the series row (0), so the slot is clamped.
        rootAdapter.add(Math.min(row, rootAdapter.size()), listRow);
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            // Clicks are dropped when no listener is set or the item is not a Movie.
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
            // Same filtering as clicks: selection changes reach the listener only for Movie items.
            if (listener != null) {
                if (item instanceof Movie) {
                    listener.onItemSelected((Movie) item);
                }
            }
        }
    }

    public interface OnItemChangeListener {
        void onItemClicked(Movie movie);

        void onItemSelected(Movie movie);
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    public void clear() {
        rootAdapter.clear();
    }
}
