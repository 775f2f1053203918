package com.dallerix.tv.views.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallerix.tv.R;
import com.dallerix.tv.models.MediaState;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.models.SubtitleStyle;
import com.dallerix.tv.repositories.BaseRepository;
import com.dallerix.tv.repositories.SettingRepository;
import com.dallerix.tv.views.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a movie, or an episode within its season: the episodes form the player's playlist, so
 * the controller's next and previous buttons move through them. The position of each item is
 * saved under its id and played on from there.
 */
public class PlayerActivity extends BaseActivity {

    /**
     * Intent extra keys. EpisodeList carries the season as a JSON list of Movie, and Index is the
     * position in that list to start at.
     */
    public static final String EpisodeList = "EpisodeList";
    public static final String Index = "Index";

    private Context mContext;
    private BaseRepository mRepository;

    private PlayerView playerView;
    private ExoPlayer player;

    private List<Movie> movies = new ArrayList<>();
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mContext = this;
        mRepository = new BaseRepository();
        playerView = findViewById(R.id.playerView);
        // The control bar's subtitle search button has nothing behind it: no subtitles are
        // searched online.
        playerView.findViewById(R.id.searchSubtitle).setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(Movie.class.getName())) {
                // A single movie comes as Movie JSON under the class name and makes a one-item
                // playlist.
                movies.add(new Gson().fromJson(extras.getString(Movie.class.getName()), Movie.class));
            }
            // A series episode comes with its season; the list then replaces the single movie.
            if (extras.containsKey(EpisodeList)) {
                // getInt gives 0 when Index is missing, so a list without an index starts at its
                // first episode.
                movies = new Gson().fromJson(extras.getString(EpisodeList), new TypeToken<ArrayList<Movie>>() {}.getType());
                index = extras.getInt(Index);
            }
        }

        initSubtitleStyle();
        initPlayer();
    }

    private void initSubtitleStyle() {
        SubtitleStyle style = new SettingRepository(mContext).getSubtitleStyle();
        SubtitleView subtitleView = playerView.getSubtitleView();
        // The colours are resource ids.
        subtitleView.setStyle(new CaptionStyleCompat(
                ContextCompat.getColor(mContext, style.getForegroundColor()),
                ContextCompat.getColor(mContext, style.getBackgroundColor()),
                Color.TRANSPARENT,
                CaptionStyleCompat.EDGE_TYPE_NONE,
                Color.TRANSPARENT,
                null));
        // This scales the player's default size. For example, Large draws subtitles at 1.25 times
        // the default and Small at 0.75 times.
        subtitleView.setFractionalTextSize(SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * textScale(style.getFontStyle()));
        // The chosen style wins over colours and sizes carried by the subtitle file.
        subtitleView.setApplyEmbeddedStyles(false);
    }

    private float textScale(String fontStyle) {
        // A null font style throws here, because a string switch does. An unknown one keeps the
        // default size.
        switch (fontStyle) {
            case SubtitleStyle.FontStyle.Small:
                return 0.75f;
            case SubtitleStyle.FontStyle.Medium:
                return 0.875f;
            case SubtitleStyle.FontStyle.Large:
                return 1.25f;
            case SubtitleStyle.FontStyle.XLarge:
                return 1.5f;
            default:
                return 1f;
        }
    }

    private void initPlayer() {
        player = new ExoPlayer.Builder(mContext).build();
        playerView.setPlayer(player);

        List<MediaItem> mediaItems = new ArrayList<>();
        for (Movie movie : movies) {
            mediaItems.add(MediaItem.fromUri(movie.getVideoUrl()));
        }
        // The player starts at index, from that item's saved position. index must lie within
        // movies, since savedPosition reads movies.get(index).
        player.setMediaItems(mediaItems, index, savedPosition(index));

        player.addListener(new Player.Listener() {
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                // Moving to another episode (next, previous, or the end of one) keeps where the
                // left one stopped and plays the new one on from its saved position.
                if (oldPosition.mediaItemIndex != newPosition.mediaItemIndex) {
                    saveState(oldPosition.mediaItemIndex, oldPosition.positionMs);
                    long position = savedPosition(newPosition.mediaItemIndex);
                    // A new item with no saved state is not seeked and plays from the start.
                    if (position > 0) {
                        player.seekTo(position);
                    }
                }
            }
        });

        player.setPlayWhenReady(true);
        player.prepare();
    }

    /**
     * Returns the stored position in milliseconds, or 0 when the id has no state.
     */
    private long savedPosition(int itemIndex) {
        MediaState state = mRepository.getMovieState(mContext, movies.get(itemIndex).getId());
        if (state != null) {
            return state.getPosition();
        }
        return 0;
    }

    private void saveState(int itemIndex, long position) {
        // Nothing played yet leaves no state, so the details page keeps "Play" rather than "Resume".
        if (position > 0) {
            // State is keyed by the item's id, so the same id resumes from here wherever it is
            // played.
            mRepository.saveMovieState(mContext, movies.get(itemIndex).getId(), new MediaState(position));
        }
    }

    /**
     * The player view gets each key first, so D-pad keys open and move through its controller.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player exists from onCreate on. This resumes what onPause paused.
        player.play();
    }

    /**
     * Runs before stop and finish as well, so the position is saved on every way out.
     */
    @Override
    protected void onPause() {
        // The position is read before pausing and belongs to the item now current, so an episode
        // reached through the playlist is saved under its own id.
        saveState(player.getCurrentMediaItemIndex(), player.getCurrentPosition());
        player.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Nothing may use the player after release.
        player.release();
        super.onDestroy();
    }
}
