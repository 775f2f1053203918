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

import org.junit.Test;

/** J4: activation codes, creating an account from the menu or renewing one after a refused login. */
public class ActivationTest extends AuthTestBase {

    private static ActivationFragment activate(AuthActivity auth, String code) {
        ActivationFragment activation = waitForPage(auth, ActivationFragment.class);
        type(activation, R.id.code, code);
        click(activation, R.id.active);
        return activation;
    }

    @Test
    public void aCodeCreatesTheAccountAndOpensMain() throws Exception {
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
        server.addActivationCode("333444", null, null);
        AuthActivity auth = openAuth();
        logIn(auth, "anna", "pw1");
        activate(auth, "333444");
        next(auth, MainActivity.class);
        User user = new BaseRepository().getUser(context);
        assertEquals(id, user.getId());
        assertEquals("active", user.getStatus());
        assertTrue(Long.parseLong(user.getExpirationDate()) > System.currentTimeMillis() / 1000);
    }

    @Test
    public void aWrongCodeShowsTheError() throws Exception {
        AuthActivity auth = openAuth();
        click(waitForPage(auth, MenuFragment.class), R.id.activation);
        assertError(activate(auth, "999999"), "Invalid activation code");
        assertNull(shadowOf(auth).getNextStartedActivity());
    }
}
