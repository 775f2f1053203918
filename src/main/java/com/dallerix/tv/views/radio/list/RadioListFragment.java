/*
 * Shows stations as a four-column Leanback vertical grid inside the radio screen. RadioFragment
 * feeds it batches through addList, which records each station's row and column before appending
 * it to the adapter. RadioFragment also registers an OnItemChangeListener that receives clicked
 * and selected stations. The grid presenter is set up in onCreate and the adapter in
 * onViewCreated, so addList needs the view to exist first.
 */
package com.dallerix.tv.views.radio.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.dallerix.tv.models.Radio;
import com.dallerix.tv.presenters.RadioChannelPresenter;
import com.dallerix.tv.repositories.RadioRepository;

import java.util.List;

public class RadioListFragment extends VerticalGridSupportFragment implements RadioListContract.View {

    private Context mContext;
    private Activity mActivity;

    private static final int num_column = 4;
    /**
     * The first argument is the focus zoom factor; onCreate sets the columns to num_column (4).
     */
    private final VerticalGridPresenter verticalGridPresenter = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_LARGE, false);
    private ArrayObjectAdapter rootAdapter;
    private RadioRepository mRepository;
    private RadioListContract.Presenter mPresenter;
    private OnItemChangeListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;
    }

    public static RadioListFragment newInstance() {
        RadioListFragment fragment = new RadioListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        // Configured in onCreate so the grid presenter is in place before the fragment builds its
        // view; shadows are turned off.
        verticalGridPresenter.setNumberOfColumns(num_column);
        verticalGridPresenter.setShadowEnabled(false);
        setGridPresenter(verticalGridPresenter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // RadioChannelPresenter draws each station in the adapter; this code only appends items
        // and never clears them.
        rootAdapter = new ArrayObjectAdapter(new RadioChannelPresenter());
        setAdapter(rootAdapter);

        mRepository = new RadioRepository(mContext);
        // The constructor calls setPresenter back on this fragment.
        mPresenter = new RadioListPresenter(this, mRepository);

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    @Override
    public void setPresenter(RadioListContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void addList(String genre, List<Radio> list) {
        // Store each item's grid row and column position
        for (int i = 0; i < list.size(); i++) {
            // Positions count from the start of this batch. With 4 columns, i = 9 gives row 9 / 4
            // = 2, since integer division happens before rounding, and index 9 % 4 = 1. A later
            // batch starts again at row 0, even though its items follow the earlier ones in the
            // adapter.
            list.get(i).setRow(Math.round(i / num_column));
            list.get(i).setIndex(i % num_column);
            rootAdapter.add(list.get(i));
        }
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Callback to the host; in RadioFragment a click plays the station, and a selection change
     * reports its column.
     */
    public interface OnItemChangeListener {
        void onItemClicked(Radio item);

        void onItemSelected(Radio item);
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            // Clicks that arrive before a listener is registered, and items that are not Radio
            // objects, are dropped.
            if (listener != null) {
                if (item instanceof Radio) {
                    listener.onItemClicked((Radio) item);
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
                if (item instanceof Radio) {
                    listener.onItemSelected((Radio) item);
                }
            }
        }
    }
}
