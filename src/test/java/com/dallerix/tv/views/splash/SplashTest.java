/*
 * Tests where the launcher's splash screen leads. Its target depends on whether an account is
 * stored and on that account's status on the server. The tests also cover the dialog shown without
 * a network, and check that a splash destroyed early starts nothing and, before its delay ends,
 * sends no account check.
 */
package com.dallerix.tv.views.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.dallerix.tv.AppTestBase;
import com.dallerix.tv.R;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.BaseRepository;
import com.dallerix.tv.views.auth.AuthActivity;
import com.dallerix.tv.views.main.MainActivity;
import com.dallerix.tv.views.message.MessageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** J1: the start from the manifest's launcher. */
public class SplashTest extends AppTestBase {

    @Test
    public void withNoStoredAccountGoesToAuth() throws Exception {
        Activity splash = launchApp();
        assertTrue(splash instanceof SplashActivity);
        assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.version)).getText().toString());
        // The MAC label must be six pairs of uppercase hex digits joined by colons.
        assertTrue(((TextView) splash.findViewById(R.id.mac)).getText().toString().matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        next(splash, AuthActivity.class);
    }

    @Test
    public void withStoredActiveAccountGoesToMain() throws Exception {
        signIn("anna", "pw1", 0);
        next(launchApp(), MainActivity.class);
    }

    @Test
    public void withStoredInactiveAccountGoesToAuth() throws Exception {
        User user = new User("anna", "pw1");
        // The account is added to the server as inactive and saved locally without signIn, so only
        // the server's answer can send the app to Auth.
        user.setId(server.addAccount("anna", "pw1", "inactive", 0));
        new BaseRepository().saveUser(context, user);
        next(launchApp(), AuthActivity.class);
    }

    @Test
    public void withNoNetworkShowsItsDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash shows its offline dialog instead of moving on.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = (SplashActivity) launchApp();
        // Four seconds is past the splash's three-second delay, so the dialog has had time to
        // appear.
        advance(Duration.ofSeconds(4));
        MessageFragment dialog = (MessageFragment) splash.getSupportFragmentManager().findFragmentByTag(MessageFragment.TAG);
        assertNotNull(dialog);
        assertEquals(splash.getString(R.string.no_internet_error_title),
                ((TextView) dialog.getView().findViewById(R.id.title)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // On a device without the TV settings app, its button opens nothing and the start stays.
        shadowOf(splash.getApplication()).checkActivities(true);
        dialog.getView().findViewById(R.id.negative).performClick();
        // The click raised nothing and recorded no started activity, so the splash stays where it
        // is.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void leftEarlyTheStartOpensNothingLater() {
        signIn("anna", "pw1", 0);
        // Left within its three seconds.
        ActivityController<SplashActivity> early = Robolectric.buildActivity(SplashActivity.class).setup();
        // Destroyed before the delay ends, so the account check must never start.
        early.pause().stop().destroy();
        advance(Duration.ofSeconds(4));
        settle();
        assertNull(shadowOf(early.get()).getNextStartedActivity());
        // No account check reached the server.
        assertEquals(0, server.requests("/api/account/get-info").size());

        // Left while the account is being checked.
        ActivityController<SplashActivity> checking = Robolectric.buildActivity(SplashActivity.class).setup();
        synchronized (server) { // the stub answers only after the screen is gone
            advance(Duration.ofSeconds(3));
            checking.pause().stop().destroy();
        }
        settle();
        // The check was sent exactly once, yet its late answer opened nothing.
        assertEquals(1, server.requests("/api/account/get-info").size());
        assertNull(shadowOf(checking.get()).getNextStartedActivity());
    }
}
