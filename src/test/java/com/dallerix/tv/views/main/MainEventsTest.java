/*
 * Tests what MainActivity does once it is running: it opens EventActivity for the latest server
 * event, shows a renewal dialog that polls a purchase when the stored account has three days or
 * less left, and offers an app update when the server reports a newer version. Each test signs an
 * account in, sets the server's reply, starts Main, then moves the clock with advance and checks
 * started activities, fragments found by tag, or stored data. The event and update checks are made
 * only after a ten-second advance, and a missing event is checked again two minutes later.
 */
package com.dallerix.tv.views.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dallerix.tv.AppTestBase;
import com.dallerix.tv.R;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.MainRepository;
import com.dallerix.tv.views.components.SubscriptionDialog;
import com.dallerix.tv.views.dashboard.DashboardFragment;
import com.dallerix.tv.views.event.EventActivity;
import com.dallerix.tv.views.message.MessageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;

/** J18 events, J19 the expiry warning and J20 the app update, all started by Main. */
public class MainEventsTest extends AppTestBase {

    /**
     * One day in seconds, because expiry values here are epoch seconds built from
     * System.currentTimeMillis() / 1000.
     */
    private static final long DAY = 24 * 3600;

    /**
     * Casts the view to TextView, so the id must name a text view under root; a missing id gives a
     * NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Main as the launcher reaches it, so the stored account is the server's (with its expiry). */
    private MainActivity startFromLauncher() throws Exception {
        // Main is taken as the activity the launcher starts, so it runs after the launcher's own
        // start-up rather than being built directly.
        return next(launchApp(), MainActivity.class);
    }


    @Test
    public void latestEventOpensEventActivity() {
        // The third argument is the account's expiry in epoch seconds; 0 is the value the
        // no-warning test uses for an account with no expiry.
        User user = signIn("anna", "pw1", 0);
        server.addEvent(user.getId(), "Maintenance", "<b>Tonight</b> from 2 to 4");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Nothing is checked before this advance: the event request is expected within the first
        // ten seconds.
        advance(Duration.ofSeconds(10));
        EventActivity event = next(main, EventActivity.class);
        assertEquals("Maintenance", text(event.getWindow().getDecorView(), R.id.title));
        // The event is sent with <b> markup and must show as plain text, so the tags are rendered
        // away rather than shown.
        assertEquals("Tonight from 2 to 4", text(event.getWindow().getDecorView(), R.id.message));
    }

    @Test
    public void noEventLeavesMainAsItIsAndTheNextCallComesTwoMinutesLater() {
        User user = signIn("anna", "pw1", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        advance(Duration.ofSeconds(10));
        // Lets pending replies finish, so the null and dashboard checks see the state after the
        // empty event reply.
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DashboardFragment);

        server.addEvent(user.getId(), "News", "Hello");
        // The event added after the empty reply appears only after two more minutes, which is the
        // repeat interval this test expects.
        advance(Duration.ofMinutes(2));
        next(main, EventActivity.class);
    }

    @Test
    public void threeDaysLeftShowsTheRenewalDialogAndPollsThePurchase() throws Exception {
        // Expiry is two days minus 60 s away (172740 s), inside the three-day window; the warning
        // must still read 2 days, so a part day counts as a whole one.
        User user = signIn("anna", "pw1", System.currentTimeMillis() / 1000 + 2 * DAY - 60);
        MainActivity main = startFromLauncher();
        waitFor("the renewal dialog", () ->
                main.getSupportFragmentManager().findFragmentByTag(SubscriptionDialog.TAG) != null);
        View dialog = ((SubscriptionDialog) main.getSupportFragmentManager().findFragmentByTag(SubscriptionDialog.TAG)).getView();
        assertTrue(text(dialog, R.id.warning), text(dialog, R.id.warning).contains("(2 days left)"));
        // The purchase URL is decoded from the QR image and must carry the user's id, followed by
        // a trackId that is not known in advance.
        String purchase = scanQr(dialog.findViewById(R.id.qr));
        String prefix = server.url() + "/purchase?userId=" + user.getId() + "&trackId=";
        assertTrue(purchase, purchase.startsWith(prefix));

        // The stand-in answers each poll unpaid: the dialog stays and the polls go on.
        advance(Duration.ofSeconds(20));
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(SubscriptionDialog.TAG).isAdded());

        // Paid on the phone: the next poll sees it and the renewed account is stored.
        server.setPurchasePaid(purchase.substring(prefix.length()), user.getId());
        advance(Duration.ofSeconds(20));
        waitFor("the renewal", () -> main.getSupportFragmentManager().findFragmentByTag(SubscriptionDialog.TAG) == null);
        // The stored account is read back, and its expiry must now be more than three days ahead,
        // past the two days it started with.
        assertTrue(Long.parseLong(new MainRepository(context).getCurrentUser().getExpirationDate()) > System.currentTimeMillis() / 1000 + 3 * DAY);
    }

    @Test
    public void noExpiryOrMoreThanThreeDaysLeftShowNoWarning() throws Exception {
        signIn("anna", "pw1", 0);
        MainActivity main = startFromLauncher();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(SubscriptionDialog.TAG));

        // A second account with four days plus 60 s left is just outside the window; a fresh Main
        // is started so it reads the new account.
        signIn("bob", "pw2", System.currentTimeMillis() / 1000 + 4 * DAY + 60);
        main = startFromLauncher();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(SubscriptionDialog.TAG));
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndInstallsTheDownload() {
        server.setAppVersion(2);
        signIn("anna", "pw1", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Allowing package installs lets the update go straight to the install request.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);

        advance(Duration.ofSeconds(10));
        waitFor("the update dialog", () -> main.getSupportFragmentManager().findFragmentByTag(MessageFragment.TAG) != null);
        View dialog = ((MessageFragment) main.getSupportFragmentManager().findFragmentByTag(MessageFragment.TAG)).getView();
        assertEquals(main.getString(R.string.new_version_title), text(dialog, R.id.title));

        // The positive button starts the download; the install intent appears only after it is
        // written, hence the wait.
        dialog.findViewById(R.id.positive).performClick();
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it takes from the shadow.
        waitFor("the install request", () -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed over as a content URI from the app's FileProvider, with read
        // permission granted to the installer.
        assertEquals("com.dallerix.tv.fileprovider", install[0].getData().getAuthority());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The downloaded file is kept in the cache under updates/, named by the server's version.
        assertTrue(new File(main.getCacheDir(), "updates/update-2.apk").length() > 0);
    }

    @Test
    public void aVersionNotNewerShowsNoDialog() {
        // A version equal to the app's own counts as not newer, so no dialog appears.
        server.setAppVersion(1); // the app's own versionCode
        signIn("anna", "pw1", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        advance(Duration.ofSeconds(10));
        settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MessageFragment.TAG));
    }
}
