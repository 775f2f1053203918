package com.dallerix.tv.views.subscription;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dallerix.tv.R;
import com.dallerix.tv.views.activation.ActivationFragment;
import com.dallerix.tv.views.auth.AuthActivity;
import com.dallerix.tv.views.auth.AuthTestBase;
import com.dallerix.tv.views.main.MainActivity;

import org.junit.Test;

import java.time.Duration;

/** J6: buying a subscription through the QR code of the purchase page. */
public class SubscriptionTest extends AuthTestBase {

    @Test
    public void unpaidPurchaseKeepsPollingAndOpensMainOnlyOncePaid() throws Exception {
        // The account is inactive with no expiry, so logging in leads to the activation page
        // instead of Main.
        long id = server.addAccount("anna", "pw1", "inactive", 0);
        AuthActivity auth = openAuth();
        logIn(auth, "anna", "pw1");
        click(waitForPage(auth, ActivationFragment.class), R.id.subscription);
        String url = scanQr(waitForPage(auth, SubscriptionFragment.class).requireView().findViewById(R.id.qr));
        // The trackId is whatever follows this prefix; the test pays it below.
        String prefix = server.url() + "/purchase?userId=" + id + "&trackId=";
        assertTrue(url, url.startsWith(prefix));

        // Two minutes of polling while unpaid must neither open Main nor leave the purchase page.
        poll(Duration.ofMinutes(2));
        assertNull(shadowOf(auth).getNextStartedActivity());
        assertTrue(shownPage(auth) instanceof SubscriptionFragment);

        // The stand-in answers unpaid until a payment is recorded; the polling still running
        // then picks it up.
        server.setPurchasePaid(url.substring(prefix.length()), id);
        // Paying also renews the account on the server, making it active for 30 days from now.
        next(auth, MainActivity.class);
    }
}
