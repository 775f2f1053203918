/*
 * Maps each content kind to its text value, for example Live to liveStream.
 */
package com.dallerix.tv.models;

public enum ContentType {
    VOD("vod"),
    Series("series"),
    Live("liveStream"),
    Radio("radio");

    public final String value;

    ContentType(String value){
        this.value = value;
    }
}
