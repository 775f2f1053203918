package com.dallerix.tv.models;

/**
 * Built locally (ConstantData). code is the value the server filters on; color is an ARGB value,
 * not a resource id.
 */
public class Genre {
    private String name;
    /**
     * name, code and color are fixed in the constructor; there are no setters for them.
     */
    private String code;
    private int color;
    /**
     * index and row are not set here; they stay 0 until the list that shows the genre sets them.
     */
    private int index;
    private int row;

    public Genre(String name, String code, int color) {
        this.name = name;
        this.code = code;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getColor() {
        return color;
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
