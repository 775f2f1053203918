/*
 * Holds the server endpoints as mutable static strings derived from one domain, and builds the
 * stream, purchase and register URLs from the current domain. Loading Api runs updateUrls once
 * with the "api.domain" system property or the built-in default. Utils.ready may call it again
 * with a saved server, which rewrites every endpoint and the AppConstants.UpdatePath folders. A
 * string copied from an endpoint before that keeps the old server.
 */
package com.dallerix.tv.utils;

import android.content.ContentValues;
import android.net.Uri;

import com.dallerix.tv.models.ContentType;
import com.dallerix.tv.models.User;

public class ApiConstants {

    /**
     * Every endpoint is built from domain. The start value comes from the system property
     * "api.domain"; updateUrls switches to another server.
     */
    public static class Api {
        /**
         * The generate methods read this field at call time, so they always follow the latest
         * updateUrls call.
         */
        public static String domain;

        public static String authentication;
        public static String get_account_info;
        public static String activate_account;
        public static String update_account;
        public static String check_register_status;
        public static String get_purchase_status;
        public static String get_info;
        public static String get_latest_events;
        public static String get_series;
        public static String get_vods;
        public static String get_lives;
        public static String get_series_categories;
        public static String get_vods_categories;
        public static String get_live_categories;
        public static String get_radio_categories;
        public static String get_radios;
        public static String get_series_info;
        public static String get_vod_info;
        public static String set_to_favorite;
        public static String get_tmdb_series;
        public static String get_tmdb_vods;
        public static String get_requests_status;
        public static String send_claim;

        static {
            // Runs once, when Api is first used; the built-in default applies only when the system
            // property is absent.
            updateUrls(System.getProperty("api.domain", "http://portal.iptv-service.example:3000"));
        }

        public static void updateUrls(String domain) {
            Api.domain = domain;
            authentication = domain + "/api/account/login";
            get_account_info = domain + "/api/account/get-info";
            activate_account = domain + "/api/account/activate";
            update_account = domain + "/api/account/update";
            check_register_status = domain + "/api/account/register-status";
            get_purchase_status = domain + "/api/account/purchase-status";
            get_info = domain + "/api/app/info";
            get_latest_events = domain + "/api/events/latest";
            get_series = domain + "/api/series";
            get_vods = domain + "/api/vods";
            get_lives = domain + "/api/lives";
            get_series_categories = domain + "/api/series/categories";
            get_vods_categories = domain + "/api/vods/categories";
            get_live_categories = domain + "/api/lives/categories";
            get_radio_categories = domain + "/api/radios/categories";
            get_radios = domain + "/api/radios";
            get_series_info = domain + "/api/series/info";
            get_vod_info = domain + "/api/vods/info";
            set_to_favorite = domain + "/api/account/favorites";
            get_tmdb_series = domain + "/api/tmdb/series";
            get_tmdb_vods = domain + "/api/tmdb/vods";
            get_requests_status = domain + "/api/requests/status";
            send_claim = domain + "/api/requests";

            // These run after Api.domain is assigned, so if this access triggers UpdatePath's own
            // initialisers, they already see the new domain and both orders end with the same
            // values.
            AppConstants.UpdatePath.GoogleTV = domain + "/apk/GoogleTV/";
            AppConstants.UpdatePath.TVBox = domain + "/apk/TVBox/";
            AppConstants.UpdatePath.FireTV = domain + "/apk/FireTV/";
        }
    }

    /**
     * A new ContentValues on each call, so a caller may add headers without affecting other
     * requests.
     */
    public static ContentValues getHeader() {
        ContentValues headers = new ContentValues();
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * Live streams use exactly the same URL form as videos.
     */
    public static String generateLiveUrl(User user, ContentType type, long id, String format) {
        return generateVideoUrl(user, type, id, format);
    }

    public static String generateVideoUrl(User user, ContentType type, long id, String format) {
        // Username and password are percent-encoded path segments: user "a b", password "p/1", id
        // 42 and format "mp4" give domain/<type value>/a%20b/p%2F1/42.mp4.
        return Api.domain + "/" + type.value + "/" + Uri.encode(user.getUsername()) + "/" + Uri.encode(user.getPassword()) + "/" + id + "." + format;
    }

    public static String generatePurchaseUrl(User user, String trackId) {
        // trackId is appended without encoding; the UUIDs from Utils.generateTrackId contain only
        // hex digits and dashes, so they need none.
        return Api.domain + "/purchase?userId=" + user.getId() + "&trackId=" + trackId;
    }

    public static String generateRegisterUrl(String trackId) {
        return Api.domain + "/register?trackId=" + trackId;
    }
}
