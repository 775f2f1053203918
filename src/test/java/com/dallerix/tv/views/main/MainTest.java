/*
 * Drives MainActivity's side menu through key events, clicks and back presses. D-pad left from the
 * first card of a dashboard row opens the menu and right closes it; each menu item puts its page
 * in the container and marks itself activated; back steps from a page to the open menu, then to
 * the dashboard, then to an exit that needs two presses within about two seconds. The helpers
 * share the main field: the current page is the fragment in R.id.container, and the menu counts as
 * open while the logo is visible.
 */
package com.dallerix.tv.views.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dallerix.tv.AppTestBase;
import com.dallerix.tv.R;
import com.dallerix.tv.views.categorized.CategorizedFragment;
import com.dallerix.tv.views.dashboard.DashboardFragment;
import com.dallerix.tv.views.dashboard.list.DashboardListFragment;
import com.dallerix.tv.views.favorite.FavoriteFragment;
import com.dallerix.tv.views.live.LiveFragment;
import com.dallerix.tv.views.radio.RadioFragment;
import com.dallerix.tv.views.request.RequestFragment;
import com.dallerix.tv.views.search.SearchFragment;
import com.dallerix.tv.views.setting.SettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J7: the main side menu. */
public class MainTest extends AppTestBase {

    /**
     * Set by the test before any helper runs; page and menuOpen would throw a NullPointerException
     * without it.
     */
    private MainActivity main;

    private Fragment page() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private boolean menuOpen() {
        // Open state is read from the logo's visibility; the menu's width is checked on its own
        // below.
        return main.findViewById(R.id.logo).getVisibility() == View.VISIBLE;
    }

    private void key(int keyCode) {
        // Both down and up are sent, as a real key press would, and the short advance runs
        // whatever the key handling posted.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        advance(Duration.ofMillis(10));
    }

    private void back() {
        // Goes through the OnBackPressedDispatcher, so the activity's registered back callbacks
        // handle the press.
        main.getOnBackPressedDispatcher().onBackPressed();
        advance(Duration.ofMillis(10));
    }

    @Test
    public void menuOpensPagesAndBackReturnsToDashboardThenExits() {
        signIn("anna", "pw1", 0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(page() instanceof DashboardFragment);
        DashboardListFragment list = fragment(page().getChildFragmentManager(), DashboardListFragment.class);
        // All five rows must be loaded before cards can be picked.
        waitFor("the dashboard", () -> list.getAdapter().size() == 5);
        // Width of the collapsed menu, used to check that opening widens it and closing restores
        // it exactly.
        int closed = main.findViewById(R.id.menu).getLayoutParams().width;

        // D-pad left moves along a row; from its first card it opens the menu. Right closes it.
        card(list, 0, 2);
        // From the third card, left only moves within the row, so the menu stays closed.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertFalse(menuOpen());
        card(list, 0, 0);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(menuOpen());
        assertTrue(main.findViewById(R.id.menu).getLayoutParams().width > closed);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertFalse(menuOpen());
        assertEquals(closed, main.findViewById(R.id.menu).getLayoutParams().width);

        // items and pages are parallel arrays; series and movies both open a CategorizedFragment.
        int[] items = {R.id.search, R.id.series, R.id.movies, R.id.live, R.id.radio, R.id.favorites,
                R.id.request, R.id.setting};
        Class<?>[] pages = {SearchFragment.class, CategorizedFragment.class, CategorizedFragment.class,
                LiveFragment.class, RadioFragment.class, FavoriteFragment.class, RequestFragment.class,
                SettingFragment.class};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            // The page's replies come back before it is left (the favourites page ends on its empty label).
            if (page() instanceof FavoriteFragment) {
                waitFor("the favourites", () -> page().getView().findViewById(R.id.empty).getVisibility() == View.VISIBLE);
            }
            settle();
            // The expected class's simple name is the failure message, so a failing step names the
            // page it wanted.
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(page()));
            assertTrue(main.findViewById(items[i]).isActivated());
            assertFalse(main.findViewById(R.id.dashboard).isActivated());
            assertFalse(menuOpen());
        }
        // After visiting every page, the apps entry is still hidden.
        assertEquals(View.GONE, main.findViewById(R.id.apps).getVisibility());

        // Back first opens the menu, then returns to the dashboard, then needs a second press to exit.
        back();
        assertTrue(menuOpen());
        back();
        assertTrue(page() instanceof DashboardFragment);
        assertTrue(main.findViewById(R.id.dashboard).isActivated());
        back();
        assertEquals(main.getString(R.string.app_exit_warning), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 2100 ms passes the two-second exit window, so the next press only warns again and the
        // press right after it finishes Main.
        advance(Duration.ofMillis(2100));
        back();
        assertFalse("a second back after 2 s only warns again", main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }
}
