/*
 * Walks the app for up to 120 steps. Each step moves the main looper's clock 500 ms and sleeps 50
 * ms of real time, so replies from the stub server can arrive. A screen line (the activity name
 * plus its visible texts and any open dialogs) is printed only when it differs from the previous
 * one. Every activity the watched one starts is built and becomes the one watched, the login is
 * typed at most once, and the run stops at MainActivity after step 40.
 */
package com.dallerix.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): the host's part only. With the stub backend up, it launches the manifest's
 * launcher activity, lets the main looper run and prints each screen the app reaches with its
 * texts. With -Dlogin=user:pass the account is added to the stub server and typed in on the
 * login page, as a user would. Not part of the test run (surefire excludes it).
 */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        String login = System.getProperty("login", "");
        if (login.contains(":")) {
            // The split keeps everything after the first colon as the password, so "user:pa:ss"
            // gives the user "user" and the password "pa:ss".
            String[] parts = login.split(":", 2);
            // The expiry is in seconds: now plus 30 × 24 × 3600 = 2,592,000 s, which is thirty
            // days.
            server.addAccount(parts[0], parts[1], "active",
                    System.currentTimeMillis() / 1000 + 30L * 24 * 3600);
        }
        System.out.println("Stub server at " + server.url());
        Activity activity = launchApp();
        String shown = "";
        boolean typed = false;
        for (int step = 0; step < 120; step++) {
            advance(Duration.ofMillis(500));
            Thread.sleep(50);
            String screen = activity.getClass().getSimpleName() + ": " + texts(activity);
            if (!screen.equals(shown)) {
                System.out.println("== " + screen);
                shown = screen;
            }
            // getNextStartedActivity takes the intent off the shadow's queue, so each start is
            // followed once; the previous activity is left as it is.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> target = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                activity = Robolectric.buildActivity(target, next).setup().get();
                // Skips the typing and the stop check for this step; the new activity is first
                // inspected on the next step.
                continue;
            }
            // typeLogin returns false until the menu's login entry is shown, so it is retried
            // every step until one attempt succeeds.
            if (!typed && login.contains(":") && typeLogin(activity, login.split(":", 2))) {
                typed = true;
            }
            // Step 41 is the first step that can stop, after 42 advances, which is about 21 s of
            // looper time for the main screen to load and be printed.
            if (activity.getClass().getSimpleName().equals("MainActivity") && step > 40) {
                break;
            }
        }
    }

    /** On the auth screen: opens the login page from the menu and types the account in. */
    private boolean typeLogin(Activity activity, String[] account) {
        // R.id.login names both the menu entry and the login page's button. activity.findViewById
        // returns the first match in the tree, so the page's button is looked up inside its own
        // fragment's view.
        View menuLogin = activity.findViewById(R.id.login);
        if (menuLogin == null || !menuLogin.isShown()) {
            return false;
        }
        menuLogin.performClick();
        advance(Duration.ofMillis(500));
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getView() != null
                    && fragment.getView().findViewById(R.id.username) != null) {
                View page = fragment.getView();
                ((EditText) page.findViewById(R.id.username)).setText(account[0]);
                ((EditText) page.findViewById(R.id.password)).setText(account[1]);
                System.out.println("   (typed " + account[0] + " and the password, pressed Log in)");
                page.findViewById(R.id.login).performClick();
                return true;
            }
        }
        return false;
    }

    private static String texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        if (activity instanceof FragmentActivity) {
            dialogs(((FragmentActivity) activity).getSupportFragmentManager(), out);
        }
        return String.join(" | ", out);
    }

    /**
     * Recurses into child fragment managers, so dialogs opened by nested fragments are printed
     * too.
     */
    private static void dialogs(FragmentManager fm, List<String> out) {
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                out.add("[dialog]");
                collect(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), out);
            }
            if (fragment.isAdded()) {
                dialogs(fragment.getChildFragmentManager(), out);
            }
        }
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty edit text reports its hint instead; the hint may be null, hence the null
            // check below.
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
                out.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
