/*
 * Gives a plural text per favorite kind; for example, Live gives liveStreams, not liveStream.
 */
package com.dallerix.tv.models;

public enum FavoriteType {
    VOD("vods"),
    Series("series"),
    Live("liveStreams"),
    Radio("radios");

    public final String value;

    FavoriteType(String value){
        this.value = value;
    }
}
