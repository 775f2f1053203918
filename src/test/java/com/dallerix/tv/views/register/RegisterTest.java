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
        click(waitForPage(auth, MenuFragment.class), R.id.register);
        String url = scanQr(waitForPage(auth, RegisterFragment.class).requireView().findViewById(R.id.qr));
        String prefix = server.url() + "/register?trackId=";
        assertTrue(url, url.startsWith(prefix));

        poll(Duration.ofSeconds(30));
        assertNull(shadowOf(auth).getNextStartedActivity());

        long id = server.setRegisterActive(url.substring(prefix.length()), "carl", "pw3");
        next(auth, MainActivity.class);
        assertEquals(id, new BaseRepository().getUser(context).getId());
    }
}
