/*
 * Exercises the series and movies pages in MainActivity and the CategoryActivity grid that a card
 * opens, against the stub catalogue. openPage signs in, builds MainActivity, clicks a menu item
 * and waits until the page's CategorizedListFragment adapter holds the expected number of rows. It
 * stores the activity in main for later lookups. The expected strings list each row as its header,
 * a colon and its card titles in order. Cards are picked by row and column to click or select
 * them. Further tests cover the dubbed filter, paging that stops on an empty page, an empty
 * category list, and loading views hidden after network failures.
 */
package com.dallerix.tv.views.categorized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.dallerix.tv.AppTestBase;
import com.dallerix.tv.R;
import com.dallerix.tv.models.Category;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.utils.ApiConstants;
import com.dallerix.tv.views.categorized.list.CategorizedListFragment;
import com.dallerix.tv.views.category.CategoryActivity;
import com.dallerix.tv.views.category.list.CategoryListFragment;
import com.dallerix.tv.views.details.DetailsActivity;
import com.dallerix.tv.views.loading.LoadingFragment;
import com.dallerix.tv.views.loading.LoadingViewFragment;
import com.dallerix.tv.views.main.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.backend.StubServer;

/** J9: the series and movies pages, and the category grid they open. */
public class CategorizedTest extends AppTestBase {

    /**
     * Set by whichever test opens MainActivity. Tests use it to find the page in the container and
     * the activity started next.
     */
    private MainActivity main;

    /** Opens a page from the menu and returns its rows once it shows the given number of them. */
    private ObjectAdapter openPage(int menuItem, int rowCount) {
        signIn("anna", "pw1", 0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(menuItem).performClick();
        // The menu click puts the page into R.id.container.
        CategorizedFragment page = (CategorizedFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        ObjectAdapter adapter = list(page).getAdapter();
        // Rows load asynchronously, so the size is polled until it matches.
        waitFor(rowCount + " rows", () -> adapter.size() == rowCount);
        return adapter;
    }

    private static CategorizedListFragment list(CategorizedFragment page) {
        return fragment(page.getChildFragmentManager(), CategorizedListFragment.class);
    }

    private static CategoryListFragment grid(CategoryActivity category) {
        return fragment(category.getSupportFragmentManager(), CategoryListFragment.class);
    }

    private static String title(CategoryActivity category) {
        return ((TextView) category.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void seriesPageRowsSeeAllGridAndDubbedTab() {
        // Four rows: one genres row plus three categories.
        ObjectAdapter rows = openPage(R.id.series, 4);
        // Every category row ends with a "See all" card. The genres row has none.
        assertEquals(Arrays.asList(
                "Genres: Action, Animation, Comedy, Crime, Documentary, Drama, Family, Kids, Mystery, Reality, Sci-Fi, War",
                "New Series: Harbour Lights, Kitchen Wars, Orbit Station, Frontline Letters (Dubbed), See all",
                "Crime & Mystery: Harbour Lights, The Ninth Precinct, See all",
                "Family & Kids: Kitchen Wars, Paper Boats, See all"), rows(rows));

        CategorizedFragment page = (CategorizedFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Row 1, column 4 is New Series' "See all", since its four titles fill columns 0 to 3.
        card(list(page), 1, 4).performClick();
        CategoryActivity category = next(main, CategoryActivity.class);
        assertEquals("New Series", title(category));
        ObjectAdapter grid = grid(category).getAdapter();
        waitFor("the grid", () -> grid.size() == 1);
        // The grid's single row has an empty header, hence the leading colon.
        assertEquals(Arrays.asList(": Harbour Lights, Kitchen Wars, Orbit Station, Frontline Letters (Dubbed)"), rows(grid));

        // The Dubbed tab asks the server for dubbed titles only; All asks for everything again.
        category.findViewById(R.id.dubbed).performClick();
        // Switching tabs sends a new request, so the test waits for the filtered reply and not
        // just any grid.
        waitFor("the dubbed grid", () -> grid.size() == 1 && rows(grid).get(0).equals(": Frontline Letters (Dubbed)"));
        assertTrue(category.findViewById(R.id.dubbed).isActivated());
        category.findViewById(R.id.all).performClick();
        // All brings back the four titles.
        waitFor("the whole grid", () -> grid.size() == 1 && ((ListRow) grid.get(0)).getAdapter().size() == 4);

        // The clicked movie travels to DetailsActivity as Gson JSON in an extra keyed by the Movie
        // class name.
        card(grid(category), 0, 2).performClick();
        Intent details = shadowOf(category).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(3, new Gson().fromJson(details.getStringExtra(Movie.class.getName()), Movie.class).getId());
    }

    @Test
    public void aGenreOpensItsGridWhosePagingStopsOnAnEmptyPage() {
        ObjectAdapter rows = openPage(R.id.movies, 4);
        assertEquals(Arrays.asList(
                "Genres: Action, Adventure, Animation, Comedy, Crime, Documentary, Drama, Family, Fantasy, Horror, Romance, Sci-Fi, Thriller, War",
                "Box Office: Iron Meridian, Night Circuit, Summer at Larkspur, Desert Wind (Dubbed), Paws & Whiskers, See all",
                "Classics: Paws & Whiskers, Hollow Pines, Grandfather's Clock, See all",
                "Documentaries: The Quiet Archive, See all"), rows(rows));

        CategorizedFragment page = (CategorizedFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Row 0, column 0 is the first genre, Action.
        card(list(page), 0, 0).performClick();
        CategoryActivity category = next(main, CategoryActivity.class);
        assertEquals("Action", title(category));
        ObjectAdapter grid = grid(category).getAdapter();
        waitFor("the grid", () -> grid.size() == 1);
        // The Action genre holds three titles.
        assertEquals(Arrays.asList(": Iron Meridian, Night Circuit, Desert Wind (Dubbed)"), rows(grid));

        // Selecting near the end asks for the next page once; the empty answer ends the paging.
        card(grid(category), 0, 1);
        // Selecting a second card near the end must not send a second request for the same page.
        card(grid(category), 0, 2);
        // settle lets the request and its reply finish before the log is read.
        settle();
        List<String> skips = new ArrayList<>();
        for (Map<String, String> query : server.requests("/api/vods")) {
            // Only requests for the Action genre count; other requests to the same path are
            // ignored.
            if ("action".equals(query.get("genres"))) {
                skips.add(query.get("skip"));
            }
        }
        // The first page used skip 0. The next used skip 3, the count already shown. No third
        // request follows the empty answer.
        assertEquals(Arrays.asList("0", "3"), skips);
        // The empty page adds no row.
        assertEquals(1, grid.size());
    }

    @Test
    public void anEmptyCategoryListShowsNoRows() throws Exception {
        // A second stand-in server whose catalogue has no series categories.
        JsonObject catalog = JsonParser.parseString(new String(
                Files.readAllBytes(Paths.get("stubs/server/catalog.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // This catalogue is identical to the default one except that the series category list is
        // empty.
        catalog.add("seriesCategories", new JsonArray());
        File file = File.createTempFile("catalog", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), catalog.toString().getBytes(StandardCharsets.UTF_8));
        StubServer empty = new StubServer();
        // The property is read when the server starts. Clearing it in finally lets later servers
        // load the default catalogue.
        System.setProperty("stub.catalog", file.getPath());
        try {
            // Port 0 lets the system choose a free port.
            empty.start(0);
        } finally {
            System.clearProperty("stub.catalog");
        }
        try {
            empty.addAccount("anna", "pw1", "active", 0);
            // The account is added and the URLs repointed before signIn, so the whole session
            // talks to this server.
            ApiConstants.Api.updateUrls(empty.url());
            signIn("anna", "pw1", 0);
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.series).performClick();
            CategorizedFragment page = (CategorizedFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
            settle();
            // An empty category list yields no rows.
            assertEquals(0, list(page).getAdapter().size());
        } finally {
            empty.stop();
        }
    }

    @Test
    public void aNetworkFailureHidesTheLoadingViews() throws Exception {
        signIn("anna", "pw1", 0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The network goes down after settle, so the main page's own loads have already finished.
        networkDown();
        // The series page's category list fails.
        main.findViewById(R.id.series).performClick();
        CategorizedFragment page = (CategorizedFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        settle();
        // After the failed load, no loading fragment is left in the page.
        assertFalse(page.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoadingFragment));

        // The grid's first page fails, for series and for movies.
        for (int mode : new int[] {CategoryActivity.Modes.series, CategoryActivity.Modes.movies}) {
            // The grid is opened directly with the category JSON and mode extras, the same extras
            // a card click passes.
            Intent intent = new Intent(context, CategoryActivity.class)
                    .putExtra(Category.class.getName(), "{\"id\":1,\"name\":\"New Series\"}")
                    .putExtra(CategoryActivity.PageMode, mode);
            CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
            settle();
            // The failed first page must leave no loading view behind in either mode.
            assertNull("mode " + mode, category.getSupportFragmentManager().findFragmentByTag(LoadingViewFragment.TAG));
        }
    }
}
