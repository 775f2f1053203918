/*
 * Tests RequestFragment as opened from Main's menu. openRequests waits for the starting status
 * line before each test: series requested 0, pending 0, remaining 3; movies requested 0, pending
 * 0, remaining 5. Searching fills rows labelled by type, clicking a result submits it, and the
 * manual dialog sends a title with a chosen type while a blank title is not sent. The status line
 * is compared as one whole string built by status(...), so any wrong counter fails the match.
 */
package com.dallerix.tv.views.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dallerix.tv.AppTestBase;
import com.dallerix.tv.R;
import com.dallerix.tv.views.loading.LoadingFragment;
import com.dallerix.tv.views.main.MainActivity;
import com.dallerix.tv.views.message.MessageFragment;
import com.dallerix.tv.views.request.dialog.ManualRequestFragment;
import com.dallerix.tv.views.request.list.RequestListFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** J16: requests, opened from the main menu. */
public class RequestTest extends AppTestBase {
    /**
     * Both fields are set in openRequests before each test runs.
     */
    private RequestFragment page;
    private RequestListFragment list;

    @Before
    public void openRequests() {
        signIn("anna", "pw1", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.request).performClick();
        page = fragment(main.getSupportFragmentManager(), RequestFragment.class);
        list = fragment(page.getChildFragmentManager(), RequestListFragment.class);
        waitFor("the status line", () -> status().equals(status(0, 0, 3, 0, 0, 5)));
    }

    @Test
    public void requestsASearchResultAndShowsTheNewStatus() {
        search("night");
        waitFor("two rows", () -> list.getAdapter().size() == 2);
        // Rows are labelled by type, series before movies, and only types with results get a row.
        assertEquals(Arrays.asList("Series: Midnight Bakers", "Movies: Night Circuit"), rows(list.getAdapter()));

        card(list, 0, 0).performClick();
        // The request counts as requested and pending, and series remaining drops from 3 to 2.
        waitFor("the new status", () -> status().equals(status(1, 1, 2, 0, 0, 5)));
        assertEquals(page.getString(R.string.request_submitted_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void movieResultsWithoutSeriesResults() {
        search("clock");
        waitFor("the movies row", () -> list.getAdapter().size() == 1);
        assertEquals(Collections.singletonList("Movies: The Clockmaker's Son"), rows(list.getAdapter()));
    }

    @Test
    public void manualRequestSendsTitleAndTypeAndDropsAnEmptyTitle() {
        ManualRequestFragment dialog = openManual();
        ((EditText) dialog.getView().findViewById(R.id.title)).setText("Night Circuit");
        ((EditText) dialog.getView().findViewById(R.id.message)).setText("The 2024 one");
        dialog.getView().findViewById(R.id.movies).performClick();
        // Confirm sends the title, message and the type chosen by the movies button; movies
        // remaining drops from 5 to 4.
        dialog.getView().findViewById(R.id.confirm).performClick();
        // A title the catalogue already has is not pending.
        waitFor("the new status", () -> status().equals(status(0, 0, 3, 1, 0, 4)));

        dialog = openManual();
        ((EditText) dialog.getView().findViewById(R.id.message)).setText("Anything new");
        // This dialog has no title, so nothing is sent: /api/requests still has one request and
        // the status line is unchanged.
        dialog.getView().findViewById(R.id.confirm).performClick();
        settle();
        assertEquals(1, server.requests("/api/requests").size());
        assertEquals(status(0, 0, 3, 1, 0, 4), status());
    }

    @Test
    public void withNoNetworkASearchEndsItsLoading() throws Exception {
        networkDown();
        search("night");
        settle();
        assertTrue(page.getChildFragmentManager().getFragments().stream().noneMatch(f -> f instanceof LoadingFragment));
    }

    private void search(String text) {
        EditText field = page.getView().findViewById(R.id.search);
        field.setText(text);
        // Firing the search editor action is what starts the search; setting the text alone does
        // not.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private ManualRequestFragment openManual() {
        page.getView().findViewById(R.id.manual).performClick();
        // The dialog is created asynchronously, so the wait also requires its view before it is
        // returned; the array lets the lambda keep the fragment.
        ManualRequestFragment[] dialog = new ManualRequestFragment[1];
        // The manual dialog is looked up under MessageFragment.TAG and cast to
        // ManualRequestFragment.
        waitFor("the manual request dialog", () -> (dialog[0] = (ManualRequestFragment) page.getChildFragmentManager()
                .findFragmentByTag(MessageFragment.TAG)) != null && dialog[0].getView() != null);
        return dialog[0];
    }

    private String status() {
        return ((TextView) page.getView().findViewById(R.id.status)).getText().toString();
    }

    private static String status(int series, int seriesPending, int seriesLeft, int movies, int moviesPending, int moviesLeft) {
        // Two lines, series then movies, each reading Requested, Pending and Remaining in that
        // order.
        return "Series requests ( Requested: " + series + " Pending: " + seriesPending + " Remaining: " + seriesLeft + " )\n"
                + "Movie requests ( Requested: " + movies + " Pending: " + moviesPending + " Remaining: " + moviesLeft + " )";
    }
}
