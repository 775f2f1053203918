/*
 * One item type covers movies, series and search results. Four constructors copy fields from a
 * Series, a VOD, a Tmdb result or explicit values, and each one fixes type. Each of these
 * constructors sets the card image through setCardImageUrl. The list fields start as empty lists
 * and are only replaced by non-null sources.
 */
package com.dallerix.tv.models;

import java.util.ArrayList;

/**
 * The item shown by every card row and the details screen. It is passed between screens as JSON,
 * so it holds only plain values. cast, genre and cardImageUrl are never null.
 */
public class Movie {
    private long id;
    private String title;
    private String description;
    private String studio;
    private String backgroundImageUrl;
    /**
     * Starts as an empty string, so the no-argument constructor also keeps cardImageUrl non-null.
     */
    private String cardImageUrl = "";
    private String videoUrl;
    private String youtubeTrailer;
    private String tmdbId;
    private ArrayList<String> genre = new ArrayList<>();
    private ArrayList<String> cast = new ArrayList<>();
    private String director;
    private String rating;
    private String releaseDate;
    private String duration;
    /**
     * Stays 0 unless the VOD constructor or setDurationSecs sets it; Series and Tmdb items keep 0.
     */
    private long durationSecs = 0;
    private ContentType type;
    private Category category;
    private boolean hasSubtitle = false;
    private int seasonIndex = 0;
    private int index;
    private int row;

    public Movie() {

    }

    /**
     * type becomes Series. tmdbId, duration, studio and videoUrl are left null, and durationSecs
     * stays 0.
     */
    public Movie(Series series) {
        this.id = series.getId();
        this.title = series.getTitle();
        this.description = series.getOverview();
        this.backgroundImageUrl = series.getSampleBackdrop();
        setCardImageUrl(series.getPoster());
        this.youtubeTrailer = series.getYoutubeTrailer();
        // The guard keeps the initial empty list when the series has no genre. A non-null list is
        // stored as returned, not copied here.
        if (series.getGenre() != null) this.genre = series.getGenre();
        if (series.getCast() != null) this.cast = series.getCast();
        this.director = series.getDirector();
        this.rating = series.getRating();
        this.releaseDate = series.getReleaseDate();
        this.type = ContentType.Series;
    }

    public Movie(VOD vod) {
        this.id = vod.getId();
        this.title = vod.getTitle();
        this.description = vod.getOverview();
        this.backgroundImageUrl = vod.getSampleBackdrop();
        setCardImageUrl(vod.getPoster());
        this.youtubeTrailer = vod.getYoutubeTrailer();
        // Unlike the Series path, a VOD supplies tmdbId and both duration fields.
        this.tmdbId = vod.getTmdbId();
        if (vod.getGenre() != null) this.genre = vod.getGenre();
        if (vod.getCast() != null) this.cast = vod.getCast();
        this.director = vod.getDirector();
        this.rating = vod.getRating();
        this.releaseDate = vod.getReleaseDate();
        this.duration = vod.getDuration();
        this.durationSecs = vod.getDurationSeconds();
        this.type = ContentType.VOD;
    }

    /**
     * A search result of the request service. Image paths are kept as given.
     */
    public Movie(Tmdb tmdb, ContentType type) {
        this.id = tmdb.id;
        this.title = tmdb.title;
        this.description = tmdb.overview;
        this.backgroundImageUrl = tmdb.backdrop_path;
        setCardImageUrl(tmdb.poster_path);
        // String.valueOf never returns null, so on this path rating is always a string. The Series
        // and VOD paths copy the source value unchanged.
        this.rating = String.valueOf(tmdb.vote_average);
        this.releaseDate = tmdb.release_date;
        this.type = type;
    }

    /**
     * Explicit constructor: genre and cast stay empty lists, durationSecs stays 0, and a null
     * cardImageUrl is stored as an empty string.
     */
    public Movie(long id, String title, String description, String backgroundImageUrl, String cardImageUrl, String tmdbId, String videoUrl, ContentType type) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.backgroundImageUrl = backgroundImageUrl;
        setCardImageUrl(cardImageUrl);
        this.tmdbId = tmdbId;
        this.videoUrl = videoUrl;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getStudio() {
        return studio;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        // Maps null to an empty string; for example, setCardImageUrl(null) makes getCardImageUrl()
        // return "". Assigning the field directly anywhere else would bypass this.
        this.cardImageUrl = cardImageUrl == null ? "" : cardImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getYoutubeTrailer() {
        return youtubeTrailer;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this Movie.
     */
    public ArrayList<String> getGenre() {
        return genre;
    }

    public ArrayList<String> getCast() {
        return cast;
    }

    public String getDirector() {
        return director;
    }

    public String getRating() {
        return rating;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getDuration() {
        return duration;
    }

    public long getDurationSecs() {
        return durationSecs;
    }

    public void setDurationSecs(long durationSecs) {
        this.durationSecs = durationSecs;
    }

    public ContentType getType() {
        return type;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setHasSubtitle(boolean hasSubtitle) {
        this.hasSubtitle = hasSubtitle;
    }

    public void setSeasonIndex(int seasonIndex) {
        this.seasonIndex = seasonIndex;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * index and row both default to 0 and change only through their setters.
     */
    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }
}
