/*
 * Holds no Context, so callers pass one to each inherited method.
 */
package com.dallerix.tv.repositories;

public class EventRepository extends BaseRepository {

    public EventRepository() {
    }
}
