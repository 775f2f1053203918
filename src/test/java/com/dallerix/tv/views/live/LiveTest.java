/*
 * Robolectric tests of live TV in MainActivity and of the full-screen LivePreviewActivity it
 * starts for a result. openLive signs in, keeps the ActivityController in a field for lifecycle
 * steps, opens the live page and waits for the first category's channels. Tests read RecyclerView
 * titles, click items and compare the URL of the media3 player's current item. Full screen is
 * tested by building the preview from the intent main started and handing its result back to main
 * by hand. Further tests cover favourites, a category with no channels, a stream that keeps
 * failing, and replies arriving after the page is left.
 */
package com.dallerix.tv.views.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerix.tv.AppTestBase;
import com.dallerix.tv.R;
import com.dallerix.tv.models.ContentType;
import com.dallerix.tv.repositories.BaseRepository;
import com.dallerix.tv.utils.Utils;
import com.dallerix.tv.views.live.preview.LivePreviewActivity;
import com.dallerix.tv.views.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/** J12: live TV, opened from the main menu. */
public class LiveTest extends AppTestBase {
    /**
     * Set by openLive so tests can pause and resume the main activity.
     */
    private ActivityController<MainActivity> controller;

    @Test
    public void watchesAChannelOfTheChosenCategoryThenSwitchesInFullScreen() {
        MainActivity main = openLive();
        RecyclerView categories = main.findViewById(R.id.categoryList);
        RecyclerView channels = main.findViewById(R.id.channelList);
        // Index 1 of this list is Sports and index 3 is Regional.
        assertEquals(Arrays.asList("News", "Sports", "Kids", "Regional"), titles(categories));

        click(categories, 1);
        waitFor("the sports channels", () -> titles(channels).equals(Arrays.asList("Goal TV", "Track & Field HD")));
        click(channels, 0);
        // Clicking a channel sets the player's item at once; playback state is waited for
        // separately.
        assertEquals(stream(43), playing(main));
        waitForPlaying(player(main));
        assertEquals("Goal TV", ((TextView) main.findViewById(R.id.name)).getText().toString());

        main.findViewById(R.id.fullscreen).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The preview is built from the intent main started, so it gets the same channel list and
        // index.
        LivePreviewActivity preview = Robolectric.buildActivity(LivePreviewActivity.class, started.intent).setup().get();
        assertEquals(stream(43), playing(preview));
        waitForPlaying(player(preview));
        // DPAD_UP moves playback from channel 43 to 44.
        preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(stream(44), playing(preview));
        // DPAD_CENTER opens the channel menu with the category's channels; picking item 0 plays 43
        // and hides the menu again.
        preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.menu).getVisibility());
        RecyclerView list = preview.findViewById(R.id.channelList);
        assertEquals(Arrays.asList("Goal TV", "Track & Field HD"), titles(list));
        click(list, 0);
        assertEquals(stream(43), playing(preview));
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.menu).getVisibility());
        // One more DPAD_UP leaves 44 playing, which main must take over from the result.
        preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));

        preview.onBackPressed();
        assertTrue(preview.isFinishing());
        // Robolectric does not hand the result over by itself, so the preview's result code and
        // intent are passed to main here; main must then play 44 and show its name.
        shadowOf(main).receiveResult(started.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(stream(44), playing(main));
        assertEquals("Track & Field HD", ((TextView) main.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void favouriteOnThenOff() {
        MainActivity main = openLive();
        // Item 0 of the News list is channel 41.
        click(main.findViewById(R.id.channelList), 0);
        View favorite = main.findViewById(R.id.favorite);
        assertEquals(View.VISIBLE, favorite.getVisibility());

        favorite.performClick();
        waitFor("the favourite saved", () -> isFavorite(41));
        favorite.performClick();
        waitFor("the favourite removed", () -> !isFavorite(41));
    }

    @Test
    public void aCategoryWithNoChannelsLeavesTheShownChannels() {
        MainActivity main = openLive();
        RecyclerView channels = main.findViewById(R.id.channelList);
        click(main.findViewById(R.id.categoryList), 3);
        // The dashboard asks /api/lives too, for its trending channels: wait for the Regional category's (id 12) request.
        waitFor("the channels request", () -> server.requests("/api/lives").stream()
                .anyMatch(query -> "12".equals(query.get("categories"))));
        // After the empty reply, the list must still show the News channels rather than being
        // cleared.
        settle();
        assertEquals(Arrays.asList("City News 24", "World Report"), titles(channels));
    }

    @Test
    public void aStreamThatKeepsFailingIsRebuiltOnlyAfterAPause() throws Exception {
        MainActivity main = openLive();
        // The network goes down after the page opens, so the first channel's stream keeps failing.
        networkDown();
        click(main.findViewById(R.id.channelList), 0);
        // One player, then at most one more per 5 s pause.
        int players = players(main);
        assertTrue(players + " players", players > 1 && players <= 13);

        // The full-screen preview gets the same failing stream and must keep the same limit.
        main.findViewById(R.id.fullscreen).performClick();
        Intent fullscreen = shadowOf(main).getNextStartedActivityForResult().intent;
        LivePreviewActivity preview = Robolectric.buildActivity(LivePreviewActivity.class, fullscreen).setup().get();
        players = players(preview);
        assertTrue(players + " players", players > 1 && players <= 13);
    }

    @Test
    public void thePreviewStartsAgainAfterFullscreenWithNoResult() {
        MainActivity main = openLive();
        click(main.findViewById(R.id.channelList), 0);
        main.findViewById(R.id.fullscreen).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Pausing before the result and resuming after it follows a real return from full screen;
        // a canceled result with no data must leave main playing channel 41 again.
        controller.pause();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertEquals(stream(41), playing(main));
        waitForPlaying(player(main));
    }

    @Test
    public void aFavouriteRepliedAfterLeavingThePageIsStillSaved() {
        MainActivity main = openLive();
        click(main.findViewById(R.id.channelList), 0);
        // The favourite is requested and the page left at once, so the reply comes after leaving
        // and must still update the stored user.
        main.findViewById(R.id.favorite).performClick();
        main.findViewById(R.id.radio).performClick();
        settle();
        assertTrue(isFavorite(41));
    }

    /** The players the activity shows over a minute of the clock. */
    private static int players(Activity activity) throws InterruptedException {
        // An identity set counts distinct Player objects even if a Player class overrides equals.
        Set<Player> players = Collections.newSetFromMap(new IdentityHashMap<>());
        // 240 steps of 250 ms make 60 s of clock; the 20 ms real sleep gives background threads
        // time to run between steps.
        for (int i = 0; i < 240; i++) {
            players.add(player(activity));
            advance(Duration.ofMillis(250));
            Thread.sleep(20);
        }
        return players.size();
    }

    /** Signed in, the live page opened from the menu with the first category's channels shown. */
    private MainActivity openLive() {
        signIn("anna", "pw1", 0);
        // Kept in the field so tests can drive lifecycle steps on the same activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.live).performClick();
        RecyclerView channels = main.findViewById(R.id.channelList);
        // On opening, the page shows the first category, News.
        waitFor("the news channels", () -> titles(channels).equals(Arrays.asList("City News 24", "World Report")));
        return main;
    }

    private boolean isFavorite(long id) {
        // Reads the user stored on the device; ContentType.Live limits the check to channel
        // favourites.
        return Utils.isFavorite(new BaseRepository().getUser(context), id, ContentType.Live);
    }

    private static String stream(long id) {
        // Stream URL is server url + /liveStream/<username>/<password>/<id>.m3u8; id 43 gives
        // .../43.m3u8.
        return server.url() + "/liveStream/anna/pw1/" + id + ".m3u8";
    }

    private static Player player(Activity activity) {
        return ((PlayerView) activity.findViewById(R.id.playerView)).getPlayer();
    }

    private static String playing(Activity activity) {
        // Throws NullPointerException if the player has no current item.
        return player(activity).getCurrentMediaItem().localConfiguration.uri.toString();
    }

    private static void click(RecyclerView list, int position) {
        // Items are laid out after the adapter changes, so the click waits until the position has
        // a view holder.
        waitFor("item " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The titles the list shows, null for an item not laid out. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // The adapter check makes a list with no adapter yet give an empty result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            titles.add(holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }
}
