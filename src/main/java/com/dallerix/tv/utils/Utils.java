/*
 * Gathers helpers used across the app. These cover device identity (an interface MAC or an id
 * derived from a fingerprint), applying a saved server at start-up, network checks, QR rendering,
 * date and day arithmetic on unix seconds, and cleaning the "dubbed" tag from titles. They also
 * cover Persian digits and editing a User's in-memory favorite lists. ready rewrites the
 * ApiConstants endpoints, so it must run before requests are built for the chosen server to apply.
 */
package com.dallerix.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.ImageView;

import com.dallerix.tv.models.ContentType;
import com.dallerix.tv.models.FavoriteType;
import com.dallerix.tv.models.User;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Word boundaries and case-insensitive matching mean "Dubbed" and "DUBBED" match but
     * "undubbed" does not.
     */
    private static final Pattern DUBBED = Pattern.compile("\\bdubbed\\b", Pattern.CASE_INSENSITIVE);

    /**
     * Applies the server chosen on the menu page, if one was saved.
     */
    public static void ready(Activity activity) {
        // Uses the same "app_prefs" file as BaseRepository; an empty result means no server was
        // chosen, so the default endpoints stay.
        String domain = activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                .getString("selected_domain", "");
        if (!domain.isEmpty()) {
            ApiConstants.Api.updateUrls(domain);
        }
    }

    public static String appVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name leaves getUserAgent with nothing after the slash rather than failing.
            return "";
        }
    }

    public static String getUserAgent(Context context) {
        // Gives, for example, "<package>/<versionName> (Linux; Android <release>; <model>)".
        return context.getPackageName() + "/" + appVersionName(context)
                + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // There is no active network when the result is null, and a network that exists but is not
        // yet connected also counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The MAC of the first Ethernet or Wi-Fi interface, or "02:00:00:00:00:00" when it cannot be
     * read.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = networkInterface.getName();
                byte[] mac = networkInterface.getHardwareAddress();
                // Only eth0 and wlan0 with a 6-byte address qualify; the first one in enumeration
                // order wins.
                if ((name.equals("eth0") || name.equals("wlan0")) && mac != null && mac.length == 6) {
                    StringBuilder builder = new StringBuilder();
                    for (byte b : mac) {
                        if (builder.length() > 0) builder.append(':');
                        // %02X on a byte prints its unsigned value, so byte -1 becomes "FF", and
                        // zero-padding keeps two digits per pair.
                        builder.append(String.format("%02X", b));
                    }
                    return builder.toString();
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces falls through to the placeholder below.
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Turns a fingerprint id into the MAC-like form used for device ids: its first 12 hex digits,
     * upper case, in pairs.
     */
    public static String convertDeviceID(String deviceId) {
        // Non-hex characters are stripped, the rest is padded with zeros, and the first 12 digits
        // are kept: "a1-b2-c3" becomes "A1B2C3000000" and then "A1:B2:C3:00:00:00"; longer ids are
        // cut off.
        String hex = (deviceId.replaceAll("[^0-9A-Fa-f]", "") + "000000000000").substring(0, 12).toUpperCase(Locale.ROOT);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) builder.append(':');
            builder.append(hex, i, i + 2);
        }
        return builder.toString();
    }

    public static String generateTrackId() {
        return UUID.randomUUID().toString();
    }

    public static void generateQRCode(String text, ImageView imageView) {
        // A 512x512 bitmap in which each matrix cell becomes a black or white pixel.
        int size = 512;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major indexing (y * size + x) matches the pixel layout createBitmap
                    // expects.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // On an encoding error the ImageView keeps its previous image.
            e.printStackTrace();
        }
    }

    /**
     * unix seconds as yyyy/MM/dd.
     */
    public static String timestampToString(long timestamp) {
        // Seconds are multiplied to milliseconds; Locale.US keeps Latin digits, and the date uses
        // the device time zone, so 0 gives "1970/01/01" only in UTC and later zones.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(timestamp * 1000));
    }

    /**
     * Days from now until the given unix seconds, a started day counting as one; zero or less once
     * it has passed.
     */
    public static long calculateDaysRemaining(long timestamp) {
        // For example, 1.5 days ahead gives ceil(1.5) = 2, while 10 hours past gives ceil(-0.42),
        // which casts to 0.
        return (long) Math.ceil((timestamp * 1000 - System.currentTimeMillis()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    public static boolean isDubbed(String title) {
        return DUBBED.matcher(title).find();
    }

    /**
     * Drops the word "dubbed" with the brackets or dash around it, e.g. "Up (Dubbed)" gives "Up".
     */
    public static String removeDubbed(String title) {
        // Spaces, dashes and colons around the tag are swallowed and replaced by one space: "Up -
        // Dubbed" gives "Up", and "Up (Dubbed) 2" gives "Up 2".
        return title.replaceAll("(?i)[\\s\\-:]*[(\\[]?\\bdubbed\\b[)\\]]?[\\s\\-:]*", " ").trim();
    }

    /**
     * Digits become Persian digits while the app runs in Persian.
     */
    public static String formatNumbers(String text) {
        // Checks the JVM default locale rather than the LocaleHelper locale that
        // BaseRepository.getLanguage reads; null comes back unchanged.
        if (text == null || !Locale.getDefault().getLanguage().equals("fa")) return text;
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            // Maps each ASCII digit to the matching Extended Arabic-Indic digit starting at
            // U+06F0, so '3' becomes U+06F3; other characters are copied unchanged.
            builder.append(c >= '0' && c <= '9' ? (char) ('\u06F0' + (c - '0')) : c);
        }
        return builder.toString();
    }

    /**
     * The year of a date such as "2021-05-03", or "" when there is none.
     */
    public static String getReleaseDate(String date) {
        if (date == null) return "";
        // Takes the first run of four digits anywhere in the text, so "2021-05-03" gives "2021"
        // and text without four digits gives "".
        Matcher matcher = Pattern.compile("\\d{4}").matcher(date);
        return matcher.find() ? matcher.group() : "";
    }

    public static boolean isFavorite(User user, long id, ContentType type) {
        // A type with no list yet counts as not favorite.
        ArrayList<Long> ids = user.getFavorites().get(favoriteKey(type));
        return ids != null && ids.contains(id);
    }

    public static User addUserFavorite(User user, long id, ContentType type) {
        // The list is created on first use and duplicates are skipped; only the User object in
        // memory changes, and BaseRepository.saveUser is what stores it.
        ArrayList<Long> ids = user.getFavorites().computeIfAbsent(favoriteKey(type), key -> new ArrayList<>());
        if (!ids.contains(id)) ids.add(id);
        return user;
    }

    public static User removeUserFavorite(User user, long id, ContentType type) {
        ArrayList<Long> ids = user.getFavorites().get(favoriteKey(type));
        // Long.valueOf forces remove(Object); a plain long would call remove(int index) and remove
        // by position. An id that is not in the list leaves it unchanged.
        if (ids != null) ids.remove(Long.valueOf(id));
        return user;
    }

    private static String favoriteKey(ContentType type) {
        // The ContentType constant name must equal a FavoriteType constant name, or valueOf throws
        // IllegalArgumentException.
        return FavoriteType.valueOf(type.name()).value;
    }
}
