/*
 * Hosts the categorized screen for either series or movies. It reads the mode from its arguments
 * and embeds a CategorizedListFragment that draws the rows. It also builds a CategorizedPresenter,
 * whose addGenres and addList callbacks it forwards to that child. Clicks on child items open a
 * category or details screen with the item serialized by Gson, and selections report the item's
 * index to MainActivity. onViewCreated adds the child first, then sets its listener, and only then
 * starts loading, so rows always have an attached child to land in.
 */
package com.dallerix.tv.views.categorized;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.dallerix.tv.R;
import com.dallerix.tv.databinding.FragmentCategorizedBinding;
import com.dallerix.tv.models.Category;
import com.dallerix.tv.models.Genre;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.repositories.CategorizedRepository;
import com.dallerix.tv.utils.ConstantData;
import com.dallerix.tv.views.BaseFragment;
import com.dallerix.tv.views.categorized.list.CategorizedListFragment;
import com.dallerix.tv.views.category.CategoryActivity;
import com.dallerix.tv.views.details.DetailsActivity;
import com.dallerix.tv.views.main.MainActivity;

import java.util.List;

public class CategorizedFragment extends BaseFragment implements CategorizedContract.View {
    private FragmentCategorizedBinding binding;

    private CategorizedContract.Presenter mPresenter;
    private CategorizedRepository mRepository;
    private CategorizedListFragment categorizedListFragment;

    /**
     * Both are set in onAttach. The cast assumes the attaching context is an Activity.
     */
    private Activity mActivity;
    private Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (Activity) context;
    }

    private static final String ARG_MODE = "mode";

    /**
     * Mode values carried in arguments and intent extras. The presenter compares against these to
     * pick its endpoints.
     */
    public static class Modes {
        public static final int series = 0;
        public static final int movies = 1;
    }

    /**
     * Stays series when the fragment has no arguments, for example when it is created without
     * newInstance.
     */
    private int pageMode = Modes.series;

    /**
     * Stores the mode in the arguments bundle so onCreate can read it back, including when the
     * system recreates the fragment from its arguments.
     */
    public static CategorizedFragment newInstance(int mode) {
        CategorizedFragment fragment = new CategorizedFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCategorizedBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter's constructor calls setPresenter on this view, so mPresenter is assigned
        // both there and by this line, to the same object.
        mRepository = new CategorizedRepository(mContext);
        mPresenter = new CategorizedPresenter(this, mRepository);

        // commitNow runs the transaction synchronously, so the child is attached before its
        // listener is set and before initData starts the requests whose responses call addGenres
        // and addList.
        categorizedListFragment = CategorizedListFragment.newInstance(pageMode);
        getChildFragmentManager().beginTransaction()
                .replace(binding.listFragment.getId(), categorizedListFragment)
                .commitNow();

        categorizedListFragment.setOnItemChangeListener(new CategorizedListFragment.OnItemChangeListener() {
            @Override
            public void onItemClicked(Movie movie) {
                Intent i;
                // Id -1 marks the "see all" card of a category row
                if (movie.getId() == -1) {
                    i = new Intent(mContext, CategoryActivity.class);
                    i.putExtra(Category.class.getName(), new Gson().toJson(movie.getCategory()));
                    i.putExtra("PageMode", pageMode);
                } else {
                    // Any other id opens DetailsActivity with the whole movie as JSON under the
                    // Movie class name key.
                    i = new Intent(mContext, DetailsActivity.class);
                    i.putExtra(Movie.class.getName(), new Gson().toJson(movie));
                }
                mActivity.startActivity(i);
            }

            // Casts the host to MainActivity, so this fragment works only under that activity; any
            // other host throws ClassCastException on the first selection. The index is the
            // movie's position within its row, set by the list fragment.
            @Override
            public void onItemSelected(Movie movie) {
                ((MainActivity) mActivity).setItemIndex(movie.getIndex());
            }

            // Genre clicks also open CategoryActivity, but carry the genre under the Genre class
            // name key instead of a category, plus the current mode.
            @Override
            public void onGenreClicked(Genre genre) {
                Intent i = new Intent(mContext, CategoryActivity.class);
                i.putExtra(Genre.class.getName(), new Gson().toJson(genre));
                i.putExtra("PageMode", pageMode);
                mActivity.startActivity(i);
            }

            // Like movie selection, this passes the genre's index within the genres row to
            // MainActivity.
            @Override
            public void onGenreSelected(Genre genre) {
                ((MainActivity) mActivity).setItemIndex(genre.getIndex());
            }
        });

        initView();
    }

    private void initView() {
        initData();
    }

    /**
     * Called by the presenter once categories have loaded. It inserts the genres row at position
     * 0, ahead of the category rows, which start at 1. Any mode other than movies gets the series
     * genres.
     */
    @Override
    public void initGenres() {
        if (pageMode == Modes.movies) {
            addGenres(0, getString(R.string.genres), ConstantData.getMovieGenres(mContext));
        } else {
            addGenres(0, getString(R.string.genres), ConstantData.getSeriesGenres(mContext));
        }
    }

    private void initData() {
        // The loading indicator stays until the presenter's first row response calls hideLoading,
        // or a failed, empty or unparsable category list does.
        showLoading(binding.listFragment.getId());
        mPresenter.getCategories(pageMode);
    }

    @Override
    public void addList(int position, String title, List<Movie> movies) {
        categorizedListFragment.addList(position, title, movies);
    }

    @Override
    public void addGenres(int position, String title, List<Genre> genres) {
        categorizedListFragment.addGenres(position, title, genres);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view binding, so binding is null from here on; only code run from
        // onViewCreated reads it.
        binding = null;
    }

    @Override
    public void setPresenter(CategorizedContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

}
