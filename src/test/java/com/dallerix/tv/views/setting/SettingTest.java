/*
 * Tests the settings page that Main's menu opens. openSettings clicks the menu entry and returns
 * the view of the fragment tagged with SettingFragment's class name, and text() reads one of its
 * labels. The tests check the account details shown and their masking for the admin account set in
 * remote config. They check that the subtitle choice is saved through SettingRepository, that a
 * language change recreates the activity with the matching layout direction, and that logout asks
 * for confirmation. The server's request counts show which start-up and timer calls ran.
 */
package com.dallerix.tv.views.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.dallerix.tv.AppTestBase;
import com.dallerix.tv.R;
import com.dallerix.tv.models.SubtitleStyle;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.SettingRepository;
import com.dallerix.tv.views.auth.AuthActivity;
import com.dallerix.tv.views.components.LogoutConfirmationDialog;
import com.dallerix.tv.views.main.MainActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** J17: the settings page, opened from Main's menu. */
public class SettingTest extends AppTestBase {

    /** 2030-01-01 12:00 UTC. */
    private static final long EXPIRY = 1893499200L;

    private static View openSettings(MainActivity main) {
        // No wait separates the click from the lookup, so the fragment and its view must exist as
        // soon as the click returns.
        main.findViewById(R.id.setting).performClick();
        return main.getSupportFragmentManager().findFragmentByTag(SettingFragment.class.getName()).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountAndSavesTheSubtitleChoiceForThePlayer() throws Exception {
        User user = signIn("anna", "pw1", EXPIRY);
        // From the launcher, as the app stores the server's account (with its expiry) on the way.
        View page = openSettings(next(launchApp(), MainActivity.class));

        assertEquals("2030/01/01", text(page, R.id.expiration));
        // The customer id is the account id that signIn returned.
        assertEquals(String.valueOf(user.getId()), text(page, R.id.customerId));
        assertEquals("anna", text(page, R.id.username));
        assertEquals("pw1", text(page, R.id.password));
        assertEquals("anna", text(page, R.id.appUsername));
        assertEquals("pw1", text(page, R.id.appPassword));
        assertEquals("1.0", text(page, R.id.version));
        // Normal is the size selected before any choice is made.
        assertTrue(page.findViewById(R.id.normal).isSelected());

        page.findViewById(R.id.large).performClick();
        page.findViewById(R.id.style3).performClick();
        assertTrue(page.findViewById(R.id.large).isSelected());
        assertFalse(page.findViewById(R.id.normal).isSelected());
        // The player reads the style through the same repository.
        SubtitleStyle saved = new SettingRepository(context).getSubtitleStyle();
        assertEquals(SubtitleStyle.FontStyle.Large, saved.getFontStyle());
        assertEquals(SubtitleStyle.Styles.Style3, saved.getStyleName());
        // Style3 resolves to its own foreground and background colour resources.
        assertEquals(R.color.subtitle_style3_font, saved.getForegroundColor());
        assertEquals(R.color.subtitle_style3_bg, saved.getBackgroundColor());
    }

    @Test
    public void masksTheAdminAccount() {
        // The remote config names the admin username, and masking depends on whether the signed-in
        // user matches it.
        FirebaseRemoteConfig.getInstance().setFetchedValue("configs", "{\"admin\":{\"adminUsername\":\"admin\"}}");
        signIn("admin", "secret", EXPIRY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the repository holds the new config, because the page reads it when it
        // opens.
        waitFor("the remote config", () ->
                new SettingRepository(context).getConfig().getAdmin().getAdminUsername().equals("admin"));
        View page = openSettings(main);

        // Masked values keep the shape of the real ones: the date pattern, four stars for the id,
        // and eight for each credential.
        assertEquals("****/**/**", text(page, R.id.expiration));
        assertEquals("****", text(page, R.id.customerId));
        for (int id : new int[]{R.id.username, R.id.password, R.id.appUsername, R.id.appPassword}) {
            assertEquals("********", text(page, id));
        }
    }

    @Test
    public void persianLaysOutRightToLeftAndEnglishBack() {
        signIn("anna", "pw1", EXPIRY);
        // The controller is kept because recreation swaps the activity behind controller.get();
        // the old references go stale.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity english = controller.get();
        View page = openSettings(english);
        assertTrue(page.findViewById(R.id.english).isSelected());

        page.findViewById(R.id.persian).performClick();
        // Recreation is detected by the activity instance changing.
        waitFor("the activity to be recreated", () -> controller.get() != english);
        MainActivity persian = controller.get();
        assertEquals("fa", persian.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, persian.getWindow().getDecorView().getLayoutDirection());
        page = openSettings(persian);
        assertTrue(page.findViewById(R.id.persian).isSelected());
        // The Persian option is labelled in Persian while Persian is active, and "Persian" once
        // English is back.
        assertEquals("فارسی", text(page, R.id.persian));

        page.findViewById(R.id.english).performClick();
        waitFor("the activity to be recreated", () -> controller.get() != persian);
        assertEquals("en", controller.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_LTR, controller.get().getWindow().getDecorView().getLayoutDirection());
        assertEquals("Persian", text(openSettings(controller.get()), R.id.persian));

        // Only the main screen shown now makes the start-up calls; the two recreated ones make none.
        advance(Duration.ofSeconds(10));
        settle();
        // One call to /api/app/info after ten seconds means neither recreated activity repeated
        // the start-up calls.
        assertEquals(1, server.requests("/api/app/info").size());
    }

    @Test
    public void logoutAsksFirstCancelKeepsTheAccountConfirmGoesToAuth() {
        signIn("anna", "pw1", EXPIRY);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The start-up calls run, and the events timer is set.
        advance(Duration.ofSeconds(10));
        // Exactly one events call shows the timer fired once before the page is opened.
        waitFor("the events call", () -> server.requests("/api/events/latest").size() == 1);
        settle();
        View page = openSettings(main);
        SettingFragment settings = (SettingFragment) main.getSupportFragmentManager()
                .findFragmentByTag(SettingFragment.class.getName());

        page.findViewById(R.id.logout).performClick();
        waitFor("the confirmation", () ->
                settings.getChildFragmentManager().findFragmentByTag(LogoutConfirmationDialog.TAG) != null);
        LogoutConfirmationDialog dialog = (LogoutConfirmationDialog) settings.getChildFragmentManager()
                .findFragmentByTag(LogoutConfirmationDialog.TAG);
        assertEquals(main.getString(R.string.logout_account_alert_confirmation),
                ((TextView) dialog.getView().findViewById(R.id.message)).getText().toString());
        // Dismissing keeps the stored user and starts no activity, as the two asserts below check.
        dialog.getView().findViewById(R.id.dismiss).performClick();
        waitFor("the confirmation to close", () ->
                settings.getChildFragmentManager().findFragmentByTag(LogoutConfirmationDialog.TAG) == null);
        assertNotNull(new SettingRepository(context).getCurrentUser());
        assertNull(shadowOf(main).getNextStartedActivity());

        page.findViewById(R.id.logout).performClick();
        waitFor("the confirmation", () ->
                settings.getChildFragmentManager().findFragmentByTag(LogoutConfirmationDialog.TAG) != null);
        ((LogoutConfirmationDialog) settings.getChildFragmentManager().findFragmentByTag(LogoutConfirmationDialog.TAG))
                .getView().findViewById(R.id.confirm).performClick();
        // Confirming clears the stored user at once; no wait comes before this check.
        assertNull(new SettingRepository(context).getCurrentUser());
        next(main, AuthActivity.class);
        // Main finishes itself after starting AuthActivity.
        assertTrue(main.isFinishing());

        // The finished main screen goes, and its events timer with it.
        controller.pause().stop().destroy();
        advance(Duration.ofMinutes(3));
        settle();
        // The count staying at one shows that no events call ran in the three minutes after Main
        // was destroyed.
        assertEquals(1, server.requests("/api/events/latest").size());
    }
}
