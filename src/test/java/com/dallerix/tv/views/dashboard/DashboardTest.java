/*
 * Robolectric tests of the dashboard inside MainActivity. After a signed-in start they read the
 * row adapter of the nested DashboardListFragment and compare each row's header and card titles
 * with the test server's data. They then move the selection to check the header views, and click
 * cards to check which activity starts and with what extras. A second test takes the network down
 * before the activity starts and checks that no loading fragment is left among the dashboard's
 * children. Both tests reach the list through the dashboard's child fragment manager, so the
 * dashboard must be the fragment held in R.id.container.
 */
package com.dallerix.tv.views.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.dallerix.tv.AppTestBase;
import com.dallerix.tv.R;
import com.dallerix.tv.models.Channel;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.views.dashboard.list.DashboardListFragment;
import com.dallerix.tv.views.details.DetailsActivity;
import com.dallerix.tv.views.live.preview.LivePreviewActivity;
import com.dallerix.tv.views.loading.LoadingFragment;
import com.dallerix.tv.views.main.MainActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** J8: the dashboard's rows, its header and its clicks. */
public class DashboardTest extends AppTestBase {

    /**
     * Returns the text of the TextView under root; the cast throws ClassCastException if the id
     * names another kind of view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsHeaderAndClicks() {
        signIn("anna", "pw1", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list is a child fragment of the dashboard, so it is looked up in the dashboard's
        // child fragment manager, not the activity's.
        DashboardFragment dashboard = (DashboardFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        DashboardListFragment list = fragment(dashboard.getChildFragmentManager(), DashboardListFragment.class);
        ArrayObjectAdapter adapter = (ArrayObjectAdapter) list.getAdapter();
        // Rows are filled by separate replies, so the assertions wait until all five are in;
        // reading earlier would see a partial list.
        waitFor("five rows", () -> adapter.size() == 5);

        // Row order is latest series, latest movies, then trending channels, series and movies;
        // each string is the row header followed by its card titles in adapter order.
        List<String> expected = new ArrayList<>();
        expected.add("Latest series: Harbour Lights, Kitchen Wars, Orbit Station, Paper Boats, The Ninth Precinct, Frontline Letters (Dubbed)");
        expected.add("Latest movies: Iron Meridian, Night Circuit, Summer at Larkspur, Desert Wind (Dubbed), Paws & Whiskers, The Quiet Archive, Hollow Pines, Grandfather's Clock");
        expected.add("Trending channels: City News 24, Goal TV, Cartoon Corner");
        expected.add("Trending series: Orbit Station, Harbour Lights, Kitchen Wars");
        expected.add("Trending movies: Night Circuit, Iron Meridian, Paws & Whiskers");
        assertEquals(expected, rows(adapter));

        // The header follows the selection.
        View root = dashboard.getView();
        // Selecting row 1, card 0 (the first latest movie) must refresh the header with that
        // movie's director, cast and genres, and show the duration view.
        card(list, 1, 0);
        assertEquals("Iron Meridian", text(root, R.id.title));
        assertEquals("Director: Sven Holt", text(root, R.id.subtitle));
        assertEquals("Cast: Kal Drummond, Yara Beck", text(root, R.id.cast));
        assertEquals("Action Thriller Crime", text(root, R.id.genre));
        assertEquals(View.VISIBLE, root.findViewById(R.id.duration).getVisibility());
        // Row 0, card 5 is a dubbed series: the header title drops the "(Dubbed)" suffix the card
        // shows, the dubbed label appears, and duration is removed from the layout.
        card(list, 0, 5);
        assertEquals("Frontline Letters", text(root, R.id.title));
        assertEquals(View.VISIBLE, root.findViewById(R.id.dubbedLabel).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.duration).getVisibility());
        // A channel hides its description but keeps its space (INVISIBLE), and the dubbed label
        // left by the previous series must be cleared to GONE.
        card(list, 2, 1);
        assertEquals("Goal TV", text(root, R.id.title));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.description).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.dubbedLabel).getVisibility());

        // A series opens its details, a channel the live preview at its place in the row.
        card(list, 3, 0).performClick();
        // getNextStartedActivity also takes the intent off the queue, so the channel click below
        // reads its own intent.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the item as Gson JSON under the Movie class name; id 3 must
        // be the Orbit Station series.
        Movie movie = new Gson().fromJson(details.getStringExtra(Movie.class.getName()), Movie.class);
        assertEquals(3, movie.getId());
        assertEquals("Orbit Station", movie.getTitle());

        card(list, 2, 1).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(LivePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the whole trending-channels row as JSON plus the clicked position, so
        // index 1 must point at channel id 43 in that array.
        assertEquals(1, preview.getIntExtra("Index", -1));
        Channel[] channels = new Gson().fromJson(preview.getStringExtra("ChannelList"), Channel[].class);
        assertEquals(3, channels.length);
        assertEquals(43, channels[1].getId());
    }

    @Test
    public void failedRowRequestsHideTheLoadingView() throws Exception {
        signIn("anna", "pw1", 0);
        // Taking the network down before setup makes every row request fail from the start.
        networkDown();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DashboardFragment dashboard = (DashboardFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Once pending work has run, no LoadingFragment may remain: a failed request must still
        // remove the loading view.
        settle();
        assertFalse(dashboard.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoadingFragment));
    }
}
