/*
 * Shows dashboard content as horizontal Leanback rows stacked in one root adapter, with one row
 * for each call to addList or addChannelList. onViewCreated builds the root adapter, the
 * repository and the presenter, and the presenter hands itself back through setPresenter. Rows can
 * only be added after that, because both add methods insert into the root adapter. Each item is
 * stamped with its row and its position before it is shown. Clicks and focus changes on any item
 * go unchanged to the one OnItemChangeListener set by the host.
 */
package com.dallerix.tv.views.dashboard.list;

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
import com.dallerix.tv.repositories.DashboardRepository;

import java.util.List;

public class DashboardListFragment extends RowsSupportFragment implements DashboardListContract.View {

    /**
     * Focused cards zoom by the large factor. Select dimming and shadows are switched off in
     * onViewCreated before the adapter is built on this presenter.
     */
    private final ListRowPresenter listRowPresenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_LARGE);

    private DashboardListContract.Presenter mPresenter;
    private DashboardRepository mRepository;

    private Context mContext;
    private Activity mActivity;

    private ArrayObjectAdapter rootAdapter;
    private OnItemChangeListener listener;
    /**
     * Index of the next row to insert. It starts at 0 and grows by one for each added row, so rows
     * appear in the order they were added, and each item's row number matches its row's position.
     */
    private int rowIndex = 0;

    public DashboardListFragment() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast assumes the host context is an Activity. Any other context throws
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listRowPresenter.setSelectEffectEnabled(false);
        listRowPresenter.setShadowEnabled(false);
        rootAdapter = new ArrayObjectAdapter(listRowPresenter);
        // Both add methods insert into this adapter, so they must not run before this point.
        setAdapter(rootAdapter);

        mRepository = new DashboardRepository(mContext);
        // The presenter's constructor calls setPresenter on this fragment, so mPresenter is also
        // assigned through that callback.
        mPresenter = new DashboardListPresenter(this, mRepository);

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    @Override
    public void addList(int title, List<Movie> list) {
        final ArrayObjectAdapter adapter = new ArrayObjectAdapter(new CardWithLabelPresenter());
        // Stamps each movie with its row and its position in that row. For example, the third
        // movie of the second row added gets row 1 and index 2.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setRow(rowIndex);
            list.get(i).setIndex(i);
            adapter.add(list.get(i));
        }
        // title is a string resource id resolved here. getString needs the fragment to be
        // attached.
        HeaderItem header = new HeaderItem(getString(title));
        rootAdapter.add(rowIndex, new ListRow(header, adapter));
        rowIndex += 1;
    }

    @Override
    public void addChannelList(String title, List<Channel> list) {
        // Works like addList but uses the live channel card presenter, and the header text is
        // taken as given rather than looked up as a resource id.
        final ArrayObjectAdapter adapter = new ArrayObjectAdapter(new LiveChannelPresenter());
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setRow(rowIndex);
            list.get(i).setIndex(i);
            adapter.add(list.get(i));
        }
        HeaderItem header = new HeaderItem(title);
        rootAdapter.add(rowIndex, new ListRow(header, adapter));
        rowIndex += 1;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPresenter(DashboardListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            // Clicks are dropped while no listener has been set.
            if (listener != null)
                listener.onItemClicked(item);
        }
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            if (listener != null)
                listener.onItemSelected(item);
        }
    }

    /**
     * Items from every row arrive as plain Objects, so a handler has to check whether it got a
     * Movie or a Channel.
     */
    public interface OnItemChangeListener {
        void onItemClicked(Object item);
        void onItemSelected(Object item);
    }

}
