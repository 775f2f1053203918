package com.dallerix.tv.views.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dallerix.tv.AppTestBase;
import com.dallerix.tv.R;
import com.dallerix.tv.utils.ApiConstants;
import com.dallerix.tv.views.login.LoginFragment;
import com.dallerix.tv.views.menu.MenuFragment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

/** The auth screens as a user reaches them: from the launcher, through the menu's buttons. */
public abstract class AuthTestBase extends AppTestBase {

    /** Launches the app with no stored account and waits for the auth menu. */
    protected AuthActivity openAuth() throws Exception {
        // With no stored account, the launcher routes to the auth screen.
        AuthActivity auth = next(launchApp(), AuthActivity.class);
        waitForPage(auth, MenuFragment.class);
        return auth;
    }

    /** Waits until the page of the given class is the one AuthActivity shows, and returns it. */
    protected static <T extends Fragment> T waitForPage(AuthActivity auth, Class<T> page) {
        // Fragments change asynchronously, so this polls until the wanted page is the shown one.
        waitFor(page.getSimpleName(), () -> {
            Fragment shown = shownPage(auth);
            return shown != null && page.isInstance(shown);
        });
        return page.cast(shownPage(auth));
    }

    /** The one page that is added and not hidden (the routing page has no view). */
    protected static Fragment shownPage(AuthActivity auth) {
        Fragment shown = null;
        for (Fragment fragment : auth.getSupportFragmentManager().getFragments()) {
            // Hidden pages and the viewless routing page are skipped.
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null) {
                // More than one visible page at a time fails the test.
                assertTrue("two pages shown", shown == null);
                shown = fragment;
            }
        }
        return shown;
    }

    protected static void click(Fragment page, int id) {
        // performClick returns false when no listener is set, so this also checks the button is
        // wired.
        assertTrue(page.requireView().findViewById(id).performClick());
    }

    protected static void type(Fragment page, int id, String text) {
        ((TextView) page.requireView().findViewById(id)).setText(text);
    }

    protected static String text(Fragment page, int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    protected static boolean visible(Fragment page, int id) {
        return page.requireView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Menu → login page, fills in the form and sends it. */
    protected static LoginFragment logIn(AuthActivity auth, String username, String password) {
        click(waitForPage(auth, MenuFragment.class), R.id.login);
        LoginFragment login = waitForPage(auth, LoginFragment.class);
        type(login, R.id.username, username);
        type(login, R.id.password, password);
        click(login, R.id.login);
        return login;
    }

    /** Waits for the page's error line and checks its text. */
    protected static void assertError(Fragment page, String expected) {
        // The error shows after a reply, so this waits for it first.
        waitFor("error", () -> visible(page, R.id.error));
        assertEquals(expected, text(page, R.id.error));
    }

    /** Lets the app's 10-second polls run for the given time, giving each reply time to arrive. */
    protected static void poll(Duration duration) throws InterruptedException {
        // Time moves in 10-second steps. For 25 s that is 3 steps, 30 s in all. The sleep lets the
        // reply of each poll arrive.
        for (long s = 0; s < duration.getSeconds(); s += 10) {
            advance(Duration.ofSeconds(10));
            Thread.sleep(100);
        }
        // Runs whatever the last reply posted.
        advance(Duration.ZERO);
    }

    /**
     * Points the app at a server of this machine that answers each path with its JSON from the
     * map (read at each request), "{}" for any other. Stop it at the end.
     */
    protected static HttpServer answering(Map<String, String> replies) throws Exception {
        // Port 0 takes any free port on the loopback address.
        HttpServer canned = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        canned.createContext("/", exchange -> {
            // Only the path is matched and the query is ignored. Unknown paths get "{}".
            byte[] body = replies.getOrDefault(exchange.getRequestURI().getPath(), "{}").getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent, so the client reads no more than this.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        canned.start();
        // The app's URLs now point here until the caller switches them again.
        ApiConstants.Api.updateUrls("http://127.0.0.1:" + canned.getAddress().getPort());
        return canned;
    }

}
