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
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;

/** J3: logging in from the auth menu. */
public class LoginTest extends AuthTestBase {

    @Test
    public void loginSavesTheUserAndOpensMain() throws Exception {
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
        assertTrue(login.requireView().findViewById(R.id.login).isEnabled());
        assertFalse(visible(login, R.id.loading));
    }

    @Test
    public void theServersErrorMessageIsShown() throws Exception {
        server.addAccount("anna", "pw1", "active", 0);
        AuthActivity auth = openAuth();
        assertError(logIn(auth, "anna", "wrong"), "Invalid username or password");
        assertNull(new BaseRepository().getUser(context));
    }

    @Test
    public void anAccountToActivateOpensActivationToRenew() throws Exception {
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
        FirebaseRemoteConfig.getInstance().setFetchedValue("configs", "{\"permissions\":{\"login\":false}}");
        AuthActivity auth = openAuth();
        assertError(logIn(auth, "anna", "pw1"), auth.getString(R.string.unknown_error));
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertNull(new BaseRepository().getUser(context));
    }
}
