/*
 * Holds the app's settings in three groups. Permissions is a set of feature switches that all
 * default to true. App holds test, demo and debug flags plus their version numbers, defaulting to
 * false and 0. Admin holds admin and demo account strings. Config creates one of each when it is
 * built, and setters can swap whole groups. Permissions is a static nested class, while App and
 * Admin are inner classes, so creating those outside Config needs an enclosing instance.
 */
package com.dallerix.tv.models;

public class Config {
    /**
     * setPermissions accepts null, after which getPermissions returns null.
     */
    public Permissions permissions = new Permissions();
    public App app = new App();
    public Admin admin = new Admin();

    public Permissions getPermissions() {
        return permissions;
    }

    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }

    /**
     * Every switch starts true, so a feature stays enabled unless its flag is set false; callers
     * read the flags through the allow methods.
     */
    public static class Permissions {
        public boolean routing = true;
        public boolean login = true;
        public boolean register = true;
        public boolean activate = true;
        public boolean search = true;
        public boolean dashboard = true;
        public boolean series = true;
        public boolean movies = true;
        public boolean live = true;
        public boolean radio = true;
        public boolean favorite = true;
        public boolean request = true;
        public boolean setting = true;
        /**
         * Unlike the other flags it has no setter, so it changes only through the public field.
         */
        public boolean splash = true;

        public boolean allowRouting() {
            return routing;
        }

        public void setRouting(boolean routing) {
            this.routing = routing;
        }

        public boolean allowLogin() {
            return login;
        }

        public void setLogin(boolean login) {
            this.login = login;
        }

        public boolean allowRegister() {
            return register;
        }

        public void setRegister(boolean register) {
            this.register = register;
        }

        public boolean allowActivate() {
            return activate;
        }

        public void setActivate(boolean activate) {
            this.activate = activate;
        }

        public boolean allowSearch() {
            return search;
        }

        public void setSearch(boolean search) {
            this.search = search;
        }

        public boolean allowDashboard() {
            return dashboard;
        }

        public void setDashboard(boolean dashboard) {
            this.dashboard = dashboard;
        }

        public boolean allowSeries() {
            return series;
        }

        public void setSeries(boolean series) {
            this.series = series;
        }

        public boolean allowMovies() {
            return movies;
        }

        public void setMovies(boolean movies) {
            this.movies = movies;
        }

        public boolean allowLive() {
            return live;
        }

        public void setLive(boolean live) {
            this.live = live;
        }

        public boolean allowRadio() {
            return radio;
        }

        public void setRadio(boolean radio) {
            this.radio = radio;
        }

        public boolean allowFavorite() {
            return favorite;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public boolean allowRequest() {
            return request;
        }

        public void setRequest(boolean request) {
            this.request = request;
        }

        public boolean allowSetting() {
            return setting;
        }

        public void setSetting(boolean setting) {
            this.setting = setting;
        }

        public boolean allowSplash() {
            return splash;
        }
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public Admin getAdmin() {
        return admin;
    }

    public void setAdmin(Admin admin) {
        this.admin = admin;
    }

    /**
     * Needs an enclosing Config to construct, for example config.new App().
     */
    public class App {
        public boolean test = false;
        public boolean demo = false;
        public boolean debug = false;
        /**
         * The version numbers are stored apart from the test and demo flags, and nothing here ties
         * one to the other.
         */
        public int testVersion = 0;
        public int demoVersion = 0;

        public boolean isTest() {
            return test;
        }

        public void setTest(boolean test) {
            this.test = test;
        }

        public boolean isDemo() {
            return demo;
        }

        public void setDemo(boolean demo) {
            this.demo = demo;
        }

        public boolean isDebug() {
            return debug;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public int getTestVersion() {
            return testVersion;
        }

        public void setTestVersion(int testVersion) {
            this.testVersion = testVersion;
        }

        public int getDemoVersion() {
            return demoVersion;
        }

        public void setDemoVersion(int demoVersion) {
            this.demoVersion = demoVersion;
        }
    }

    /**
     * Exposes getters only; the fields are public, so they are assigned directly, and each starts
     * as an empty string.
     */
    public class Admin {
        public String adminUsername = "";
        public String adminPassword = "";
        public String adminMac = "";
        public String demoUsername = "";
        public String demoPassword = "";

        public String getAdminUsername() {
            return adminUsername;
        }

        public String getAdminPassword() {
            return adminPassword;
        }

        public String getAdminMac() {
            return adminMac;
        }

        public String getDemoUsername() {
            return demoUsername;
        }

        public String getDemoPassword() {
            return demoPassword;
        }
    }
}
