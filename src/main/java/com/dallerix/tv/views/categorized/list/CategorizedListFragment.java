/*
 * Draws the categorized screen as Leanback rows, one genres row and one row per category, each a
 * ListRow in a root adapter. addList and addGenres build rows on demand and stamp every item with
 * its row and its index within the row. addList also appends a see all card marked by id -1.
 * Clicks and selections are routed by item type to the OnItemChangeListener that the parent sets,
 * so the parent decides what opening or selecting an item does.
 */
package com.dallerix.tv.views.categorized.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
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

import com.dallerix.tv.R;
import com.dallerix.tv.models.Genre;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.presenters.CardWithLabelPresenter;
import com.dallerix.tv.presenters.GenrePresenter;
import com.dallerix.tv.repositories.CategorizedRepository;
import com.dallerix.tv.views.categorized.CategorizedFragment;

import java.util.List;

public class CategorizedListFragment extends RowsSupportFragment implements CategorizedListContract.View {

    private CategorizedListContract.Presenter mPresenter;
    private CategorizedRepository mRepository;

    private Activity mActivity;
    private Context mContext;

    private ArrayObjectAdapter rootAdapter;
    /**
     * Large zoom focus highlight. Its select effect and shadow are turned off in onViewCreated
     * before the root adapter uses it.
     */
    private final ListRowPresenter listRowPresenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_LARGE);
    private OnItemChangeListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;
    }

    private static final String ARG_MODE = "mode";
    private int pageMode = CategorizedFragment.Modes.series;

    public static CategorizedListFragment newInstance(int mode) {
        CategorizedListFragment fragment = new CategorizedListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageMode = getArguments().getInt(ARG_MODE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listRowPresenter.setSelectEffectEnabled(false);
        listRowPresenter.setShadowEnabled(false);

        // rootAdapter exists only after the view is created, so addList and addGenres must not run
        // before onViewCreated.
        rootAdapter = new ArrayObjectAdapter(listRowPresenter);
        setAdapter(rootAdapter);

        // The list presenter registers itself with this view through setPresenter in its
        // constructor.
        mRepository = new CategorizedRepository(mContext);
        mPresenter = new CategorizedListPresenter(this, mRepository);

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * Example: three movies at position 2 get row 2 and indices 0, 1 and 2, and the see all card
     * gets index 3. The caller must pass at least one movie, because the card copies the first
     * movie's category.
     */
    @Override
    public void addList(int position, String title, List<Movie> movies) {
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new CardWithLabelPresenter());
        for (int i = 0; i < movies.size(); i++) {
            movies.get(i).setRow(position);
            movies.get(i).setIndex(i);
            listRowAdapter.add(movies.get(i));
        }

        // Trailing "see all" card, marked by id -1
        Movie movie = new Movie();
        movie.setRow(position);
        // The card's index comes right after the last real card, so indices within the row stay
        // consecutive.
        movie.setIndex(movies.size());
        movie.setId(-1L);
        movie.setTitle(getString(R.string.see_all));
        movie.setCategory(movies.get(0).getCategory());
        listRowAdapter.add(movie);

        HeaderItem header = new HeaderItem(title);
        ListRow listRow = new ListRow(header, listRowAdapter);
        // The position is clamped to the current row count, because ArrayObjectAdapter rejects an
        // index beyond its size. Position 1 with only the genres row present inserts at 1; with no
        // rows yet it would insert at 0.
        rootAdapter.add(Math.min(position, rootAdapter.size()), listRow);
    }

    /**
     * Unlike addList, this uses the position unclamped and adds no see all card. The parent passes
     * 0, which is valid even for an empty adapter.
     */
    @Override
    public void addGenres(int position, String title, List<Genre> genres) {
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new GenrePresenter());
        for (int i = 0; i < genres.size(); i++) {
            genres.get(i).setRow(position);
            genres.get(i).setIndex(i);
            listRowAdapter.add(genres.get(i));
        }

        HeaderItem header = new HeaderItem(title);
        ListRow listRow = new ListRow(header, listRowAdapter);
        rootAdapter.add(position, listRow);
    }

    /**
     * Forwards a click to the listener as a movie or a genre, chosen by the item's class. Other
     * item types, and clicks before a listener is set, are dropped.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (listener != null) {
                if (item instanceof Movie) {
                    listener.onItemClicked((Movie) item);
                } else if (item instanceof Genre) {
                    listener.onGenreClicked((Genre) item);
                }
            }
        }
    }

    /**
     * Same routing for focus changes, which the parent turns into MainActivity index updates.
     */
    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (listener != null) {
                if (item instanceof Movie) {
                    listener.onItemSelected((Movie) item);
                } else if (item instanceof Genre) {
                    listener.onGenreSelected((Genre) item);
                }
            }
        }
    }


    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    public interface OnItemChangeListener {
        void onItemClicked(Movie movie);

        void onItemSelected(Movie movie);

        void onGenreClicked(Genre genre);

        void onGenreSelected(Genre genre);
    }

    @Override
    public void setPresenter(CategorizedListContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

}
