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

import java.time.Duration;

/** J5: web registration through the QR code of the register page. */
public class RegisterTest extends AuthTestBase {

    @Test
    public void pollingOpensMainOnceTheWebSignUpIsDone() throws Exception {
        AuthActivity auth = openAuth();
        MenuFragment menu = waitForPage(auth, MenuFragment.class);
        click(menu, R.id.register);
        RegisterFragment page = waitForPage(auth, RegisterFragment.class);
        String url = scanQr(page.requireView().findViewById(R.id.qr));
        String prefix = server.url() + "/register?trackId=";
        assertTrue(url, url.startsWith(prefix));

        poll(Duration.ofSeconds(30));
        assertNull(shadowOf(auth).getNextStartedActivity());

        // Back stops the polling: nothing more is asked behind the menu.
        click(page, R.id.back);
        waitForPage(auth, MenuFragment.class);
        settle();
        int polls = server.requests("/api/account/register-status").size();
        poll(Duration.ofMinutes(1));
        assertEquals(polls, server.requests("/api/account/register-status").size());

        // Opened again, the page polls for its new code until its attempts are spent (10 minutes);
        // "Check status" starts them again.
        click(menu, R.id.register);
        url = scanQr(waitForPage(auth, RegisterFragment.class).requireView().findViewById(R.id.qr));
        poll(Duration.ofMinutes(11));
        long id = server.setRegisterActive(url.substring(prefix.length()), "carl", "pw3");
        poll(Duration.ofSeconds(30));
        assertNull(shadowOf(auth).getNextStartedActivity());
        click(page, R.id.check);
        next(auth, MainActivity.class);
        assertEquals(id, new BaseRepository().getUser(context).getId());
    }
}
