/*
 * Holds one on-demand title: display text, cast, genres, category ids, available formats, subtitle
 * files and version data. Everything is a public field, with getters that return the fields as
 * they are. Subtitle entries reuse Series.SubtitleFile, and the duration comes both as text and as
 * a count of seconds.
 */
package com.dallerix.tv.models;

import java.util.ArrayList;

public class VOD {
    public int index;
    public String title;
    public int id;
    public String tmdbId;
    public String youtubeTrailer;
    public String poster;
    public String sampleBackdrop;
    public String overview;
    public ArrayList<String> cast;
    public String director;
    public ArrayList<String> genre;
    public String releaseDate;
    public String duration;
    /**
     * Defaults to 0 and is not computed from duration; the two are set independently.
     */
    public long durationSeconds = 0;
    public String rating;
    public String lastPublishString;
    public boolean isAdult;
    /**
     * Integer category ids, in the same form as Series.categories.
     */
    public ArrayList<Integer> categories;
    public ArrayList<String> availableFormats;
    public ArrayList<Series.SubtitleFile> subtitleFiles;
    /**
     * A plain count; nothing here keeps it equal to otherVersions.size(), whose entries are
     * untyped Objects.
     */
    public int versions;
    public ArrayList<Object> otherVersions;

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public String getTmdbId() {
        return tmdbId;
    }

    public String getYoutubeTrailer() {
        return youtubeTrailer;
    }

    public String getPoster() {
        return poster;
    }

    public String getSampleBackdrop() {
        return sampleBackdrop;
    }

    public String getOverview() {
        return overview;
    }

    public ArrayList<String> getCast() {
        return cast;
    }

    public String getDirector() {
        return director;
    }

    public ArrayList<String> getGenre() {
        return genre;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getDuration() {
        return duration;
    }

    public long getDurationSeconds() {
        return durationSeconds;
    }

    public String getRating() {
        return rating;
    }

    public String getLastPublishString() {
        return lastPublishString;
    }

    /**
     * Returns false when the flag was never set.
     */
    public boolean isAdult() {
        return isAdult;
    }

    public ArrayList<Integer> getCategories() {
        return categories;
    }

    public ArrayList<String> getAvailableFormats() {
        return availableFormats;
    }

    /**
     * Returns the list itself; its elements are Series.SubtitleFile, which needs a Series instance
     * to construct.
     */
    public ArrayList<Series.SubtitleFile> getSubtitleFiles() {
        return subtitleFiles;
    }

    public int getVersions() {
        return versions;
    }

    public ArrayList<Object> getOtherVersions() {
        return otherVersions;
    }


}
