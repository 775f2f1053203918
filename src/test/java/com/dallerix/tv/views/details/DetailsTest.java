/*
 * Robolectric tests of DetailsActivity, reached by clicking a dashboard card so the activity gets
 * the intent a user's click produces. openDetails stores the started activity in the details
 * field, which text, play and the assertions then read. The tests cover a movie's info fields, the
 * trailer dialog and the play intent. They also toggle a favourite and check it against both the
 * server's list and the account stored on the device. A series must show its seasons and play its
 * latest episode, a movie without a trailer must disable the button, and failed info requests must
 * remove the loading view. serverFavorites calls the test server's account endpoint directly,
 * outside the app.
 */
package com.dallerix.tv.views.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.ObjectAdapter;

import com.dallerix.tv.AppTestBase;
import com.dallerix.tv.R;
import com.dallerix.tv.models.ContentType;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.repositories.BaseRepository;
import com.dallerix.tv.utils.Utils;
import com.dallerix.tv.views.dashboard.DashboardFragment;
import com.dallerix.tv.views.dashboard.list.DashboardListFragment;
import com.dallerix.tv.views.details.list.DetailsListFragment;
import com.dallerix.tv.views.loading.LoadingViewFragment;
import com.dallerix.tv.views.main.MainActivity;
import com.dallerix.tv.views.player.PlayerActivity;
import com.dallerix.tv.views.trailer.TrailerFragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

/** J10: the details of a movie and of a series. */
public class DetailsTest extends AppTestBase {

    /**
     * Set by openDetails and by the failed-request loop; every helper below reads it, so one of
     * them must run first.
     */
    private DetailsActivity details;

    /** Signs in, opens Main and clicks the dashboard card at (row, index). */
    private void openDetails(int row, int index) {
        signIn("anna", "pw1", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DashboardFragment dashboard = (DashboardFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        DashboardListFragment list = fragment(dashboard.getChildFragmentManager(), DashboardListFragment.class);
        // Five rows means every row request has replied, so the card at (row, index) exists.
        waitFor("the dashboard", () -> list.getAdapter().size() == 5);
        card(list, row, index).performClick();
        // The activity the click started becomes the one the helpers act on.
        details = next(main, DetailsActivity.class);
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /** The ids the server keeps as the account's favourites of the kind. */
    private static JsonArray serverFavorites(String kind) throws Exception {
        // Asks for account info with getFavorites=1 under the same credentials the app signed in
        // with, so the result shows what the app's favourite requests wrote.
        URL url = new URL(server.url() + "/api/account/get-info?username=anna&password=pw1&getFavorites=1");
        try (InputStream in = url.openStream()) {
            // Favourites sit at response.favorites.<kind>; a missing response or favorites object
            // ends in a NullPointerException, and a missing kind gives null.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("response").getAsJsonObject("favorites").getAsJsonArray(kind);
        }
    }

    /**
     * Reads the user stored on the device, not the server's copy; ContentType.VOD limits the check
     * to movie favourites.
     */
    private boolean storedFavorite(long id) {
        return Utils.isFavorite(new BaseRepository().getUser(context), id, ContentType.VOD);
    }

    /** Presses Play until the player starts (it needs the item's info first). */
    private Intent play() {
        // Until the item's info has loaded a click starts nothing, so the click is repeated inside
        // the wait; peek leaves the intent queued for getNextStartedActivity below.
        waitFor("the player", () -> {
            details.findViewById(R.id.play).performClick();
            return shadowOf(details).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void movieInfoTrailerPlayAndFavouriteOnAndOff() throws Exception {
        // Row 1, card 0 is Iron Meridian, the first of the latest movies.
        openDetails(1, 0);
        assertEquals("Iron Meridian", text(R.id.title));
        assertEquals("Director: Sven Holt", text(R.id.subtitle));
        assertEquals("Action Thriller Crime", text(R.id.genre));
        assertEquals("Cast: Kal Drummond, Yara Beck", text(R.id.cast));
        assertEquals("7.4", text(R.id.rate));
        assertEquals("2024", text(R.id.release));
        // Duration is shown as hours:minutes:seconds.
        assertEquals("01:54:00", text(R.id.duration));
        // A movie has no season list, so its list container is removed from the layout.
        assertEquals(View.GONE, details.findViewById(R.id.listFragment).getVisibility());

        details.findViewById(R.id.trailer).performClick();
        // The trailer is a fragment added under TrailerFragment.TAG, not at once, so the test
        // waits for it and dismisses it before pressing Play.
        waitFor("the trailer", () -> details.getSupportFragmentManager().findFragmentByTag(TrailerFragment.TAG) != null);
        ((TrailerFragment) details.getSupportFragmentManager().findFragmentByTag(TrailerFragment.TAG)).dismiss();

        Movie played = new Gson().fromJson(play().getStringExtra(Movie.class.getName()), Movie.class);
        // The video URL is server url + /vod/<username>/<password>/<id>.mp4, here with id 21.
        assertEquals(server.url() + "/vod/anna/pw1/21.mp4", played.getVideoUrl());

        // Favourite on, then off: the server and the stored account follow.
        details.findViewById(R.id.favorite).performClick();
        // The stored account is only checked once the wait has seen it change; the server must
        // then hold exactly [21] among vods.
        waitFor("favourite saved", () -> storedFavorite(21));
        assertEquals(Arrays.asList(21L), Arrays.asList(new Gson().fromJson(serverFavorites("vods"), Long[].class)));
        details.findViewById(R.id.favorite).performClick();
        waitFor("favourite removed", () -> !storedFavorite(21));
        assertEquals(0, serverFavorites("vods").size());
    }

    @Test
    public void seriesShowsSeasonsAndPlaysItsLastSeasonsLastEpisode() {
        // Row 0, card 0 is the series Harbour Lights, whose Play button reads as
        // play-latest-episode.
        openDetails(0, 0);
        assertEquals("Harbour Lights", text(R.id.title));
        assertEquals(details.getString(R.string.play_latest_episode), text(R.id.play));
        ObjectAdapter seasons = fragment(details.getSupportFragmentManager(), DetailsListFragment.class).getAdapter();
        // Seasons arrive after the info, so the test waits for both season rows.
        waitFor("the seasons", () -> seasons.size() == 2);
        assertEquals(Arrays.asList("Season 1: Episode 1, Episode 2, Episode 3", "Season 2: Episode 1, Episode 2"), rows(seasons));
        assertEquals("00:46:00", text(R.id.duration));

        // Play starts the last episode of the last season: Season 2 holds episodes 121 and 122, so
        // the player gets 122 as the item, that season's two episodes as the list and Index 1 as
        // its place.
        Intent intent = play();
        Movie movie = new Gson().fromJson(intent.getStringExtra(Movie.class.getName()), Movie.class);
        assertEquals(server.url() + "/series/anna/pw1/122.mp4", movie.getVideoUrl());
        Movie[] episodes = new Gson().fromJson(intent.getStringExtra(PlayerActivity.EpisodeList), Movie[].class);
        assertEquals(2, episodes.length);
        assertEquals(server.url() + "/series/anna/pw1/121.mp4", episodes[0].getVideoUrl());
        assertEquals(server.url() + "/series/anna/pw1/122.mp4", episodes[1].getVideoUrl());
        assertEquals(1, intent.getIntExtra(PlayerActivity.Index, -1));
    }

    @Test
    public void aMovieWithNoTrailerDisablesTheButton() {
        // Row 1, card 6 is Hollow Pines, a movie without a trailer.
        openDetails(1, 6);
        assertEquals("Hollow Pines", text(R.id.title));
        assertFalse(details.findViewById(R.id.trailer).isEnabled());
        // A click on the disabled button must add no trailer fragment, even after 100 ms of clock
        // time.
        details.findViewById(R.id.trailer).performClick();
        advance(Duration.ofMillis(100));
        assertNull(details.getSupportFragmentManager().findFragmentByTag(TrailerFragment.TAG));
    }

    @Test
    public void aFailedInfoRequestHidesTheLoadingView() throws Exception {
        signIn("anna", "pw1", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DashboardFragment dashboard = (DashboardFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        DashboardListFragment list = fragment(dashboard.getChildFragmentManager(), DashboardListFragment.class);
        waitFor("the dashboard", () -> list.getAdapter().size() == 5);
        // The network goes down only after the dashboard has loaded, so cards exist but the
        // details info requests fail.
        networkDown();
        // A series, then a movie.
        for (int row = 0; row < 2; row++) {
            card(list, row, 0).performClick();
            details = next(main, DetailsActivity.class);
            settle();
            // The row number in the message tells which case failed.
            assertNull("row " + row, details.getSupportFragmentManager().findFragmentByTag(LoadingViewFragment.TAG));
        }
    }
}
