/*
 * Holds one subtitle entry as an id, a type and an Attributes record. Its snake_case fields carry
 * the language, release, counts, ratings, file entries, uploader, feature details and related
 * links. All nested classes are inner, not static, so each needs an enclosing OpenSubtitle
 * instance. The few getters return the fields exactly as stored.
 */
package com.dallerix.tv.models;

import java.util.ArrayList;
import java.util.Date;

public class OpenSubtitle {
    public String id;
    public String type;
    public Attributes attributes;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public class Attributes {
        public String subtitle_id;
        public String language;
        public boolean ai_translated;
        public boolean machine_translated;
        /**
         * A java.util.Date; primitive fields such as download_count stay 0 or false when never
         * assigned.
         */
        public Date upload_date;
        public String release;
        public int download_count;
        public boolean hearing_impaired;
        public boolean hd;
        public double fps;
        public int votes;
        public String comments;
        public double ratings;
        public boolean from_trusted;
        public int new_download_count;
        public int nb_cd;
        /**
         * This File is the nested OpenSubtitle.File, not java.io.File, because the nested name
         * shadows it inside this class.
         */
        public ArrayList<File> files;
        public String slug;
        public Uploader uploader;
        public FeatureDetails feature_details;
        public String url;
        public ArrayList<RelatedLink> related_links;
        /**
         * The element type is Object, so callers must cast or inspect each entry.
         */
        public ArrayList<Object> file_hashes;
        public boolean foreign_parts_only;
        public int legacy_subtitle_id;
        public int legacy_uploader_id;

        public String getSubtitle_id() {
            return subtitle_id;
        }

        public String getLanguage() {
            return language;
        }

        public ArrayList<File> getFiles() {
            return files;
        }

        public FeatureDetails getFeatureDetails() {
            return feature_details;
        }
    }

    public class Uploader {
        public String name;
        public String rank;
        public Object uploader_id;
    }

    public class File {
        public int file_id;
        public int cd_number;
        public String file_name;

        /**
         * Named getFileId although the field is file_id.
         */
        public int getFileId() {
            return file_id;
        }

        public int getCd_number() {
            return cd_number;
        }

        public String getFile_name() {
            return file_name;
        }
    }

    public class FeatureDetails {
        public int feature_id;
        public String feature_type;
        public String title;
        public int year;
        public String movie_name;
        /**
         * imdb_id and tmdb_id are ints here, while VOD and Series.Episode keep tmdbId as a String.
         */
        public int imdb_id;
        public int tmdb_id;

        public String getMovieName() {
            return movie_name;
        }
    }

    public class RelatedLink {
        public  String label;
        public String url;
        public String img_url;
    }
}
