/*
 * Drives AuthActivity from a launched app. It checks that each menu button opens its page and back
 * returns to the menu, that the chosen server survives a restart, and that the screen's
 * remote-config listener goes away once the screen is destroyed. The listener test counts entries
 * in FirebaseRemoteConfig's private "listeners" list through reflection, before and after setup,
 * recreate and destroy.
 */
package com.dallerix.tv.views.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dallerix.tv.R;
import com.dallerix.tv.utils.ApiConstants;
import com.dallerix.tv.views.activation.ActivationFragment;
import com.dallerix.tv.views.login.LoginFragment;
import com.dallerix.tv.views.menu.MenuFragment;
import com.dallerix.tv.views.register.RegisterFragment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/** J2: the auth start page, the menu's buttons and the server choice. */
public class AuthTest extends AuthTestBase {

    @Test
    public void startPageMovesOnToTheMenuWhoseButtonsOpenTheirPages() throws Exception {
        AuthActivity auth = openAuth();

        click(waitForPage(auth, MenuFragment.class), R.id.login);
        waitForPage(auth, LoginFragment.class);
        // Back must return to the menu, since the next step waits for it.
        auth.onBackPressed();

        click(waitForPage(auth, MenuFragment.class), R.id.register);
        waitForPage(auth, RegisterFragment.class);
        auth.onBackPressed();

        click(waitForPage(auth, MenuFragment.class), R.id.activation);
        ActivationFragment activation = waitForPage(auth, ActivationFragment.class);
        // Opened from the menu, the activation page is in create mode: it shows the create-account
        // label and hides the subscription field.
        assertEquals(auth.getString(R.string.activation_page_title), text(activation, R.id.title));
        assertEquals(auth.getString(R.string.create_account), text(activation, R.id.active));
        assertFalse(visible(activation, R.id.subscription));
    }

    @Test
    public void serverChoiceIsAppliedAgainAfterARestart() throws Exception {
        AuthActivity auth = openAuth();
        MenuFragment menu = waitForPage(auth, MenuFragment.class);
        // Pressing global marks that button active and switches the API domain at once.
        click(menu, R.id.global);
        assertTrue(menu.requireView().findViewById(R.id.global).isActivated());
        assertEquals("http://global.example", ApiConstants.Api.domain);

        // A new process starts from the configured server; no account is stored, so the start
        // contacts no server.
        ApiConstants.Api.updateUrls(server.url());
        // launchApp starts again from the splash screen, which must reapply the saved choice over
        // the reset URLs.
        Activity splash = launchApp();
        assertEquals("http://global.example", ApiConstants.Api.domain);
        assertEquals("http://global.example/api/account/login", ApiConstants.Api.authentication);
        // The restarted menu shows global as the active choice and local as inactive.
        MenuFragment restarted = waitForPage(next(splash, AuthActivity.class), MenuFragment.class);
        assertTrue(restarted.requireView().findViewById(R.id.global).isActivated());
        assertFalse(restarted.requireView().findViewById(R.id.local).isActivated());
    }

    /** The real-time listeners that the remote config holds now. */
    private static int configListeners() throws Exception {
        // The field name belongs to the library's internals, so the lookup depends on it staying
        // "listeners".
        Field listeners = FirebaseRemoteConfig.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(FirebaseRemoteConfig.getInstance())).size();
    }

    @Test
    public void aDestroyedScreenLeavesNoConfigListenerBehind() throws Exception {
        int before = configListeners();
        ActivityController<AuthActivity> screen = Robolectric.buildActivity(AuthActivity.class).setup();
        // Each live screen adds exactly one listener.
        assertEquals(before + 1, configListeners());
        screen.recreate();
        // recreate must drop the old screen's listener before the new one adds its own, so the
        // count stays the same.
        assertEquals(before + 1, configListeners());
        screen.pause().stop().destroy();
        // Destroying the screen removes its listener and restores the count from before.
        assertEquals(before, configListeners());
    }
}
