package com.dallerix.tv.models;

import java.util.ArrayList;

/**
 * A radio station. index and row are set locally by the list that shows it.
 */
public class Radio {
    private long id;
    private String title;
    private String icon;
    private ArrayList<String> availableFormats;
    /**
     * index and row are positions assigned by the list that shows the station; both stay zero
     * until that list sets them.
     */
    private int index;
    private int row;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public ArrayList<String> getAvailableFormats() {
        return availableFormats;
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
