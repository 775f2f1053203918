/*
 * Checks small app rules through the static helpers and one repository, with no screen flow
 * involved: favourites kept per content type, how days left before expiry are counted, a saved
 * server domain applied when the app starts, and config parsing that falls back to defaults. Each
 * test builds its own input. The server test writes the preference before building SplashActivity,
 * so the URL checks read the values that the splash start produced.
 */
package com.dallerix.tv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallerix.tv.AppTestBase;
import com.dallerix.tv.models.Config;
import com.dallerix.tv.models.ContentType;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.SplashRepository;
import com.dallerix.tv.views.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules the jobs rest on: favourites, the expiry edge, server switching, config parsing. */
public class RulesTest extends AppTestBase {

    @Test
    public void favouritesAreKeptPerContentType() {
        User user = new User("u", "p");
        Utils.addUserFavorite(user, 7, ContentType.Live);
        // The second add of the same id is a duplicate. One remove later is enough to clear it, so
        // a repeated add must not leave two entries behind.
        Utils.addUserFavorite(user, 7, ContentType.Live);
        assertTrue(Utils.isFavorite(user, 7, ContentType.Live));
        // Id 7 is a favourite only for Live. The same id under VOD or Series is kept apart.
        assertFalse(Utils.isFavorite(user, 7, ContentType.VOD));
        assertFalse(Utils.isFavorite(user, 7, ContentType.Series));
        Utils.removeUserFavorite(user, 7, ContentType.Live);
        assertFalse(Utils.isFavorite(user, 7, ContentType.Live));
        // Removing an id that was never added, under another type, must simply do nothing and must
        // not throw.
        Utils.removeUserFavorite(user, 8, ContentType.Radio);
    }

    @Test
    public void daysRemainingCountsAStartedDayAndTheWarningEdge() {
        // Expiry values are counted in epoch seconds, so the current time in milliseconds is
        // divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        // A started day counts as a whole day. Three days less a minute gives 3, and three days
        // plus a minute gives 4.
        assertEquals(3, Utils.calculateDaysRemaining(now + 3 * 86400 - 60));
        assertEquals(4, Utils.calculateDaysRemaining(now + 3 * 86400 + 60));
        // Only the sign is pinned for a date already past: a day ago yields zero or less.
        assertTrue(Utils.calculateDaysRemaining(now - 86400) <= 0);
    }

    @Test
    public void savedServerIsAppliedAtStartToEveryUrl() {
        // The app reads "selected_domain" from "app_prefs". commit writes it synchronously, so the
        // value is stored before the splash screen starts.
        context.getSharedPreferences("app_prefs", 0).edit().putString("selected_domain", "http://other.example").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        User user = new User("u", "p");
        user.setId(5);
        assertEquals("http://other.example/api/account/get-info", ApiConstants.Api.get_account_info);
        // Every URL family built after the start uses the saved domain: API, live, video, purchase
        // and the update path.
        assertEquals("http://other.example/liveStream/u/p/12.m3u8", ApiConstants.generateLiveUrl(user, ContentType.Live, 12, "m3u8"));
        assertEquals("http://other.example/vod/u/p/3.mp4", ApiConstants.generateVideoUrl(user, ContentType.VOD, 3, "mp4"));
        assertEquals("http://other.example/purchase?userId=5&trackId=t", ApiConstants.generatePurchaseUrl(user, "t"));
        assertEquals("http://other.example/apk/GoogleTV/", AppConstants.UpdatePath.GoogleTV);
    }

    @Test
    public void configWithMissingSectionsKeepsTheDefaults() {
        SplashRepository repository = new SplashRepository(context);
        // Only permissions.login is present; every other section is missing.
        repository.saveConfig(context, "{\"permissions\":{\"login\":false}}");
        Config config = repository.getConfig();
        assertFalse(config.getPermissions().allowLogin());
        // Missing keys keep their defaults: the splash stays allowed and the demo username is
        // empty.
        assertTrue(config.getPermissions().allowSplash());
        assertEquals("", config.getAdmin().getDemoUsername());
        // An empty or unparseable config replaces the earlier saved one with the defaults rather
        // than keeping login false.
        repository.saveConfig(context, "");
        assertTrue(repository.getConfig().getPermissions().allowLogin());
        repository.saveConfig(context, "not json");
        assertTrue(repository.getConfig().getPermissions().allowLogin());
    }
}
