/*
 * Shows detail rows as a Leanback rows list: each addList call turns one movie list into one
 * header row in a root adapter. Clicks and focus changes on movie cards go to one optional
 * OnItemChangeListener that the host sets. The root adapter, repository and presenter are all
 * built in onViewCreated, so addList relies on that callback having run.
 */
package com.dallerix.tv.views.details.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseGridView;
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
import com.dallerix.tv.presenters.EpisodePresenter;
import com.dallerix.tv.repositories.DetailsRepository;

import java.util.List;

public class DetailsListFragment extends RowsSupportFragment implements DetailsListContract.View {

    private DetailsListContract.Presenter mPresenter;

    private Context mContext;
    private Activity mActivity;

    private OnItemChangeListener listener;

    public interface OnItemChangeListener {
        void onItemClicked(Movie movie);

        void onItemSelected(Movie movie);
    }

    private ArrayObjectAdapter rootAdapter;
    private DetailsRepository mRepository;

    /**
     * Gives focused cards a large zoom. It applies to every row because it is the root adapter's
     * presenter.
     */
    private final ListRowPresenter listRowPresenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_LARGE);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast requires the hosting context to be an Activity; any other context throws
        // ClassCastException here.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Turns off row dimming on selection and card shadows, so the zoom is the only focus
        // effect.
        listRowPresenter.setSelectEffectEnabled(false);
        listRowPresenter.setShadowEnabled(false);

        rootAdapter = new ArrayObjectAdapter(listRowPresenter);

        setAdapter(rootAdapter);

        mRepository = new DetailsRepository(mContext);
        // The presenter's constructor calls setPresenter with itself, so mPresenter is already set
        // before this assignment returns.
        mPresenter = new DetailsListPresenter(this, mRepository);

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());

        // Makes the grid save state for all row children, not only the ones currently on screen.
        getVerticalGridView().setSaveChildrenPolicy(BaseGridView.SAVE_ALL_CHILD);
    }

    @Override
    public void addList(int row, String title, List<Movie> list) {
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new EpisodePresenter());
        // Tags each movie in place with its row and its position; for example, the third movie of
        // row 1 gets row 1 and index 2.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setRow(row);
            list.get(i).setIndex(i);
            adapter.add(list.get(i));
        }
        HeaderItem headerItem = new HeaderItem(title);
        // Inserts at position row, so row must be between 0 and the current row count. Adding rows
        // 0, 1 and 2 in order works, but adding row 2 to an empty adapter throws.
        rootAdapter.add(row, new ListRow(headerItem, adapter));
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            // With no listener, or with an item that is not a Movie, the click is dropped.
            if (listener != null) {
                if (item instanceof Movie)
                    listener.onItemClicked((Movie) item);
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
                if (item instanceof Movie)
                    listener.onItemSelected((Movie) item);
            }
        }
    }

    @Override
    public void setPresenter(DetailsListContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

}
