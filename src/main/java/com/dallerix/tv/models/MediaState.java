package com.dallerix.tv.models;

/**
 * Saved playback state of one item. position is in milliseconds.
 */
public class MediaState {
    /**
     * Set only in the constructor; there is no setter.
     */
    private long position;

    public MediaState(long position) {
        this.position = position;
    }

    public long getPosition() {
        return position;
    }
}
