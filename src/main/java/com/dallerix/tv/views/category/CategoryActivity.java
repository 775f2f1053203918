/*
 * Shows a scrollable grid of series or movies for one category or genre, and fetches more pages as
 * focus nears the last loaded rows. onCreate reads the page mode and a JSON-encoded Category or
 * Genre from the intent extras, creates the presenter, and hooks the list fragment's click and
 * selection callbacks. initView then starts the first load. Each load asks the presenter for the
 * next page, and the presenter answers through addList, which splits the items into rows of
 * CategoryListFragment.num_column and appends them. The All and Dubbed buttons clear the rows,
 * reset the row counters here and the presenter's offset, then load again.
 */
package com.dallerix.tv.views.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.dallerix.tv.databinding.ActivityCategoryBinding;
import com.dallerix.tv.models.Category;
import com.dallerix.tv.models.Genre;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.repositories.CategoryRepository;
import com.dallerix.tv.views.BaseActivity;
import com.dallerix.tv.views.category.list.CategoryListFragment;
import com.dallerix.tv.views.details.DetailsActivity;

import java.util.List;

public class CategoryActivity extends BaseActivity implements CategoryContract.View {

    private ActivityCategoryBinding binding;

    private Context mContext;
    private Activity mActivity;

    private CategoryRepository mRepository;
    private CategoryContract.Presenter mPresenter;

    private CategoryListFragment categoryListFragment;


    private Category category;
    private Genre genre;

    /**
     * Intent extra key for the page mode. Any value other than Modes.movies takes the series
     * branch in loadData.
     */
    public static final String PageMode = "PageMode";
    private int pageMode = Modes.series;

    /**
     * Becomes Filter.genre only when a Genre extra is present. loadData has branches for none and
     * genre only.
     */
    private int filterBy = Filter.none;
    private boolean isDubbed = false;

    /**
     * Last focused row, or -1 until an item is focused. rowsCount counts the rows appended so far
     * and is also the index where the next row is inserted. isLoading is set when a request starts
     * and cleared in addList, so that selection callbacks don't fire a second request for the same
     * page.
     */
    private int currentRow = -1;
    private int rowsCount = 0;
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCategoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mContext = this;
        mActivity = this;

        // The fragment's view and root adapter are created later, when the transaction runs.
        // Registering the listener before that works because setOnItemChangeListener only stores a
        // field.
        categoryListFragment = new CategoryListFragment();
        getSupportFragmentManager().beginTransaction()
                .add(binding.listFragment.getId(), categoryListFragment)
                .commit();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(PageMode)) pageMode = bundle.getInt(PageMode);
            // Category and Genre arrive as JSON strings keyed by class name. If both are present,
            // the Genre is read second, so its name replaces the title and filtering switches to
            // genre.
            if (bundle.containsKey(Category.class.getName())) {
                category = new Gson().fromJson(bundle.getString(Category.class.getName()), Category.class);
                binding.title.setText(category.getName());
            }
            if (bundle.containsKey(Genre.class.getName())) {
                genre = new Gson().fromJson(bundle.getString(Genre.class.getName()), Genre.class);
                binding.title.setText(genre.getName());
                filterBy = Filter.genre;
            }
        }


        mRepository = new CategoryRepository(mContext);
        // The CategoryPresenter constructor calls setPresenter on this activity, which assigns the
        // same presenter to mPresenter again.
        mPresenter = new CategoryPresenter(this, mRepository);

        categoryListFragment.setOnItemChangeListener(new CategoryListFragment.OnItemChangeListener() {

            @Override
            public void onItemClicked(Movie movie) {
                Intent intent = new Intent(mContext, DetailsActivity.class);
                intent.putExtra(Movie.class.getName(), new Gson().toJson(movie));
                mActivity.startActivity(intent);
            }

            @Override
            public void onItemSelected(Movie item) {

                // The row number is stamped on each Movie by CategoryListFragment.addList. Worked
                // example: with 14 rows loaded (rowsCount 14), focusing row 10 or any later row
                // triggers a load, because 10 > 9.
                currentRow = item.getRow();

                // Fetch the next page once the selection gets close to the last loaded rows
                if (currentRow > rowsCount - 5 && !isLoading) loadData();

            }
        });

        initView();
    }

    private void initView() {
        // All starts activated, which matches isDubbed starting as false.
        binding.all.setActivated(true);
        binding.all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts only when the mode actually changes, so pressing the already active button
                // doesn't reload.
                if (isDubbed) {
                    isDubbed = false;
                    binding.all.setActivated(true);
                    binding.dubbed.setActivated(false);

                    resetAndLoad();
                }
            }
        });

        binding.dubbed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDubbed) {
                    isDubbed = true;
                    binding.all.setActivated(false);
                    binding.dubbed.setActivated(true);

                    resetAndLoad();
                }
            }
        });

        loadData();

    }

    private void loadData() {
        isLoading = true;

        // The spinner appears only for the first page of a list (initial load or after a reset).
        // Later pages load without it.
        if (rowsCount == 0) showLoading(binding.listFragment.getId());

        // category can be null when no Category extra was given. The presenter then sends no
        // categories parameter.
        switch (pageMode) {
            case Modes.movies:
                switch (filterBy) {
                    case Filter.none:
                        mPresenter.getVODs(category, isDubbed);
                        break;
                    case Filter.genre:
                        mPresenter.getVODs(genre, isDubbed);
                        break;
                }
                break;
            default:
                switch (filterBy) {
                    case Filter.none:
                        mPresenter.getSeries(category, isDubbed);
                        break;
                    case Filter.genre:
                        mPresenter.getSeries(genre, isDubbed);
                        break;
                }
                break;
        }
    }

    /**
     * Rows, counters and the presenter offset must all be reset before loadData. If they were not,
     * the first page of the new list would be requested at the old skip and inserted after the old
     * row indices.
     */
    private void resetAndLoad() {
        categoryListFragment.clearList();

        rowsCount = 0;
        currentRow = -1;

        mPresenter.resetPagination();
        loadData();
    }


    @Override
    public void addList(List<Movie> movies) {

        isLoading = false;
        hideLoading();

        // Splits the items into consecutive sublists of num_column (7). For example, 98 items give
        // 14 rows of 7, and 10 items give a row of 7 and a row of 3. Each row is inserted at the
        // current rowsCount, which then increments, so rows are appended in order.
        List<List<Movie>> partition = Lists.partition(movies, CategoryListFragment.num_column);
        for (int i = 0; i < partition.size(); i++) {
            categoryListFragment.addList(rowsCount, "", partition.get(i));
            rowsCount++;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing up from the top row sends focus to the All button. The key event still goes to
        // super afterwards.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (currentRow == 0) {
                binding.all.requestFocus();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPresenter(CategoryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Values for the PageMode extra.
     */
    public static class Modes {
        public static final int series = 0;
        public static final int movies = 1;
    }

    /**
     * Values for filterBy.
     */
    public static class Filter {
        public static final int none = 0;
        public static final int genre = 1;
        public static final int cast = 2;
    }
}
