/*
 * Category value with a numeric id and a name, both read-only here.
 */
package com.dallerix.tv.models;

public class Category {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
