/*
 * Hosts the favorites screen: it places a FavoriteListFragment as a child, creates the presenter
 * and starts loading. Loading fetches live channels, then series, then VODs, and pushes each
 * non-empty result back here as a row. Clicking a Movie opens DetailsActivity with the movie as
 * JSON, and clicking a Channel opens LivePreviewActivity with the whole stored channel list. Focus
 * changes report the item's index to the hosting MainActivity.
 */
package com.dallerix.tv.views.favorite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.dallerix.tv.databinding.FragmentFavoriteBinding;
import com.dallerix.tv.models.Channel;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.repositories.FavoriteRepository;
import com.dallerix.tv.views.BaseFragment;
import com.dallerix.tv.views.details.DetailsActivity;
import com.dallerix.tv.views.favorite.list.FavoriteListFragment;
import com.dallerix.tv.views.live.preview.LivePreviewActivity;
import com.dallerix.tv.views.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends BaseFragment implements FavoriteContract.View{

    private Context mContext;
    private Activity mActivity;

    private FragmentFavoriteBinding binding;

    private FavoriteContract.Presenter mPresenter;
    private FavoriteRepository mRepository;
    private FavoriteListFragment favoriteListFragment;

    /**
     * Holds the last channel list passed to addChannelList, which is sent whole to the live
     * preview; it stays empty until the live row arrives.
     */
    private List<Channel> channels = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The host context must be an Activity, and onItemSelected below also needs it to be a
        // MainActivity.
        this.mActivity = (Activity) context;
    }

    public FavoriteFragment() {
        // Required empty public constructor
    }

    public static FavoriteFragment newInstance() {
        FavoriteFragment fragment = new FavoriteFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFavoriteBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        mRepository = new FavoriteRepository(mContext);
        mPresenter = new FavoritePresenter(this, mRepository);

        favoriteListFragment = FavoriteListFragment.newInstance();
        // commitNow attaches the child synchronously, so the listener below and the later add
        // calls reach an already attached fragment.
        getChildFragmentManager().beginTransaction()
                .replace(binding.listFragment.getId(), favoriteListFragment)
                .commitNow();

        favoriteListFragment.setOnItemChangeListener(new FavoriteListFragment.OnItemChangeListener() {
            @Override
            public void onItemClicked(Object item) {
                if (item instanceof Movie) {
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra(Movie.class.getName(), new Gson().toJson(item));
                    mActivity.startActivity(intent);
                } else if (item instanceof Channel) {
                    Intent intent = new Intent(mContext, LivePreviewActivity.class);
                    // The preview gets the full list as JSON plus the clicked channel's getIndex()
                    // value under Index.
                    intent.putExtra("ChannelList", new Gson().toJson(channels));
                    intent.putExtra("Index", ((Channel) item).getIndex());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemSelected(Object item) {
                // Movies and channels report their getIndex() value; other item types are ignored.
                if (item instanceof Movie) {
                    ((MainActivity) mActivity).setItemIndex(((Movie) item).getIndex());
                } else if (item instanceof Channel) {
                    ((MainActivity) mActivity).setItemIndex(((Channel) item).getIndex());
                }
            }
        });

        initView();
    }

    private void initView() {
        initData();
    }

    private void initData() {
        // The loading state stays up until the presenter calls hideLoading after the last (VOD)
        // request ends, whether it succeeds or fails.
        showLoading(binding.listFragment.getId());
        // Only the live request starts here; the presenter chains the series and VOD requests from
        // its callbacks.
        mPresenter.getLives();
    }

    @Override
    public void addMovieList(int row, int title, List<Movie> movieList) {
        favoriteListFragment.addMovieList(row, getString(title), movieList);
    }

    @Override
    public void addChannelList(int row, int title, List<Channel> channelList) {
        // Replaces the stored list, so a later click sends the newest channel list.
        this.channels = channelList;
        favoriteListFragment.addChannelList(row, getString(title), channelList);
    }

    @Override
    public void showEmpty(boolean value) {
        // Responses can arrive after onDestroyView has cleared the binding; this check drops them
        // instead of throwing.
        if (binding == null) return;
        // INVISIBLE hides the message but keeps its layout space.
        if (value) binding.empty.setVisibility(View.VISIBLE);
        else binding.empty.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view hierarchy; showEmpty relies on this null to
        // skip late calls.
        binding = null;
    }

    @Override
    public void setPresenter(FavoriteContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

}
