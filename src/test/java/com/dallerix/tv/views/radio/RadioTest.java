/*
 * Tests RadioFragment as opened from Main's menu. Clicking a station in the grid shows its title
 * and cover in the panel, plays its stream URL through the fragment's ExoPlayer and swaps the play
 * button between pause and play icons as playback toggles; with the network down, no
 * LoadingFragment is left behind. The helpers read what the page does not expose directly: the
 * icon by the resource its drawable came from, the player by reflection, and the titles from the
 * grid's bound view holders.
 */
package com.dallerix.tv.views.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.media3.exoplayer.ExoPlayer;

import com.dallerix.tv.AppTestBase;
import com.dallerix.tv.R;
import com.dallerix.tv.views.loading.LoadingFragment;
import com.dallerix.tv.views.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J13: radio, opened from the main menu. */
public class RadioTest extends AppTestBase {

    @Test
    public void playsTheChosenStationThenPausesAndPlaysAgain() throws Exception {
        signIn("anna", "pw1", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radio).performClick();
        RadioFragment radio = fragment(main.getSupportFragmentManager(), RadioFragment.class);
        VerticalGridView grid = radio.getView().findViewById(androidx.leanback.R.id.browse_grid);
        // The four stations in the order the grid must show them.
        List<String> stations = Arrays.asList("Jazz Avenue", "Pop Wave", "Talk of the Town", "Morning Desk");
        waitFor("the stations", () -> titles(grid).equals(stations));

        // Position 2 in the grid is "Talk of the Town", checked on the panel next.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The panel is the play button's parent, so title and cover are looked up beside the
        // button.
        View panel = (View) radio.getView().findViewById(R.id.play).getParent();
        assertEquals("Talk of the Town", ((TextView) panel.findViewById(R.id.title)).getText().toString());
        waitFor("the cover", () -> ((ImageView) panel.findViewById(R.id.cover)).getDrawable() != null);
        ExoPlayer player = player(radio);
        // Stream URLs follow server/radio/user/password/id, and the extension follows the
        // station's format (mp3 here).
        assertEquals(server.url() + "/radio/anna/pw1/63.mp3", player.getCurrentMediaItem().localConfiguration.uri.toString());
        waitForPlaying(player);
        assertEquals(R.drawable.btn_pause_selector, icon(panel));

        panel.findViewById(R.id.play).performClick();
        // Pausing is checked at once, while playing again is waited for below.
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.btn_play_selector, icon(panel));
        panel.findViewById(R.id.play).performClick();
        waitFor("the stream playing again", player::isPlaying);
        assertEquals(R.drawable.btn_pause_selector, icon(panel));

        // Another station, in AAC.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Pop Wave", ((TextView) panel.findViewById(R.id.title)).getText().toString());
        // The player is read again from the fragment and must now carry the second station's AAC
        // stream.
        assertEquals(server.url() + "/radio/anna/pw1/62.aac", player(radio).getCurrentMediaItem().localConfiguration.uri.toString());
        waitForPlaying(player(radio));
    }

    @Test
    public void withNoNetworkTheLoadingViewGoes() throws Exception {
        signIn("anna", "pw1", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        networkDown();
        main.findViewById(R.id.radio).performClick();
        RadioFragment radio = fragment(main.getSupportFragmentManager(), RadioFragment.class);
        settle();
        // After the failed request, no LoadingFragment remains among the page's child fragments.
        assertTrue(radio.getChildFragmentManager().getFragments().stream().noneMatch(f -> f instanceof LoadingFragment));
    }

    private static int icon(View panel) {
        // getCreatedFromResId gives the drawable resource the icon was inflated from, so the icon
        // is compared by resource id rather than by pixels.
        return shadowOf(((ImageView) panel.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
    }

    /** The page's player: it has no view of its own to read it from. */
    private static ExoPlayer player(RadioFragment radio) throws ReflectiveOperationException {
        // Throws NoSuchFieldException if the fragment has no field named player; setAccessible
        // lets a private field be read.
        Field field = RadioFragment.class.getDeclaredField("player");
        field.setAccessible(true);
        return (ExoPlayer) field.get(radio);
    }

    private static List<String> titles(VerticalGridView grid) {
        List<String> titles = new ArrayList<>();
        // The adapter is checked on every pass; a position with no bound holder adds null, so the
        // list cannot equal the expected titles until every row is bound.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getItemCount(); i++) {
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            titles.add(holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }
}
