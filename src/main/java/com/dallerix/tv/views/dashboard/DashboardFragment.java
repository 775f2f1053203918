/*
 * Hosts the dashboard screen: a header panel above a child list fragment that shows rows of movies
 * and channels. Once the view exists, it builds a repository and a presenter, whose constructor
 * registers itself back here, and then starts the presenter's chain of row requests. Rows arrive
 * through addList and addChannelList and go straight to the child list. Selecting an item updates
 * the header and the hosting MainActivity's item index. Clicking an item opens details for a
 * movie, or the live preview for a channel using the last channel row received.
 */
package com.dallerix.tv.views.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dallerix.tv.R;
import com.dallerix.tv.databinding.FragmentDashboardBinding;
import com.dallerix.tv.models.Channel;
import com.dallerix.tv.models.ContentType;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.repositories.DashboardRepository;
import com.dallerix.tv.utils.Utils;
import com.dallerix.tv.views.BaseFragment;
import com.dallerix.tv.views.dashboard.list.DashboardListFragment;
import com.dallerix.tv.views.details.DetailsActivity;
import com.dallerix.tv.views.live.preview.LivePreviewActivity;
import com.dallerix.tv.views.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class DashboardFragment extends BaseFragment implements DashboardContract.View {

    private FragmentDashboardBinding binding;
    private DashboardListFragment dashboardListFragment;
    private Context mContext;
    private Activity mActivity;
    private DashboardRepository mRepository;
    private DashboardContract.Presenter mPresenter;
    /**
     * Holds the most recent channel row, so a click can pass the whole row, serialized with Gson,
     * to the live preview.
     */
    private List<Channel> channels = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast assumes the fragment is attached to an Activity; item selection further casts
        // it to MainActivity.
        this.mActivity = (Activity) context;
    }

    public DashboardFragment() {
        // Required empty public constructor
    }

    /**
     * Sets an empty arguments bundle, so getArguments() returns non-null for fragments built here.
     */
    public static DashboardFragment newInstance() {
        DashboardFragment fragment = new DashboardFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding is released in onDestroyView, so it is only usable between these two
        // callbacks.
        binding = FragmentDashboardBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRepository = new DashboardRepository(mContext);
        // The presenter's constructor calls setPresenter on this fragment, so mPresenter is
        // already set before this assignment, and both refer to the same object.
        mPresenter = new DashboardPresenter(this, mRepository);

        dashboardListFragment = new DashboardListFragment();
        // commitNow attaches the child synchronously, before the listener is set on it and before
        // initView starts the requests that fill it.
        getChildFragmentManager().beginTransaction().replace(binding.listFragment.getId(), dashboardListFragment).commitNow();

        dashboardListFragment.setOnItemChangeListener(new DashboardListFragment.OnItemChangeListener() {
            @Override
            public void onItemSelected(Object item) {
                // Only Movie and Channel items are handled; the item's index is forwarded to
                // MainActivity before the header is redrawn, and any other item is ignored.
                if (item instanceof Movie) {
                    ((MainActivity) mActivity).setItemIndex(((Movie) item).getIndex());
                    updateHeader(item);
                } else if (item instanceof Channel) {
                    ((MainActivity) mActivity).setItemIndex(((Channel) item).getIndex());
                    updateHeader(item);
                }
            }

            @Override
            public void onItemClicked(Object item) {
                if (item instanceof Movie) {
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra(Movie.class.getName(), new Gson().toJson(item));
                    mActivity.startActivity(intent);
                } else if (item instanceof Channel) {
                    Intent intent = new Intent(mContext, LivePreviewActivity.class);
                    // Passes the full channel row plus the clicked item's index, so the preview
                    // can start at that channel within the row.
                    intent.putExtra("ChannelList", new Gson().toJson(channels));
                    intent.putExtra("Index", ((Channel) item).getIndex());
                    startActivity(intent);
                }
            }
        });

        initView();
    }

    private void initView() {
        initData();
    }

    private void initData() {
        // The presenter hides this loading indicator after each request finishes; getLatestSeries
        // starts a chain that requests the remaining rows one after another.
        showLoading(binding.listFragment.getId());
        mPresenter.getLatestSeries();
    }

    /**
     * Movies fill banner, rating, genre, description, cast, release and, for VODs, duration.
     * Channels show only icon and title and set the other text to INVISIBLE, so the layout keeps
     * its space.
     */
    private void updateHeader(Object item) {
        if (item instanceof Movie) {
            Movie movie = (Movie) item;

            binding.rateBar.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(movie.getBackgroundImageUrl())
                    .centerCrop()
                    .into(binding.banner);

            String title = movie.getTitle();
            if (title != null) {
                // Dubbed detection runs on the lowercased title, but the stripped text comes from
                // the original-case title; a null title leaves the previous title text in place.
                if (Utils.isDubbed(title.toLowerCase())) {
                    binding.dubbedLabel.setVisibility(View.VISIBLE);
                    binding.title.setText(Utils.removeDubbed(title));
                } else {
                    binding.dubbedLabel.setVisibility(View.GONE);
                    binding.title.setText(title);
                }
            }
            binding.subtitle.setVisibility(View.VISIBLE);
            binding.subtitle.setText(movie.getStudio());
            binding.genre.setVisibility(View.VISIBLE);
            binding.genre.setText(String.join(" ", movie.getGenre()));
            binding.description.setVisibility(View.VISIBLE);
            binding.description.setText(movie.getDescription());
            binding.rate.setText(Utils.formatNumbers(movie.getRating()));
            // The subtitle ends up holding the director line, replacing the studio text set above.
            binding.subtitle.setText(getString(R.string.director) + ": " + movie.getDirector());

            if (movie.getCast().size() > 0) {
                binding.cast.setVisibility(View.VISIBLE);
                binding.cast.setText(getString(R.string.cast) + ": " + String.join(", ", movie.getCast()));
            } else {
                binding.cast.setVisibility(View.GONE);
            }

            binding.release.setText(Utils.formatNumbers(Utils.getReleaseDate(movie.getReleaseDate())));
            // Other content types leave the duration and clock visibility as they were for the
            // previous item.
            if (movie.getType() == ContentType.Series) {
                binding.duration.setVisibility(View.GONE);
                binding.clock.setVisibility(View.GONE);
            } else if (movie.getType() == ContentType.VOD) {
                binding.duration.setVisibility(View.VISIBLE);
                binding.clock.setVisibility(View.VISIBLE);
                binding.duration.setText(Utils.formatNumbers(movie.getDuration()));
            }
        } else if (item instanceof Channel) {
            Channel channel = (Channel) item;
            binding.rateBar.setVisibility(View.INVISIBLE);
            Glide.with(mContext)
                    .load(channel.getIcon())
                    .centerCrop()
                    .into(binding.banner);

            binding.title.setText(channel.getTitle());
            binding.dubbedLabel.setVisibility(View.GONE);
            binding.subtitle.setVisibility(View.INVISIBLE);
            binding.genre.setVisibility(View.INVISIBLE);
            binding.description.setVisibility(View.INVISIBLE);
            binding.cast.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null bitmap restores the base background and white text. Palette generates asynchronously,
     * and if the image has no dark muted swatch, the panel keeps its current colors.
     */
    private void updateBackground(Bitmap bitmap) {
        if (bitmap == null) {
            binding.panel.setBackgroundColor(mContext.getColor(R.color.base_bg));
            binding.title.setTextColor(mContext.getColor(R.color.white));
            binding.description.setTextColor(mContext.getColor(R.color.white));
            return;
        }

        Palette.from(bitmap).maximumColorCount(16).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                Palette.Swatch darkMuted = palette.getDarkMutedSwatch();

                if (darkMuted != null) {
                    // Cross-fades from the panel's current solid color to the swatch color over
                    // 300 ms; the swatch also supplies text colors that are readable on it.
                    Drawable[] drawables = {new ColorDrawable(binding.panel.getSolidColor()), new ColorDrawable(darkMuted.getRgb())};
                    TransitionDrawable drawable = new TransitionDrawable(drawables);

                    binding.panel.setBackground(drawable);
                    drawable.startTransition(300);

                    binding.title.setTextColor(darkMuted.getTitleTextColor());
                    binding.description.setTextColor(darkMuted.getBodyTextColor());
                }
            }
        });
    }

    @Override
    public void addList(int title, List<Movie> list) {
        dashboardListFragment.addList(title, list);
    }

    @Override
    public void addChannelList(int title, List<Channel> list) {
        // A later channel row replaces this one, and clicks then use the newer list.
        this.channels = list;
        dashboardListFragment.addChannelList(getString(title), list);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void setPresenter(DashboardContract.Presenter presenter) {
        this.mPresenter = presenter;
    }
}
