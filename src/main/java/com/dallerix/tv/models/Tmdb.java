package com.dallerix.tv.models;

/**
 * A search result of the request service, filled field by field.
 */
public class Tmdb {
    public int id;
    public String title;
    public String overview;
    public String poster_path;
    public String backdrop_path;
    public double vote_average;
    /**
     * Kept as the service sends it; Utils.getReleaseDate takes its first four digits as the year.
     */
    public String release_date;
}
