package com.dallerix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.BaseRepository;
import com.dallerix.tv.utils.ApiConstants;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.backend.StubServer;

/**
 * Runs the app under Robolectric against the stub backend, started in-process on a free port. The
 * "api.domain" setting points the app at it before any app class loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final StubServer server = new StubServer();

    static {
        try {
            server.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("api.domain", server.url());
    }

    protected Context context;

    @Before
    public void resetBackend() {
        context = RuntimeEnvironment.getApplication();
        server.reset();
        // A test may have switched servers through the menu; the domain is static in the app.
        ApiConstants.Api.updateUrls(server.url());
        FirebaseRemoteConfig.getInstance().setFetchedValue("configs", null);
    }

    /** Lets the main looper run (posted and delayed work included) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what falls due (the app's timers and polls). */
    protected static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Starts the manifest's launcher activity, as the device's launcher does. */
    protected Activity launchApp() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no launcher activity in the manifest", info);
        Class<? extends Activity> launcher =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Waits for the activity that {@code from} starts, checks its class and brings it up. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName(), () ->
                (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** An active account on the server, stored as the signed-in user as the app stores it. */
    protected User signIn(String username, String password, long expirationDate) {
        long id = server.addAccount(username, password, "active", expirationDate);
        User user = new User(username, password);
        user.setId(id);
        new BaseRepository().saveUser(context, user);
        return user;
    }
}
