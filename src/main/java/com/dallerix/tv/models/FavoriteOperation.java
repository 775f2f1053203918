/*
 * Maps the two favorite actions to their text values, set and remove.
 */
package com.dallerix.tv.models;

public enum FavoriteOperation {
    Set("set"),
    Remove("remove");

    public final String value;

    FavoriteOperation(String value){
        this.value = value;
    }
}
