/*
 * A leanback rows fragment that shows the category grid as stacked horizontal rows of cards and
 * reports clicks and focus changes to a single listener. The root adapter is created in
 * onViewCreated. After that, each addList call builds one ListRow and stamps each Movie with its
 * row and position, and clearList empties the adapter. The host activity registers an
 * OnItemChangeListener, and the two inner leanback listeners forward only items that are Movie
 * instances.
 */
package com.dallerix.tv.views.category.list;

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
import com.dallerix.tv.repositories.CategoryRepository;

import java.util.List;

public class CategoryListFragment extends RowsSupportFragment implements CategoryListContract.View {

    /**
     * Cards per row. CategoryActivity partitions each page by this value.
     */
    public static final int num_column = 7;
    /**
     * Focused cards zoom by the large factor. Select dimming and shadows are turned off in
     * onViewCreated.
     */
    private final ListRowPresenter listRowPresenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_LARGE);

    private OnItemChangeListener listener;

    private Context mContext;
    private Activity mActivity;

    private CategoryRepository mRepository;
    private CategoryListContract.Presenter mPresenter;

    private ArrayObjectAdapter rootAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The hosting context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) mContext;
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

        // rootAdapter is null until this line runs, which is why clearList checks it.
        rootAdapter = new ArrayObjectAdapter(listRowPresenter);
        setAdapter(rootAdapter);

        mRepository = new CategoryRepository(mContext);
        mPresenter = new CategoryListPresenter(this, mRepository);

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }


    /**
     * Writes the row index and the in-row position into each Movie, so the selection callback can
     * tell the activity which row has focus. The row is inserted at position row, so callers
     * passing 0, 1, 2… get rows appended in order. An empty title gives a row without a header,
     * and CategoryActivity always passes "".
     */
    @Override
    public void addList(int row, String title, List<Movie> movies) {

        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new CardWithLabelPresenter());

        for (int i = 0; i < movies.size(); i++) {
            movies.get(i).setRow(row);
            movies.get(i).setIndex(i);
            listRowAdapter.add(movies.get(i));
        }

        if (!title.isEmpty()) {
            HeaderItem nestedHeader = new HeaderItem(title);
            rootAdapter.add(row, new ListRow(nestedHeader, listRowAdapter));
        } else {
            rootAdapter.add(row, new ListRow(listRowAdapter));
        }
    }

    /**
     * Removes all rows. The row counters are kept by the caller, which must reset them separately.
     */
    public void clearList() {
        if (rootAdapter != null) rootAdapter.clear();
    }


    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    public interface OnItemChangeListener {

        void onItemClicked(Movie movie);

        void onItemSelected(Movie movie);
    }


    @Override
    public void setPresenter(CategoryListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Forwards clicks. Nothing happens when no listener is set or the item is not a Movie.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {

            if (listener != null) {
                if (item instanceof Movie) listener.onItemClicked((Movie) item);
            }
        }
    }

    /**
     * Fires as focus moves between cards. CategoryActivity uses it to decide when to fetch the
     * next page.
     */
    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {

            if (listener != null) {
                if (item instanceof Movie) listener.onItemSelected((Movie) item);
            }

        }
    }
}
