/*
 * Shows the details screen for one movie or series that arrives as JSON in the launch intent: a
 * banner, metadata, play, favorite and trailer buttons, and, for a series, one row of episodes per
 * season in a child list fragment. onCreate parses the movie, fills the screen from local data,
 * then asks DetailsPresenter for series or VOD info. The presenter calls back loadSeriesInfo or
 * loadVODInfo, which set the playable URL and, for a series, build the season rows. getEpisode
 * searches the seasons kept from that callback when a card or the play button starts
 * PlayerActivity with a whole season as its playlist. A favorite click goes to the server first,
 * and the stored user is rewritten in changeFavorite only after the server reports success.
 */
package com.dallerix.tv.views.details;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dallerix.tv.R;
import com.dallerix.tv.databinding.ActivityDetailsBinding;
import com.dallerix.tv.models.ContentType;
import com.dallerix.tv.models.FavoriteOperation;
import com.dallerix.tv.models.FavoriteType;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.models.Series;
import com.dallerix.tv.models.VOD;
import com.dallerix.tv.repositories.DetailsRepository;
import com.dallerix.tv.utils.ApiConstants;
import com.dallerix.tv.utils.Utils;
import com.dallerix.tv.views.BaseActivity;
import com.dallerix.tv.views.details.list.DetailsListFragment;
import com.dallerix.tv.views.player.PlayerActivity;
import com.dallerix.tv.views.trailer.TrailerFragment;

import java.util.ArrayList;
import java.util.List;

public class DetailsActivity extends BaseActivity implements DetailsContract.View {
    private ActivityDetailsBinding binding;

    private DetailsContract.Presenter mPresenter;
    private DetailsRepository mRepository;
    private DetailsListFragment detailsListFragment;
    private Context mContext;

    /**
     * Starts as an empty Movie so later code can read it even when the intent carried none. It is
     * replaced by the parsed intent extra.
     */
    private Movie movie = new Movie();
    /**
     * Id of the title as it came in the intent, used for favorite requests. It stays -1 when no
     * movie was passed.
     */
    private long originMovieId = -1;
    /**
     * Flips at once on each favorite click. It also decides the tint that changeFavorite applies.
     */
    private boolean isFavorite = false;
    /**
     * Seasons from the last series info response. It stays empty until loadSeriesInfo runs, and
     * getEpisode and the play button read it.
     */
    private ArrayList<Series.Season> seasons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        mContext = this;

        mRepository = new DetailsRepository(mContext);
        mPresenter = new DetailsPresenter(this, mRepository);
        detailsListFragment = new DetailsListFragment();
        // The list fragment is added before series info is requested, since loadSeasonsList later
        // passes its rows to it.
        getSupportFragmentManager().beginTransaction().add(binding.listFragment.getId(), detailsListFragment).commit();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(Movie.class.getName())) {
                // The movie travels as a JSON string keyed by the Movie class name. The same key
                // is used when starting PlayerActivity.
                movie = new Gson().fromJson(bundle.getString(Movie.class.getName()), Movie.class);
                originMovieId = movie.getId();
                initMovie();
            }
        }

        detailsListFragment.setOnItemChangeListener(new DetailsListFragment.OnItemChangeListener() {
            @Override
            public void onItemClicked(Movie item) {
                Intent intent = new Intent(mContext, PlayerActivity.class);
                intent.putExtra(Movie.class.getName(), new Gson().toJson(item));
                // For a series episode, the player also gets the episode's whole season as a JSON
                // list under EpisodeList, and the clicked item's index under Index. If no season
                // holds the id, only the movie itself is sent.
                if (item.getType() == ContentType.Series) {
                    ArrayList<Movie> episodes = getEpisode(item.getId());
                    if (episodes.size() > 0) {
                        intent.putExtra("EpisodeList", new Gson().toJson(episodes));
                        intent.putExtra("Index", item.getIndex());
                    }
                }
                startActivity(intent);
            }

            @Override
            public void onItemSelected(Movie item) { }
        });

        // initView runs after initMovie so the trailer check sees the parsed movie's trailer
        // value.
        initView();
    }

    private void initView() {
        binding.play.setOnClickListener(v -> {
            // Playback starts only once a video URL exists. loadSeriesInfo or loadVODInfo sets it
            // after the info request succeeds.
            if (movie != null && movie.getVideoUrl() != null && !movie.getVideoUrl().isEmpty()) {
                Intent intent = new Intent(mContext, PlayerActivity.class);
                intent.putExtra(Movie.class.getName(), new Gson().toJson(movie));
                if (movie.getType() == ContentType.Series) {
                    // For a series, the playlist is the season that holds the last episode of the
                    // last season. This matches the URL and index that loadSeriesInfo gave the
                    // movie.
                    ArrayList<Movie> episodes = getEpisode(seasons.get(seasons.size() - 1).getEpisodes().get(seasons.get(seasons.size() - 1).getEpisodes().size() - 1).getId());
                    if (episodes.size() > 0) {
                        intent.putExtra("EpisodeList", new Gson().toJson(episodes));
                        intent.putExtra("Index", movie.getIndex());
                    }
                }
                startActivity(intent);
            }
        });

        binding.favorite.setOnClickListener(v -> {
            if (movie != null) {
                FavoriteType type = FavoriteType.VOD;
                if (movie.getType() == ContentType.Series)
                    type = FavoriteType.Series;
                if (!isFavorite) {
                    // Requests use the id from the intent. The tint and the stored user change
                    // later, through changeFavorite, once the server confirms.
                    mPresenter.setToFavorite(originMovieId, type, FavoriteOperation.Set);
                    isFavorite = true;
                } else {
                    mPresenter.setToFavorite(originMovieId, type, FavoriteOperation.Remove);
                    isFavorite = false;
                }
            }
        });

        // A trailer value of five characters or fewer is treated the same as a missing one.
        if (movie.getYoutubeTrailer() != null &&
                !movie.getYoutubeTrailer().isEmpty() &&
                movie.getYoutubeTrailer().length() > 5) {
            binding.trailer.setOnClickListener(v -> TrailerFragment.newInstance(movie.getYoutubeTrailer())
                    .show(getSupportFragmentManager(), TrailerFragment.TAG));
        } else {
            binding.trailer.setEnabled(false);
            binding.trailer.setAlpha(0.5f);
            // With the trailer button disabled, focus moves directly between the favorite button
            // and the list fragment.
            binding.favorite.setNextFocusDownId(R.id.listFragment);
            binding.listFragment.setNextFocusUpId(R.id.favorite);
        }
    }

    private void initMovie() {
        Glide.with(mContext)
                .load(movie.getBackgroundImageUrl())
                .centerCrop()
                .into(binding.banner);

        String title = movie.getTitle();
        if (title != null) {
            // When Utils.isDubbed matches the lowercased title, the dubbed label is shown and the
            // displayed title goes through Utils.removeDubbed.
            if (Utils.isDubbed(title.toLowerCase())) {
                binding.dubbedLabel.setVisibility(View.VISIBLE);
                binding.title.setText(Utils.removeDubbed(title));
            } else {
                binding.dubbedLabel.setVisibility(View.GONE);
                binding.title.setText(title);
            }
        }

        binding.subtitle.setText(movie.getStudio());

        if (movie.getGenre() != null && !movie.getGenre().isEmpty()) {
            String genre = String.join(" ", movie.getGenre());
            binding.genre.setText(genre);
        }

        binding.description.setText(movie.getDescription());

        binding.rate.setText(Utils.formatNumbers(movie.getRating()));
        // This replaces the studio text set above, so the subtitle line ends up showing the
        // director.
        binding.subtitle.setText(getString(R.string.director) + ": " + movie.getDirector());
        if (movie.getCast().size() > 0) {
            binding.cast.setVisibility(View.VISIBLE);
            binding.cast.setText(getString(R.string.cast) + ": " + String.join(", ", movie.getCast()));
        } else {
            binding.cast.setVisibility(View.GONE);
        }

        binding.release.setText(Utils.formatNumbers(Utils.getReleaseDate(movie.getReleaseDate())));

        // A series shows the play-latest label and leaves the duration blank until loadSeriesInfo
        // fills it. A VOD hides the episode list, and switches to the resume label when the
        // repository holds a saved state for this id.
        if (movie.getType() == ContentType.Series) {
            binding.play.setText(getString(R.string.play_latest_episode));
            binding.duration.setText("");
        } else if (movie.getType() == ContentType.VOD) {
            binding.duration.setText(Utils.formatNumbers(movie.getDuration()));
            binding.listFragment.setVisibility(View.GONE);
            if (mRepository.getMovieState(movie.getId()) != null) {
                binding.play.setText(getString(R.string.resume));
            }
        }

        // The first favorite state comes from the locally stored user. Passing true only sets the
        // tint and does not save the user again.
        isFavorite = Utils.isFavorite(mRepository.getCurrentUser(), movie.getId(), movie.getType());
        changeFavorite(true);

        getMovieInfo(movie.getId());
    }

    private void getMovieInfo(long id) {
        // The presenter's response or failure handler hides this loading indicator.
        showLoading(binding.container.getId());
        if (movie.getType() == ContentType.Series) {
            mPresenter.getSeriesInfo(id);
        } else if (movie.getType() == ContentType.VOD) {
            mPresenter.getVODInfo(id);
        }
    }

    @Override
    public void loadSeriesInfo(Series series) {
        // The last season and its last episode are treated as the latest, so both lists must be
        // non-empty or get throws IndexOutOfBoundsException. The movie takes that episode's URL,
        // built from its first available format, plus its title and position.
        Series.Season lastSeason = series.getSeasons().get(series.getSeasons().size() - 1);
        Series.Episode lastEpisode = lastSeason.getEpisodes().get(lastSeason.getEpisodes().size() - 1);

        String videoUrl = ApiConstants.generateVideoUrl(mRepository.getCurrentUser(), ContentType.Series, lastEpisode.getId(), lastEpisode.getAvailableFormats().get(0));
        movie.setVideoUrl(videoUrl);
        movie.setTitle(lastEpisode.getTitle());
        // For example, a last season of 10 episodes gives index 9.
        movie.setIndex(lastSeason.getEpisodes().size() - 1);

        binding.duration.setText(Utils.formatNumbers(lastEpisode.getDuration()));

        loadSeasonsList(series.getSeasons());
    }

    private void loadSeasonsList(ArrayList<Series.Season> seasons) {
        this.seasons = seasons;
        for (int i = 0; i < seasons.size(); i++) {
            ArrayList<Movie> episodeList = new ArrayList<>();
            for (int j = 0; j < seasons.get(i).getEpisodes().size(); j++) {
                Series.Episode episode = seasons.get(i).getEpisodes().get(j);
                // Each episode becomes a Series-typed Movie. When the episode has an empty card
                // image, it takes the series card image instead.
                Movie movie = new Movie(episode.getId(), episode.getTitle(), episode.getOverview(), "", episode.getPoster(), episode.getTmdbId(), null, ContentType.Series);
                String videoUrl = ApiConstants.generateVideoUrl(mRepository.getCurrentUser(), ContentType.Series, episode.getId(), episode.getAvailableFormats().get(0));
                movie.setVideoUrl(videoUrl);
                if (movie.getCardImageUrl().isEmpty())
                    movie.setCardImageUrl(this.movie.getCardImageUrl());
                movie.setDurationSecs(episode.getDurationSecs());
                if (episode.getSubtitleFiles() != null && episode.getSubtitleFiles().size() > 0)
                    movie.setHasSubtitle(true);
                else
                    movie.setHasSubtitle(false);
                episodeList.add(movie);
            }
            // A season with no episodes gets no row, but i still advances, so the row number keeps
            // the season's position. For example, seasons 0 and 2 with an empty season 1 give rows
            // 0 and 2.
            if (episodeList.size() > 0)
                addList(i, seasons.get(i).getTitle(), episodeList);
        }
    }

    /**
     * Builds the playlist for the season that holds the episode with this id. It scans every
     * season, keeping the matching season's episodes and index (a later match replaces an earlier
     * one), then turns each episode into a Movie with its URL, fallback image, season index and
     * subtitle flag. It returns an empty list when no season has the id, for example before series
     * info has loaded.
     */
    private ArrayList<Movie> getEpisode(long id) {
        ArrayList<Movie> episodeList = new ArrayList<>();
        ArrayList<Series.Episode> episodesBuffer = new ArrayList<>();
        int seasonIndex = -1;
        for (int i = 0; i < seasons.size(); i++) {
            for (int j = 0; j < seasons.get(i).getEpisodes().size(); j++) {
                if (seasons.get(i).getEpisodes().get(j).getId() == id) {
                    episodesBuffer = seasons.get(i).getEpisodes();
                    seasonIndex = i;
                }
            }
        }

        if (episodesBuffer.size() > 0) {
            for (Series.Episode episode: episodesBuffer) {
                Movie movie = new Movie(episode.getId(), episode.getTitle(), episode.getOverview(), "", episode.getPoster(), episode.getTmdbId(), null, ContentType.Series);
                String videoUrl = ApiConstants.generateVideoUrl(mRepository.getCurrentUser(), ContentType.Series, episode.getId(), episode.getAvailableFormats().get(0));
                movie.setVideoUrl(videoUrl);
                if (movie.getCardImageUrl().isEmpty())
                    movie.setCardImageUrl(this.movie.getCardImageUrl());
                movie.setSeasonIndex(seasonIndex);
                if (episode.getSubtitleFiles() != null && episode.getSubtitleFiles().size() > 0)
                    movie.setHasSubtitle(true);
                else
                    movie.setHasSubtitle(false);
                episodeList.add(movie);
            }
        }
        return episodeList;
    }

    @Override
    public void loadVODInfo(VOD vod) {
        // The VOD's first available format picks the stream URL, so that list must be non-empty.
        String videoUrl = ApiConstants.generateVideoUrl(mRepository.getCurrentUser(), ContentType.VOD, vod.getId(), vod.getAvailableFormats().get(0));
        movie.setVideoUrl(videoUrl);
        if (vod.getSubtitleFiles() != null && vod.getSubtitleFiles().size() > 0)
            movie.setHasSubtitle(true);
        else
            movie.setHasSubtitle(false);
    }

    @Override
    public void changeFavorite(boolean loadFromLocal) {
        // The tint always follows isFavorite. Only server-confirmed changes, where loadFromLocal
        // is false, also rewrite the stored user's favorites.
        if (isFavorite) {
            TextViewCompat.setCompoundDrawableTintList(binding.favorite, ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.favorite)));
            if (!loadFromLocal)
                mRepository.saveUser(mContext, Utils.addUserFavorite(mRepository.getCurrentUser(), movie.getId(), movie.getType()));
        } else {
            TextViewCompat.setCompoundDrawableTintList(binding.favorite, ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.white)));
            if (!loadFromLocal)
                mRepository.saveUser(mContext, Utils.removeUserFavorite(mRepository.getCurrentUser(), movie.getId(), movie.getType()));
        }
    }

    @Override
    public void addList(int row, String title, List<Movie> list) {
        // Hands the season row straight to the child list fragment.
        detailsListFragment.addList(row, title, list);
    }

    @Override
    public void setPresenter(DetailsContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
