package com.dallerix.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerix.tv.models.Channel;
import com.dallerix.tv.models.Genre;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.BaseRepository;
import com.dallerix.tv.utils.ApiConstants;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.backend.StubServer;

/**
 * Runs the app under Robolectric against the stub backend, started in-process on a free port. The
 * "api.domain" setting points the app at it before any app class loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * One server for the whole JVM, shared by every test and reset before each one.
     */
    protected static final StubServer server = new StubServer();

    static {
        try {
            // Port 0 lets the system pick a free port.
            server.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The static block runs when the test class loads, before Robolectric creates the
        // application.
        System.setProperty("api.domain", server.url());
    }

    protected Context context;

    @Before
    public void resetBackend() {
        context = RuntimeEnvironment.getApplication();
        // Each test starts from the server's reset state.
        server.reset();
        // A test may have switched servers through the menu; the domain is static in the app.
        ApiConstants.Api.updateUrls(server.url());
        FirebaseRemoteConfig.getInstance().setFetchedValue("configs", null);
    }

    /** Points the app at a port of this machine where nothing listens: its requests fail as with no network. */
    protected static void networkDown() throws IOException {
        // The socket only finds a free loopback port. It closes at the end of the block, leaving
        // nothing listening there.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ApiConstants.Api.updateUrls("http://127.0.0.1:" + socket.getLocalPort());
        }
    }

    /** Lets the main looper run (posted and delayed work included) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Fails after 15 seconds of real time, however far the looper clock has moved.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Each round moves the looper clock 50 ms but sleeps only 10 ms, so delayed work comes
            // due fast while background threads get real time to post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs whatever the last round left due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what falls due (the app's timers and polls). */
    protected static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Waits for the player to be ready and playing, then for its position to move on with the clock. */
    protected static void waitForPlaying(Player player) {
        waitFor("the player ready and playing", player::isPlaying);
        long start = player.getCurrentPosition();
        // With 50 ms clock steps, moving 2000 ms on takes at least 40 rounds.
        waitFor("the position moving on", () -> player.getCurrentPosition() >= start + 2000);
    }

    /** Starts the manifest's launcher activity, as the device's launcher does. */
    protected Activity launchApp() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no launcher activity in the manifest", info);
        Class<? extends Activity> launcher =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume to visible.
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

    /** The fragment of the given class that the manager holds (a page's loading view can share its container). */
    protected static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Selects the card at (row, index) of a leanback rows list, as the D-pad does, and returns its view. */
    protected static View card(RowsSupportFragment rows, int row, int index) {
        // The task selects the card once the row's view holder is bound.
        rows.setSelectedPosition(row, false, new ListRowPresenter.SelectItemViewHolderTask(index));
        RecyclerView.ViewHolder[] card = new RecyclerView.ViewHolder[1];
        // The row holder and card stay null until layout has run, so both are polled.
        waitFor("card " + row + "/" + index, () -> rows.getRowViewHolder(row) != null
                && (card[0] = ((ListRowPresenter.ViewHolder) rows.getRowViewHolder(row)).getGridView()
                .findViewHolderForAdapterPosition(index)) != null);
        return card[0].itemView;
    }

    /** Lets the main looper run for a second of real time, so replies in flight come back. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // Waits on the wall clock while the looper keeps running.
        waitFor("replies in flight", () -> System.currentTimeMillis() > end);
    }

    /** Each row of a leanback rows list as "Header: first title, second title, ...". */
    protected static List<String> rows(ObjectAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.size(); i++) {
            ListRow row = (ListRow) adapter.get(i);
            // A row without a header gives ":". For example, "Movies: Alpha, Beta".
            StringBuilder text = new StringBuilder(row.getHeaderItem() == null ? ":" : row.getHeaderItem().getName() + ":");
            for (int j = 0; j < row.getAdapter().size(); j++) {
                Object item = row.getAdapter().get(j);
                String title = item instanceof Movie ? ((Movie) item).getTitle()
                        : item instanceof Channel ? ((Channel) item).getTitle() : ((Genre) item).getName();
                text.append(j == 0 ? " " : ", ").append(title);
            }
            rows.add(text.toString());
        }
        return rows;
    }

    /** The text of the QR code an image view shows, read as the exact code image it is. */
    protected static String scanQr(ImageView qr) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // PURE_BARCODE reads the bitmap as the bare code, with no searching for it in a larger
        // picture.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** An active account on the server, stored as the signed-in user as the app stores it. */
    protected User signIn(String username, String password, long expirationDate) {
        // Start passes the expiry in seconds since the epoch.
        long id = server.addAccount(username, password, "active", expirationDate);
        User user = new User(username, password);
        user.setId(id);
        // Only stored on the device. The login page is not used.
        new BaseRepository().saveUser(context, user);
        return user;
    }
}
