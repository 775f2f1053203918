/*
 * Tests PlayerActivity as reached from a dashboard card and its details page. openDetails signs in
 * with a password that must be encoded in stream URLs, opens Main and clicks the card;
 * startedPlayer checks that the intent the details page started names PlayerActivity and builds
 * the player from it. One test checks a season's playlist URLs, the starting episode, the subtitle
 * style from SettingRepository and that previous returns to where an episode was left. The other
 * checks that a position saved while leaving the player shows as progress on the movie's card and
 * as a resume label on its details page.
 */
package com.dallerix.tv.views.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.media3.common.Player;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;

import com.dallerix.tv.AppTestBase;
import com.dallerix.tv.R;
import com.dallerix.tv.models.SubtitleStyle;
import com.dallerix.tv.repositories.SettingRepository;
import com.dallerix.tv.views.categorized.CategorizedFragment;
import com.dallerix.tv.views.categorized.list.CategorizedListFragment;
import com.dallerix.tv.views.dashboard.DashboardFragment;
import com.dallerix.tv.views.dashboard.list.DashboardListFragment;
import com.dallerix.tv.views.details.DetailsActivity;
import com.dallerix.tv.views.details.list.DetailsListFragment;
import com.dallerix.tv.views.main.MainActivity;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** J11: the player, started from the details page. */
public class PlayerTest extends AppTestBase {

    /** A password that needs encoding in a stream URL's path, and the path segment it becomes. */
    private static final String PASSWORD = "sun#rise/7 x?";
    /**
     * '#' becomes %23, '/' %2F, space %20 and '?' %3F, keeping the password one path segment;
     * unencoded, '/' would split the path and '#' or '?' would end it.
     */
    private static final String ENCODED = "sun%23rise%2F7%20x%3F";

    /**
     * Set by openDetails and used again after the player closes to reach the movies page.
     */
    private MainActivity main;

    /** Signs in, opens Main and the details of the dashboard card at (row, index). */
    private DetailsActivity openDetails(int row, int index) {
        signIn("anna", PASSWORD, 0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DashboardFragment dashboard = (DashboardFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        DashboardListFragment list = fragment(dashboard.getChildFragmentManager(), DashboardListFragment.class);
        waitFor("the dashboard", () -> list.getAdapter().size() == 5);
        // row and index pick the dashboard card; next takes the DetailsActivity that Main starts
        // from the click.
        card(list, row, index).performClick();
        return next(main, DetailsActivity.class);
    }

    /** The player that the details page starts, up and running. */
    private static ActivityController<PlayerActivity> startedPlayer(DetailsActivity details) {
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The player is built from the exact intent the details page sent, so it sees the same
        // extras.
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    private static Player player(PlayerActivity activity) {
        // The Player is read back from the PlayerView it was attached to.
        return ((PlayerView) activity.findViewById(R.id.playerView)).getPlayer();
    }

    @Test
    public void playsTheEpisodeMovesThroughItsSeasonAndUsesTheSubtitleStyle() {
        // The style is saved before anything opens, so the player finds it when it starts.
        new SettingRepository(context).saveSubtitleStyle(new SubtitleStyle(
                R.color.subtitle_style2_font, R.color.subtitle_style2_bg, SubtitleStyle.FontStyle.Large));
        DetailsActivity details = openDetails(0, 4);
        DetailsListFragment seasons = fragment(details.getSupportFragmentManager(), DetailsListFragment.class);
        waitFor("the seasons", () -> seasons.getAdapter().size() == 2);
        // The second card of the second row is the middle of that season's three episodes, so the
        // player starts at index 1.
        card(seasons, 1, 1).performClick();
        PlayerActivity activity = startedPlayer(details).get();
        Player player = player(activity);

        assertEquals(3, player.getMediaItemCount());
        for (int i = 0; i < 3; i++) {
            // Episode URLs follow server/series/user/encoded password/id.mkv, here ids 221 to 223.
            assertEquals(server.url() + "/series/anna/" + ENCODED + "/22" + (i + 1) + ".mkv",
                    player.getMediaItemAt(i).localConfiguration.uri.toString());
        }
        assertEquals(1, player.getCurrentMediaItemIndex());
        waitForPlaying(player);

        SubtitleView subtitles = ((PlayerView) activity.findViewById(R.id.playerView)).getSubtitleView();
        // The applied style and text size are read from SubtitleView's private fields by
        // reflection.
        CaptionStyleCompat style = ReflectionHelpers.getField(subtitles, "style");
        assertEquals(ContextCompat.getColor(activity, R.color.subtitle_style2_font), style.foregroundColor);
        assertEquals(ContextCompat.getColor(activity, R.color.subtitle_style2_bg), style.backgroundColor);
        // The Large font style is expected to scale the default text size fraction by 1.25, within
        // 1e-6.
        assertEquals(SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * 1.25f, (float) ReflectionHelpers.getField(subtitles, "defaultTextSize"), 1e-6);

        // Paused ten minutes into episode 2, next goes to episode 3; previous comes back to where episode 2 was left.
        player.pause();
        // 600_000 ms is ten minutes into episode 2.
        player.seekTo(600_000);
        activity.findViewById(R.id.exo_next).performClick();
        advance(Duration.ofMillis(100));
        assertEquals(2, player.getCurrentMediaItemIndex());
        activity.findViewById(R.id.exo_prev).performClick();
        advance(Duration.ofMillis(100));
        assertEquals(1, player.getCurrentMediaItemIndex());
        // The position is restored to the exact millisecond where episode 2 was left.
        assertEquals(600_000, player.getCurrentPosition());
    }

    @Test
    public void theSavedPositionShowsOnTheCardAfterPlaying() {
        DetailsActivity details = openDetails(1, 0);
        waitFor("the player", () -> {
            // The play button is clicked again on each check until a start is recorded; peek
            // leaves that intent for startedPlayer to take.
            details.findViewById(R.id.play).performClick();
            return shadowOf(details).peekNextStartedActivity() != null;
        });
        ActivityController<PlayerActivity> controller = startedPlayer(details);
        // A movie's URL follows server/vod/user/encoded password/id.mp4.
        assertEquals(server.url() + "/vod/anna/" + ENCODED + "/21.mp4",
                player(controller.get()).getCurrentMediaItem().localConfiguration.uri.toString());
        waitForPlaying(player(controller.get()));

        // Half of the 6840 s movie, then back out of the player and the details page.
        player(controller.get()).seekTo(3_420_000);
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(controller.get().isFinishing());
        // Takes the finished player through the rest of its lifecycle; the position must be stored
        // by then for the card to show it.
        controller.pause().stop().destroy();

        // The movies page shows the progress on the movie's card, and its details offer to resume.
        main.findViewById(R.id.movies).performClick();
        CategorizedFragment movies = (CategorizedFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        CategorizedListFragment list = fragment(movies.getChildFragmentManager(), CategorizedListFragment.class);
        waitFor("the movies", () -> list.getAdapter().size() == 4);
        View card = card(list, 1, 0);
        LinearProgressIndicator progress = card.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(50, progress.getProgress());

        card.performClick();
        DetailsActivity again = next(main, DetailsActivity.class);
        // With a saved position, the play button reads the resume text.
        assertEquals(again.getString(R.string.resume), ((TextView) again.findViewById(R.id.play)).getText().toString());
    }
}
