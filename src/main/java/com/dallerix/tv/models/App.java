/*
 * Plain holder for one launchable app: its title, icon drawable, a banner flag and the launch
 * Intent, plus the position fields index and row.
 */
package com.dallerix.tv.models;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An installed app shown on the apps page. Built locally, never turned into JSON.
 */
public class App {
    private String title;
    private Drawable icon;
    /**
     * banner starts true, so an app counts as having a banner until setBanner(false) is called.
     */
    private boolean banner = true;
    private Intent intent;
    private int index;
    private int row;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isBanner() {
        return banner;
    }

    public void setBanner(boolean banner) {
        this.banner = banner;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * Builds a fresh ACTION_MAIN intent in CATEGORY_LAUNCHER on each call, replacing any previous
     * one. setFlags overwrites flags rather than adding to them, so launchFlags is the full flag
     * set.
     */
    public void setIntent(ComponentName componentName, int launchFlags) {
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        intent.setFlags(launchFlags);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRow(int row) {
        this.row = row;
    }
}
