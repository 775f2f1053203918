/*
 * Drives the activation page against the stub server, reached either from the menu's activation
 * button to create an account or after the server refuses a login for an inactive account. The
 * AuthTestBase helpers do the navigation, typing and error checks. BaseRepository reads back the
 * account the app stored. One test swaps the stub for a local canned server to feed replies the
 * app cannot use. Another destroys the screen while a request is in flight to show the account is
 * still saved.
 */
package com.dallerix.tv.views.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dallerix.tv.R;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.BaseRepository;
import com.dallerix.tv.views.auth.AuthActivity;
import com.dallerix.tv.views.auth.AuthTestBase;
import com.dallerix.tv.views.main.MainActivity;
import com.dallerix.tv.views.menu.MenuFragment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** J4: activation codes, creating an account from the menu or renewing one after a refused login. */
public class ActivationTest extends AuthTestBase {

    /**
     * Waits for the activation page, types the code and presses the button. It does not wait for
     * the reply, and it returns the page so callers can check its error line.
     */
    private static ActivationFragment activate(AuthActivity auth, String code) {
        ActivationFragment activation = waitForPage(auth, ActivationFragment.class);
        type(activation, R.id.code, code);
        click(activation, R.id.active);
        return activation;
    }

    @Test
    public void aCodeCreatesTheAccountAndOpensMain() throws Exception {
        // This code carries the credentials of the account it creates.
        server.addActivationCode("111222", "bob", "pw2");
        AuthActivity auth = openAuth();
        click(waitForPage(auth, MenuFragment.class), R.id.activation);
        activate(auth, "111222");
        next(auth, MainActivity.class);
        User user = new BaseRepository().getUser(context);
        assertEquals("bob", user.getUsername());
        assertEquals("active", user.getStatus());
    }

    @Test
    public void aCodeRenewsTheAccountWhoseLoginWasRefused() throws Exception {
        long id = server.addAccount("anna", "pw1", "inactive", 0);
        // The code has no credentials of its own, so it must apply to the account whose login was
        // just refused.
        server.addActivationCode("333444", null, null);
        AuthActivity auth = openAuth();
        // The server refuses the inactive account. The flow then goes to the activation page,
        // which activate waits for.
        logIn(auth, "anna", "pw1");
        activate(auth, "333444");
        next(auth, MainActivity.class);
        User user = new BaseRepository().getUser(context);
        // The same id shows the existing account was renewed, not replaced by a new one.
        assertEquals(id, user.getId());
        assertEquals("active", user.getStatus());
        // The stored expiry is an epoch-seconds string and must now lie in the future.
        assertTrue(Long.parseLong(user.getExpirationDate()) > System.currentTimeMillis() / 1000);
    }

    @Test
    public void aWrongCodeShowsTheError() throws Exception {
        AuthActivity auth = openAuth();
        click(waitForPage(auth, MenuFragment.class), R.id.activation);
        // 999999 was never registered on the server, so the page shows the server's error text.
        assertError(activate(auth, "999999"), "Invalid activation code");
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void aReplyItCannotUseShowsTheUnknownError() throws Exception {
        AuthActivity auth = openAuth();
        click(waitForPage(auth, MenuFragment.class), R.id.activation);
        Map<String, String> replies = new HashMap<>();
        // answering points the app's URLs at the canned server. Because the map is read on every
        // request, changing an entry between presses changes the next reply.
        HttpServer canned = answering(replies);
        try {
            // A reply without its response object.
            replies.put("/api/account/activate", "{\"success\":true}");
            ActivationFragment activation = activate(auth, "111222");
            assertError(activation, auth.getString(R.string.unknown_error));

            // A new account whose info says it is not active.
            replies.put("/api/account/activate", "{\"success\":true,\"response\":{\"newUser\":{\"id\":7,\"username\":\"bob\",\"password\":\"pw2\"}}}");
            replies.put("/api/account/get-info", "{\"success\":true,\"response\":{\"id\":7,\"username\":\"bob\",\"status\":\"inactive\"}}");
            // The page is already showing, so the button is pressed again here instead of calling
            // activate.
            click(activation, R.id.active);
            assertError(activation, auth.getString(R.string.unknown_error));
            // After the failure the button is enabled again, so the user can retry.
            assertTrue(activation.requireView().findViewById(R.id.active).isEnabled());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            canned.stop(0);
        }
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void aReplyAfterTheScreenIsGoneStillKeepsTheNewAccount() throws Exception {
        server.addActivationCode("111222", "bob", "pw2");
        // The controller is kept so that the screen can be torn down before the reply is handled.
        ActivityController<AuthActivity> screen = Robolectric.buildActivity(AuthActivity.class).setup();
        click(waitForPage(screen.get(), MenuFragment.class), R.id.activation);
        activate(screen.get(), "111222");
        screen.pause().stop().destroy();
        // The reply arrives after destroy. waitFor polls until the account is stored anyway.
        waitFor("the new account", () -> new BaseRepository().getUser(context) != null);
        assertEquals("bob", new BaseRepository().getUser(context).getUsername());
        // The destroyed screen must not go on to start MainActivity.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }
}
