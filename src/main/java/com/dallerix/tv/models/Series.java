/*
 * Holds one series as a tree: the series record lists Season objects, and each season lists
 * Episode objects with their formats, subtitle files and durations. The fields are public and the
 * getters return them as they are, lists included, so changes made through a returned list change
 * the series itself. Season and Episode are static nested classes. SubtitleFile is an inner class
 * and is also used by VOD.
 */
package com.dallerix.tv.models;

import java.util.ArrayList;

public class Series {
    public int id;
    public ArrayList<Season> seasons;
    public String title;
    public String createdAt;
    public String poster;
    public String overview;
    public String sampleBackdrop;
    public ArrayList<String> cast;
    public ArrayList<String> genre;
    public String releaseDate;
    public String rating;
    public String episodeRunTime;
    public String youtubeTrailer;
    public String director;
    /**
     * Integer category ids; this class never turns them into names.
     */
    public ArrayList<Integer> categories;

    public int getId() {
        return id;
    }

    public ArrayList<Season> getSeasons() {
        return seasons;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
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

    public String getCreatedAt() {
        return createdAt;
    }

    public String getRating() {
        return rating;
    }

    public String getSampleBackdrop() {
        return sampleBackdrop;
    }

    public String getYoutubeTrailer() {
        return youtubeTrailer;
    }

    public String getEpisodeRunTime() {
        return episodeRunTime;
    }

    public ArrayList<Integer> getCategories() {
        return categories;
    }

    public static class Season {
        public int index;
        /**
         * A String, while Series.id is an int and Episode.id is a long.
         */
        public String id;
        public String title;
        public String releaseDate;
        public String overview;
        /**
         * Stored apart from episodes, so nothing here keeps it equal to episodes.size().
         */
        public int episodesNumber;
        public String poster;
        public ArrayList<Episode> episodes;

        public int getIndex() {
            return index;
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<Episode> getEpisodes() {
            return episodes;
        }
    }

    public static class Episode {
        public int index;
        public long id;
        public String title;
        public String overview;
        public String poster;
        public ArrayList<String> availableFormats;
        public ArrayList<SubtitleFile> subtitleFiles;
        public String duration;
        /**
         * Starts at 0 and sits apart from the duration text; neither is derived from the other
         * here.
         */
        public long durationSecs = 0;
        public String rating;
        public String tmdbId;
        public String releasedate;
        public int bitRate;
        public String added;

        public int getIndex() {
            return index;
        }

        public long getId() {
            return id;
        }

        public String getTmdbId() {
            return tmdbId;
        }

        public String getTitle() {
            return title;
        }

        public String getOverview() {
            return overview;
        }

        public String getPoster() {
            return poster;
        }

        public ArrayList<String> getAvailableFormats() {
            return availableFormats;
        }

        public ArrayList<SubtitleFile> getSubtitleFiles() {
            return subtitleFiles;
        }

        public String getDuration() {
            return duration;
        }

        public long getDurationSecs() {
            return durationSecs;
        }
    }

    /**
     * Inner, not static, so each instance needs an enclosing Series, for example series.new
     * SubtitleFile().
     */
    public class SubtitleFile {
        public String language;
        public String url;
    }
}
