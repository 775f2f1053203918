package com.dallerix.tv.utils;

public class AppConstants {

    /**
     * Folders of the update APKs per flavour; ApiConstants.Api.updateUrls rebuilds them with the
     * domain.
     */
    public static class UpdatePath {
        /**
         * These start values are replaced each time updateUrls runs, including during
         * ApiConstants.Api's own setup.
         */
        public static String GoogleTV = ApiConstants.Api.domain + "/apk/GoogleTV/";
        public static String TVBox = ApiConstants.Api.domain + "/apk/TVBox/";
        public static String FireTV = ApiConstants.Api.domain + "/apk/FireTV/";
    }
}
