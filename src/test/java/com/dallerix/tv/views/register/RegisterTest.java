/*
 * Tests RegisterFragment's polling of register-status for the trackId carried in its QR code.
 * Polling starts nothing while the server has no account for the trackId; it stops when the page
 * is left by back or its screen is destroyed, and its attempts run out within eleven minutes,
 * after which Check status or reopening the page starts it again. Once the server marks the
 * trackId active, the page stores the new account and opens Main, and a reply arriving after the
 * screen is destroyed still stores the account but starts nothing. Counts of requests to
 * /api/account/register-status prove when polling has stopped.
 */
package com.dallerix.tv.views.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dallerix.tv.R;
import com.dallerix.tv.repositories.BaseRepository;
import com.dallerix.tv.views.auth.AuthActivity;
import com.dallerix.tv.views.auth.AuthTestBase;
import com.dallerix.tv.views.main.MainActivity;
import com.dallerix.tv.views.menu.MenuFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** J5: web registration through the QR code of the register page. */
public class RegisterTest extends AuthTestBase {

    @Test
    public void pollingOpensMainOnceTheWebSignUpIsDone() throws Exception {
        AuthActivity auth = openAuth();
        MenuFragment menu = waitForPage(auth, MenuFragment.class);
        click(menu, R.id.register);
        RegisterFragment page = waitForPage(auth, RegisterFragment.class);
        // The QR code decodes to the register URL, which ends with the trackId the page polls for.
        String url = scanQr(page.requireView().findViewById(R.id.qr));
        String prefix = server.url() + "/register?trackId=";
        assertTrue(url, url.startsWith(prefix));

        // Thirty seconds of polls with no active registration start no activity.
        poll(Duration.ofSeconds(30));
        assertNull(shadowOf(auth).getNextStartedActivity());

        // Back stops the polling: nothing more is asked behind the menu.
        click(page, R.id.back);
        waitForPage(auth, MenuFragment.class);
        settle();
        // The count after settling is the baseline; an equal count a minute later shows no poll
        // was sent after back.
        int polls = server.requests("/api/account/register-status").size();
        poll(Duration.ofMinutes(1));
        assertEquals(polls, server.requests("/api/account/register-status").size());

        // Opened again, the page polls for its new code until its attempts are spent (10 minutes);
        // "Check status" starts them again.
        click(menu, R.id.register);
        // The reopened page shows a new code, so its URL is read again.
        url = scanQr(waitForPage(auth, RegisterFragment.class).requireView().findViewById(R.id.qr));
        // Eleven minutes outlasts the ten minutes of attempts, so the registration made afterwards
        // is not found by a poll.
        poll(Duration.ofMinutes(11));
        // setRegisterActive returns the id of the created account, checked against the stored user
        // at the end.
        long id = server.setRegisterActive(url.substring(prefix.length()), "carl", "pw3");
        poll(Duration.ofSeconds(30));
        assertNull(shadowOf(auth).getNextStartedActivity());
        // Check status starts polling again, which finds the registration and opens Main.
        click(page, R.id.check);
        next(auth, MainActivity.class);
        assertEquals(id, new BaseRepository().getUser(context).getId());
    }

    private static String trackId(RegisterFragment page) throws Exception {
        String url = scanQr(page.requireView().findViewById(R.id.qr));
        // Takes everything after "trackId=", so the id must be the last parameter of the URL.
        return url.substring(url.indexOf("trackId=") + "trackId=".length());
    }

    @Test
    public void reopenedAfterItsAttemptsAreSpentThePagePollsAgain() throws Exception {
        AuthActivity auth = openAuth();
        click(waitForPage(auth, MenuFragment.class), R.id.register);
        poll(Duration.ofMinutes(11));
        // Back returns to the menu; reopening register then has to start polling afresh.
        auth.onBackPressed();
        click(waitForPage(auth, MenuFragment.class), R.id.register);
        long id = server.setRegisterActive(trackId(waitForPage(auth, RegisterFragment.class)), "carl", "pw3");
        poll(Duration.ofSeconds(30));
        next(auth, MainActivity.class);
        assertEquals(id, new BaseRepository().getUser(context).getId());
    }

    @Test
    public void aPageWhoseViewIsGoneStopsPollingAndDropsTheLateReply() throws Exception {
        ActivityController<AuthActivity> screen = Robolectric.buildActivity(AuthActivity.class).setup();
        click(waitForPage(screen.get(), MenuFragment.class), R.id.register);
        waitForPage(screen.get(), RegisterFragment.class);
        // Destroying the whole screen must stop polling just as back does.
        screen.pause().stop().destroy();
        settle();
        int polls = server.requests("/api/account/register-status").size();
        poll(Duration.ofMinutes(1));
        assertEquals(polls, server.requests("/api/account/register-status").size());

        // The registration is found by a check whose reply comes after the screen is gone.
        screen = Robolectric.buildActivity(AuthActivity.class).setup();
        click(waitForPage(screen.get(), MenuFragment.class), R.id.register);
        RegisterFragment page = waitForPage(screen.get(), RegisterFragment.class);
        long id = server.setRegisterActive(trackId(page), "carl", "pw3");
        click(page, R.id.check);
        // Runs what the click posted without moving the clock, so the check is sent before the
        // screen is destroyed.
        advance(Duration.ZERO);
        screen.pause().stop().destroy();
        waitFor("the account", () -> new BaseRepository().getUser(context) != null);
        assertEquals(id, new BaseRepository().getUser(context).getId());
        // The account is stored, but the destroyed screen starts no activity.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }
}
