/*
 * Shows favorite series, movies and live channels as horizontal Leanback rows stacked in one
 * vertical list. When its view is created it builds the root row adapter, a repository and a
 * presenter that registers itself back through setPresenter. After that, each call to addMovieList
 * or addChannelList appends one titled row whose cards are stamped with a row number and their
 * position in that row. Clicks and focus changes on any card are passed on, as the bare item, to
 * an optional OnItemChangeListener set by the host.
 */
package com.dallerix.tv.views.favorite.list;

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

import com.dallerix.tv.models.Channel;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.presenters.CardWithLabelPresenter;
import com.dallerix.tv.presenters.LiveChannelPresenter;
import com.dallerix.tv.repositories.FavoriteRepository;

import java.util.List;

public class FavoriteListFragment extends RowsSupportFragment implements FavoriteListContract.View {
    private FavoriteListContract.Presenter mPresenter;

    private Activity mActivity;
    private Context mContext;

    private FavoriteRepository mRepository;

    private ArrayObjectAdapter rootAdapter;
    /**
     * Focused cards zoom by the large factor; onViewCreated also turns off the select dimming and
     * the row shadows on this same presenter.
     */
    private final ListRowPresenter listRowPresenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_LARGE);

    private OnItemChangeListener listener;

    private int listType = 0;
    /**
     * Next insert position in rootAdapter; it only grows while the adapter lives, so rows appear in
     * the order the add methods are called, not in Orders order.
     */
    private int rowIndex = 0;

    /**
     * Keeps the context and casts it to Activity, so a host that is not an Activity makes this
     * throw ClassCastException.
     */
    public void onAttach(final Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;
    }

    /**
     * Creates the fragment with an empty arguments bundle, so no values are passed in this way.
     */
    public static FavoriteListFragment newInstance() {
        FavoriteListFragment fragment = new FavoriteListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listRowPresenter.setSelectEffectEnabled(false);
        listRowPresenter.setShadowEnabled(false);
        // rootAdapter is created here, so addMovieList and addChannelList must not run before
        // onViewCreated or they hit a null adapter. A recreated view starts with an empty adapter,
        // so the insert position starts over with it.
        rootAdapter = new ArrayObjectAdapter(listRowPresenter);
        rowIndex = 0;
        setAdapter(rootAdapter);

        mRepository = new FavoriteRepository(mContext);
        // The presenter's constructor calls setPresenter on this fragment, which assigns
        // mPresenter again with the same object.
        mPresenter = new FavoriteListPresenter(this, mRepository);

        // Both Leanback listeners only forward to the OnItemChangeListener field, so they can be
        // set before any host listener exists.
        setOnItemViewClickedListener(new FavoriteListFragment.ItemViewClickedListener());
        setOnItemViewSelectedListener(new FavoriteListFragment.ItemViewSelectedListener());
    }

    /**
     * Builds a row only for Types.series or Types.movies; any other nColumn, Types.lives included,
     * adds nothing. Each movie is stamped with its Orders row number and its index within the list
     * before it joins the row's adapter, so the passed Movie objects themselves are changed. For
     * example, the third movie in a series call gets row 1 and index 2.
     */
    @Override
    public void addMovieList(int nColumn, String title, List<Movie> movies) {
        if (nColumn == Types.series) {
            ArrayObjectAdapter serieAdapter = new ArrayObjectAdapter(new CardWithLabelPresenter());
            for (int i = 0; i < movies.size(); i++) {
                movies.get(i).setRow(Orders.series);
                movies.get(i).setIndex(i);
                serieAdapter.add(movies.get(i));
            }

            // An empty list still adds a row, with its header and no cards.
            HeaderItem listHeader = new HeaderItem(title);
            ListRow listRow = new ListRow(listHeader, serieAdapter);
            rootAdapter.add(rowIndex, listRow);
            rowIndex++;
        } else if (nColumn == Types.movies) {
            ArrayObjectAdapter movieAdapter = new ArrayObjectAdapter(new CardWithLabelPresenter());
            for (int i = 0; i < movies.size(); i++) {
                movies.get(i).setRow(Orders.movies);
                movies.get(i).setIndex(i);
                movieAdapter.add(movies.get(i));
            }

            HeaderItem listHeader = new HeaderItem(title);
            ListRow listRow = new ListRow(listHeader, movieAdapter);
            rootAdapter.add(rowIndex, listRow);
            rowIndex++;
        }
    }

    @Override
    public void addChannelList(int nColumn, String title, List<Channel> channels) {
        ArrayObjectAdapter liveAdapter = new ArrayObjectAdapter(new LiveChannelPresenter());
        for (int i = 0; i < channels.size(); i++) {
            channels.get(i).setRow(Orders.lives);
            channels.get(i).setIndex(i);
            liveAdapter.add(channels.get(i));
        }

        HeaderItem listHeader = new HeaderItem(title);
        ListRow listRow = new ListRow(listHeader, liveAdapter);
        rootAdapter.add(rowIndex, listRow);
        rowIndex++;
    }

    /**
     * Values callers pass as nColumn to choose which kind of row addMovieList builds.
     */
    public static class Types {
        public static final int series = 0;
        public static final int movies = 1;
        public static final int lives = 2;
    }

    /**
     * Row numbers written onto each item by setRow: lives 0, series 1, movies 2.
     */
    public static class Orders {
        public static final int series = 1;
        public static final int movies = 2;
        public static final int lives = 0;
    }


    /**
     * Host callback that receives the raw item, a Movie or Channel from these rows, without any
     * view holder or row data.
     */
    public interface OnItemChangeListener {
        void onItemClicked(Object item);
        void onItemSelected(Object item);
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops all forwarding.
     */
    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the Leanback view holders and row and passes only the clicked item; nothing happens
     * while no listener is set.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            if (listener != null) listener.onItemClicked(item);
        }
    }

    /**
     * Called as focus moves between cards; like clicks, it forwards only the item and does nothing
     * without a listener.
     */
    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            if (listener != null) listener.onItemSelected(item);
        }
    }

    /**
     * Lets the presenter replace the one created in onViewCreated.
     */
    @Override
    public void setPresenter(FavoriteListContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
