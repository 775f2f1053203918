/*
 * Checks the applications page inside MainActivity: which launchable apps it lists, what clicking
 * a tile starts, and how AppPresenter rebinds a reused tile. The first test registers a launcher
 * activity with Robolectric's package manager before signing in. It then walks the leanback rows
 * to collect tile titles in order and clicks a card found from its flat index. The second test
 * makes unresolvable starts fail and clicks the settings tile. The third binds one view holder to
 * two App models in turn.
 */
package com.dallerix.tv.views.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

import com.dallerix.tv.AppTestBase;
import com.dallerix.tv.R;
import com.dallerix.tv.models.App;
import com.dallerix.tv.presenters.AppPresenter;
import com.dallerix.tv.views.apps.list.AppsListFragment;
import com.dallerix.tv.views.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** J21: the apps page of TV-box builds. */
public class AppsTest extends AppTestBase {

    @Test
    public void listsLaunchableAppsAndTheSettingsTileAndAClickLaunches() {
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.NotesActivity");
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        // addActivityIfNotPresent returns the activity's info, whose label becomes the tile title.
        packages.addActivityIfNotPresent(notes).nonLocalizedLabel = "Notes";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN plus LAUNCHER filter is what makes the activity count as launchable.
        packages.addIntentFilterForActivity(notes, launcher);
        signIn("anna", "pw1", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This build is not a TV-box one, so the menu has no apps item.
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.apps).getVisibility());

        // The menu hides the apps item, so the page is opened directly with setPage.
        main.setPage(MainActivity.pages.applications);
        // The page is added under its class name as tag.
        AppsFragment page = (AppsFragment) main.getSupportFragmentManager().findFragmentByTag(AppsFragment.class.getName());
        AppsListFragment list = (AppsListFragment) page.getChildFragmentManager().findFragmentById(R.id.list_fragment);
        List<String> titles = new ArrayList<>();
        ObjectAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.size(); i++) {
            ObjectAdapter cards = ((ListRow) rows.get(i)).getAdapter();
            for (int j = 0; j < cards.size(); j++) {
                titles.add(((App) cards.get(j)).getTitle());
            }
        }
        assertTrue(titles.toString(), titles.contains("Notes"));
        // The Android settings tile is always the last tile of the list.
        assertEquals(main.getString(R.string.android_settings), titles.get(titles.size() - 1));

        int at = titles.indexOf("Notes");
        // Titles were collected row by row, so flat index at sits in row at / num_column and
        // column at % num_column; with 5 columns, index 7 is row 1, column 2. This assumes every
        // row but the last is full.
        card(list, at / AppsListFragment.num_column, at % AppsListFragment.num_column).performClick();
        Intent launched = shadowOf(main).getNextStartedActivity();
        assertEquals(notes, launched.getComponent());
        // The app is started in a new task.
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theSettingsTileOfADeviceWithoutThatAppOpensNothing() {
        signIn("anna", "pw1", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setPage(MainActivity.pages.applications);
        AppsFragment page = (AppsFragment) main.getSupportFragmentManager().findFragmentByTag(AppsFragment.class.getName());
        AppsListFragment list = (AppsListFragment) page.getChildFragmentManager().findFragmentById(R.id.list_fragment);
        ObjectAdapter rows = list.getAdapter();
        int row = rows.size() - 1;
        // The last card of the last row is the settings tile, as the test above shows.
        int last = ((ListRow) rows.get(row)).getAdapter().size() - 1;
        // With checkActivities on, a start that no installed activity can handle fails. The device
        // here has no settings app, so the click must start nothing and must not crash.
        shadowOf(main.getApplication()).checkActivities(true);
        card(list, row, last).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aTileBoundAgainShowsOnlyItsOwnImage() {
        App banner = new App();
        banner.setIcon(new ColorDrawable(Color.RED));
        App icon = new App();
        icon.setIcon(new ColorDrawable(Color.BLUE));
        // The second model shows as an icon, while the first keeps the banner layout.
        icon.setBanner(false);
        AppPresenter presenter = new AppPresenter();
        Presenter.ViewHolder tile = presenter.onCreateViewHolder(new FrameLayout(context));
        presenter.onBindViewHolder(tile, banner);
        presenter.onBindViewHolder(tile, icon);
        // After the holder is rebound to the icon model, the banner view must not keep the red
        // drawable.
        assertNull(((ImageView) tile.view.findViewById(R.id.banner)).getDrawable());
        presenter.onBindViewHolder(tile, banner);
        // The reverse also holds: rebinding to the banner clears the icon view.
        assertNull(((ImageView) tile.view.findViewById(R.id.icon)).getDrawable());
    }
}
