/*
 * Robolectric tests of login through AuthActivity, using AuthTestBase helpers to open the auth
 * menu, fill the form and read page views. Most tests seed the test server with an account,
 * sometimes set remote config values, log in, and check which page or activity follows and what
 * BaseRepository stores. Others check that an empty field sends nothing, that no password reaches
 * the log, and that a page shown after being added hidden fills its fields from its arguments. The
 * last two cover canned replies reporting an inactive account and a reply arriving after the
 * screen is destroyed.
 */
package com.dallerix.tv.views.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dallerix.tv.R;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.BaseRepository;
import com.dallerix.tv.views.activation.ActivationFragment;
import com.dallerix.tv.views.auth.AuthActivity;
import com.dallerix.tv.views.auth.AuthTestBase;
import com.dallerix.tv.views.main.MainActivity;
import com.dallerix.tv.views.menu.MenuFragment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import okhttp3.OkHttpClient;

/** J3: logging in from the auth menu. */
public class LoginTest extends AuthTestBase {

    @Test
    public void loginSavesTheUserAndOpensMain() throws Exception {
        // addAccount returns the new account's id, which the stored user must match.
        long id = server.addAccount("anna", "pw1", "active", 0);
        AuthActivity auth = openAuth();
        logIn(auth, "anna", "pw1");
        next(auth, MainActivity.class);
        User user = new BaseRepository().getUser(context);
        assertEquals(id, user.getId());
        assertEquals("active", user.getStatus());
    }

    @Test
    public void anEmptyFieldSendsNothing() throws Exception {
        server.addAccount("anna", "pw1", "active", 0);
        AuthActivity auth = openAuth();
        // Sending would disable the form at once, until the reply.
        LoginFragment login = logIn(auth, "anna", "");
        // A still-enabled login button and a hidden loading view show that no request went out.
        assertTrue(login.requireView().findViewById(R.id.login).isEnabled());
        assertFalse(visible(login, R.id.loading));
    }

    @Test
    public void theServersErrorMessageIsShown() throws Exception {
        server.addAccount("anna", "pw1", "active", 0);
        AuthActivity auth = openAuth();
        // The message shown is the server's own text, and no user is stored.
        assertError(logIn(auth, "anna", "wrong"), "Invalid username or password");
        assertNull(new BaseRepository().getUser(context));
    }

    @Test
    public void anAccountToActivateOpensActivationToRenew() throws Exception {
        // An inactive account is still stored, but the activation page opens with the renew title
        // and no activity is started.
        long id = server.addAccount("anna", "pw1", "inactive", 0);
        AuthActivity auth = openAuth();
        logIn(auth, "anna", "pw1");
        ActivationFragment activation = waitForPage(auth, ActivationFragment.class);
        assertEquals(auth.getString(R.string.renew_page_title), text(activation, R.id.title));
        assertTrue(visible(activation, R.id.subscription));
        assertEquals(id, new BaseRepository().getUser(context).getId());
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void demoCredentialsLogInAsTheConfiguredAdmin() throws Exception {
        long id = server.addAccount("admin", "adminpw", "active", 0);
        // Remote config maps the demo credentials to the admin account, so logging in as demo must
        // store the admin account's id.
        FirebaseRemoteConfig.getInstance().setFetchedValue("configs", "{\"admin\":{\"demoUsername\":\"demo\","
                + "\"demoPassword\":\"demo\",\"adminUsername\":\"admin\",\"adminPassword\":\"adminpw\"}}");
        AuthActivity auth = openAuth();
        logIn(auth, "demo", "demo");
        next(auth, MainActivity.class);
        assertEquals(id, new BaseRepository().getUser(context).getId());
    }

    @Test
    public void configWithoutLoginRefusesIt() throws Exception {
        server.addAccount("anna", "pw1", "active", 0);
        // With permissions.login false, login is refused with the generic unknown error and no
        // user is stored.
        FirebaseRemoteConfig.getInstance().setFetchedValue("configs", "{\"permissions\":{\"login\":false}}");
        AuthActivity auth = openAuth();
        assertError(logIn(auth, "anna", "pw1"), auth.getString(R.string.unknown_error));
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertNull(new BaseRepository().getUser(context));
    }

    @Test
    public void signingInWritesNoPasswordToTheLog() throws Exception {
        server.addAccount("anna", "pw1", "active", 0);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // A handler on the logger named after OkHttpClient, set to ALL, captures whatever is
        // logged there during login.
        StreamHandler capture = new StreamHandler(log, new SimpleFormatter());
        Logger okhttp = Logger.getLogger(OkHttpClient.class.getName());
        Level level = okhttp.getLevel();
        okhttp.setLevel(Level.ALL);
        okhttp.addHandler(capture);
        try {
            AuthActivity auth = openAuth();
            logIn(auth, "anna", "pw1");
            next(auth, MainActivity.class);
        } finally {
            // Flushing writes buffered records into the byte stream before it is read; restoring
            // the level and handler in finally keeps later tests unaffected even on failure.
            capture.flush();
            okhttp.removeHandler(capture);
            okhttp.setLevel(level);
        }
        // The captured log is the failure message, so a failure shows what was written.
        assertFalse(log.toString(), log.toString().contains("pw1"));
    }

    @Test
    public void aPageGivenTheAccountInItsArgumentsShowsItWhenShown() throws Exception {
        AuthActivity auth = openAuth();
        LoginFragment page = LoginFragment.newInstance();
        page.getArguments().putString("username", "anna");
        page.getArguments().putString("password", "pw1");
        // Added hidden, as AuthActivity adds its pages, then shown.
        auth.getSupportFragmentManager().beginTransaction().add(R.id.container, page).hide(page).commitNow();
        // Showing the hidden page must fill the fields from its arguments.
        auth.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        assertEquals("anna", text(page, R.id.username));
        assertEquals("pw1", text(page, R.id.password));
    }

    @Test
    public void anAccountNotActiveAtItsInfoShowsAnError() throws Exception {
        AuthActivity auth = openAuth();
        // A separate server gives canned replies: login succeeds with a token, but the info reply
        // reports the account as inactive.
        HttpServer canned = answering(Map.of(
                "/api/account/login", "{\"success\":true,\"response\":{\"sessionToken\":\"t1\"}}",
                "/api/account/get-info", "{\"success\":true,\"response\":{\"id\":1,\"username\":\"anna\",\"status\":\"inactive\"}}"));
        try {
            LoginFragment login = logIn(auth, "anna", "pw1");
            // Unlike an inactive status at login, an inactive status that appears only in the info
            // reply is an error, and the form is usable again.
            assertError(login, auth.getString(R.string.unknown_error));
            assertTrue(login.requireView().findViewById(R.id.login).isEnabled());
        } finally {
            // stop(0) shuts the canned server down without waiting for open exchanges.
            canned.stop(0);
        }
    }

    @Test
    public void aReplyAfterTheScreenIsGoneIsDropped() throws Exception {
        server.addAccount("anna", "pw1", "active", 0);
        ActivityController<AuthActivity> screen = Robolectric.buildActivity(AuthActivity.class).setup();
        waitForPage(screen.get(), MenuFragment.class);
        logIn(screen.get(), "anna", "pw1");
        // The screen is destroyed while the login request is out; its reply must start no
        // activity.
        screen.pause().stop().destroy();
        settle();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }
}
