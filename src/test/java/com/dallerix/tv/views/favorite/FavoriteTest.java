/*
 * Robolectric tests of the favourites page. Favourites are added on the test server before
 * MainActivity starts, the page is opened with the menu's favorites button, and the nested
 * FavoriteListFragment's adapter is read as rows. The tests check row order and the empty label,
 * and that channel and movie cards open the live preview and the details screen. They also check
 * that a reply arriving after leaving the page does no harm, and that a list fragment detached and
 * attached again still takes new rows.
 */
package com.dallerix.tv.views.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.media3.ui.PlayerView;

import com.dallerix.tv.AppTestBase;
import com.dallerix.tv.R;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.models.User;
import com.dallerix.tv.views.details.DetailsActivity;
import com.dallerix.tv.views.favorite.list.FavoriteListFragment;
import com.dallerix.tv.views.live.preview.LivePreviewActivity;
import com.dallerix.tv.views.main.MainActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** J14: the favourites page, opened from the main menu. */
public class FavoriteTest extends AppTestBase {

    @Test
    public void showsTheFavouritesAndOpensThem() {
        User user = signIn("anna", "pw1", 0);
        // Two channels, one series and one movie; their ids show as Goal TV, Cartoon Corner, Orbit
        // Station and Night Circuit in the rows below.
        server.addFavorite(user.getId(), "liveStreams", 43);
        server.addFavorite(user.getId(), "liveStreams", 45);
        server.addFavorite(user.getId(), "series", 3);
        server.addFavorite(user.getId(), "vods", 24);
        MainActivity main = openFavorites();
        FavoriteFragment page = fragment(main.getSupportFragmentManager(), FavoriteFragment.class);
        FavoriteListFragment list = fragment(page.getChildFragmentManager(), FavoriteListFragment.class);
        // Rows come in the order channels, series, movies, each holding only the favourites of its
        // kind.
        waitFor("three rows", () -> list.getAdapter().size() == 3);
        assertEquals(Arrays.asList("Favorite channels: Goal TV, Cartoon Corner", "Favorite series: Orbit Station",
                "Favorite movies: Night Circuit"), rows(list.getAdapter()));
        // With rows present the empty label is INVISIBLE, keeping its space.
        assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.empty).getVisibility());

        // Row 0, card 1 is channel 45, so the preview's player must hold that channel's stream
        // URL.
        card(list, 0, 1).performClick();
        LivePreviewActivity preview = next(main, LivePreviewActivity.class);
        assertEquals(server.url() + "/liveStream/anna/pw1/45.m3u8", ((PlayerView) preview.findViewById(R.id.playerView))
                .getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());

        card(list, 2, 0).performClick();
        DetailsActivity details = next(main, DetailsActivity.class);
        // The details activity gets the movie as Gson JSON under the Movie class name.
        assertEquals("Night Circuit", new Gson().fromJson(details.getIntent().getStringExtra(Movie.class.getName()), Movie.class).getTitle());
    }

    @Test
    public void withNoFavouritesShowsTheEmptyLabel() {
        signIn("anna", "pw1", 0);
        FavoriteFragment page = fragment(openFavorites().getSupportFragmentManager(), FavoriteFragment.class);
        // The empty label changes only after the requests reply, so the test waits for it.
        waitFor("the empty label", () -> page.getView().findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertTrue(rows(fragment(page.getChildFragmentManager(), FavoriteListFragment.class).getAdapter()).isEmpty());
    }

    @Test
    public void aReplyAfterLeavingThePageIsDropped() {
        signIn("anna", "pw1", 0);
        MainActivity main = openFavorites();
        // Clicking the radio menu item leaves the favourites page while its requests are still
        // out.
        main.findViewById(R.id.radio).performClick();
        // The onlyFavorites query key marks the favourite movies request; once it has reached the
        // server, settle lets the reply arrive, and the test passes if handling it throws nothing.
        waitFor("the favourite movies request", () -> server.requests("/api/vods").stream()
                .anyMatch(query -> query.containsKey("onlyFavorites")));
        settle();
    }

    @Test
    public void aRecreatedListViewTakesRowsAgain() {
        User user = signIn("anna", "pw1", 0);
        server.addFavorite(user.getId(), "vods", 24);
        FavoriteFragment page = fragment(openFavorites().getSupportFragmentManager(), FavoriteFragment.class);
        FragmentManager children = page.getChildFragmentManager();
        FavoriteListFragment list = fragment(children, FavoriteListFragment.class);
        waitFor("the movies row", () -> list.getAdapter().size() == 1);

        // Detach then attach destroys and recreates the list fragment's view while keeping the
        // same instance.
        children.beginTransaction().detach(list).commitNow();
        children.beginTransaction().attach(list).commitNow();
        // An empty movie list added after reattaching must give a single row with its header and
        // no cards, replacing the one-card row.
        list.addMovieList(FavoriteListFragment.Types.movies, "Favorite movies", new ArrayList<>());
        assertEquals(Collections.singletonList("Favorite movies:"), rows(list.getAdapter()));
    }

    /**
     * Starts MainActivity and opens favourites through the menu button, as a user would.
     */
    private MainActivity openFavorites() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.favorites).performClick();
        return main;
    }
}
