/*
 * Tests the search page that the main menu opens. Before each test, openSearch signs in, builds
 * MainActivity, clicks its search entry, and keeps the SearchFragment and its child
 * SearchListFragment in fields. The tests then run a search, either from the text field with the
 * keyboard's search action or from the advanced dialog. They check the result rows in the list's
 * adapter, the not-found label, and the query parameters the server recorded for the series and
 * movies requests.
 */
package com.dallerix.tv.views.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.dallerix.tv.AppTestBase;
import com.dallerix.tv.R;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.views.details.DetailsActivity;
import com.dallerix.tv.views.main.MainActivity;
import com.dallerix.tv.views.message.MessageFragment;
import com.dallerix.tv.views.request.dialog.AdvancedSearchFragment;
import com.dallerix.tv.views.search.list.SearchListFragment;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J15: search, opened from the main menu. */
public class SearchTest extends AppTestBase {
    /**
     * Set again by openSearch before each test. The results land in list's adapter, and list lives
     * inside page's child fragment manager rather than the activity's.
     */
    private MainActivity main;
    private SearchFragment page;
    private SearchListFragment list;

    @Before
    public void openSearch() {
        signIn("anna", "pw1", 0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The page is reached through the menu click, so the fragment found next is the one the
        // app added itself.
        main.findViewById(R.id.search).performClick();
        page = fragment(main.getSupportFragmentManager(), SearchFragment.class);
        // Looked up in page's child manager, because the list fragment is nested inside the search
        // page.
        list = fragment(page.getChildFragmentManager(), SearchListFragment.class);
    }

    @Test
    public void findsSeriesAndMoviesByTitleAndOpensOne() {
        // A search for "the" is expected to give one series row and one movies row, each row
        // written as its label followed by the matching titles.
        search("the");
        // The assertion below runs only once both rows are present, so it does not see a
        // half-filled adapter.
        waitFor("two rows", () -> list.getAdapter().size() == 2);
        assertEquals(Arrays.asList("Series: The Ninth Precinct", "Movies: The Quiet Archive, Grandfather's Clock"),
                rows(list.getAdapter()));

        // Row 1, card 1 is the second card of the second row, which from the expected rows above
        // is the movies row's second title.
        card(list, 1, 1).performClick();
        DetailsActivity details = next(main, DetailsActivity.class);
        // The details screen receives the movie as Gson JSON in an extra keyed by Movie's class
        // name, so it is decoded the same way here to read its title.
        assertEquals("Grandfather's Clock", new Gson().fromJson(details.getIntent().getStringExtra(Movie.class.getName()), Movie.class).getTitle());
    }

    @Test
    public void anEmptyFieldSendsNothingAndAnUnknownTitleShowsNotFound() {
        search("");
        // Lets pending work finish, so the check below can show that no search request was sent.
        settle();
        // Only the dashboard, which Main opens first, has asked for series (it sends the language).
        assertTrue(server.requests("/api/series").stream().allMatch(query -> query.containsKey("lang")));
        // For an empty query the label is INVISIBLE, not GONE and not VISIBLE.
        assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.notFound).getVisibility());

        search("zzz");
        waitFor("the not-found label", () -> page.getView().findViewById(R.id.notFound).getVisibility() == View.VISIBLE);
        // An unknown title leaves the adapter with no rows at all, not even empty ones.
        assertEquals(0, list.getAdapter().size());
    }

    @Test
    public void advancedSearchSendsEveryField() {
        AdvancedSearchFragment dialog = openAdvanced();
        type(dialog, R.id.name, "Night");
        type(dialog, R.id.year, "2024");
        type(dialog, R.id.cast, "Zoe");
        type(dialog, R.id.director, "Tessa");
        Spinner genre = dialog.getView().findViewById(R.id.genre);
        // The genre is chosen by its displayed label rather than a fixed index, so reordering the
        // spinner does not break the test; if no label matches, the default genre stays selected
        // and the genre assertion below fails.
        for (int i = 0; i < genre.getCount(); i++) {
            if (genre.getItemAtPosition(i).equals(main.getString(R.string.genre_sci_fi))) {
                genre.setSelection(i);
            }
        }
        // This is the dialog's own search button, found in the dialog's view, not the page's
        // search field of the same id.
        dialog.getView().findViewById(R.id.search).performClick();

        waitFor("one row", () -> list.getAdapter().size() == 1);
        assertEquals(Collections.singletonList("Movies: Night Circuit"), rows(list.getAdapter()));
        Map<String, String> expected = new HashMap<>();
        expected.put("searchString", "Night");
        expected.put("year", "2024");
        expected.put("cast", "Zoe");
        expected.put("director", "Tessa");
        // The request carries the genre code, while the spinner shows the localized label.
        expected.put("genre", "sci-fi");
        // The series and movies requests both carry every filter; filters() removes the account
        // and page-size parameters before comparing.
        assertEquals(expected, filters(last("/api/series")));
        assertEquals(expected, filters(last("/api/vods")));
    }

    @Test
    public void advancedSearchWithOnlyAYear() {
        AdvancedSearchFragment dialog = openAdvanced();
        type(dialog, R.id.year, "2023");
        dialog.getView().findViewById(R.id.search).performClick();

        waitFor("two rows", () -> list.getAdapter().size() == 2);
        assertEquals(Arrays.asList("Series: Orbit Station", "Movies: Summer at Larkspur"), rows(list.getAdapter()));
        // A singleton map shows that the empty name, cast and director fields are left out of the
        // request, not sent empty.
        assertEquals(Collections.singletonMap("year", "2023"), filters(last("/api/vods")));
    }

    @Test
    public void aReplyAfterLeavingThePageIsDropped() {
        search("zzz");
        // Switching to the live page leaves search before its movies request has been answered.
        main.findViewById(R.id.live).performClick();
        waitFor("the movies request", () -> server.requests("/api/vods").stream()
                .anyMatch(query -> "zzz".equals(query.get("searchString"))));
        // No assertion follows, so the test fails only if handling the late reply throws.
        settle();
    }

    private void search(String text) {
        EditText field = page.getView().findViewById(R.id.search);
        field.setText(text);
        // Fires the search action as the keyboard's search key would; setting the text alone does
        // not search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private AdvancedSearchFragment openAdvanced() {
        page.getView().findViewById(R.id.advanced).performClick();
        // A one-element array lets the lambda store the fragment it finds, since a lambda cannot
        // assign a local variable.
        AdvancedSearchFragment[] dialog = new AdvancedSearchFragment[1];
        // The dialog sits in page's child manager under MessageFragment.TAG. The wait also
        // requires its view, because type() and the button clicks read it.
        waitFor("the advanced search dialog", () -> (dialog[0] = (AdvancedSearchFragment) page.getChildFragmentManager()
                .findFragmentByTag(MessageFragment.TAG)) != null && dialog[0].getView() != null);
        return dialog[0];
    }

    private static void type(AdvancedSearchFragment dialog, int id, String text) {
        ((EditText) dialog.getView().findViewById(id)).setText(text);
    }

    private static Map<String, String> last(String path) {
        List<Map<String, String>> requests = server.requests(path);
        // Throws IndexOutOfBoundsException if the server recorded no request to path.
        return requests.get(requests.size() - 1);
    }

    /** A search request's parameters without the account and page size. */
    private static Map<String, String> filters(Map<String, String> request) {
        // Works on a copy, so the map that requests() returned is left unchanged.
        Map<String, String> filters = new HashMap<>(request);
        // Removing from keySet removes the matching entries from the map itself.
        filters.keySet().removeAll(Arrays.asList("username", "password", "limit"));
        return filters;
    }
}
