/*
 * Builds the genre tiles for the movie and series pages as new lists of Genre, each with a
 * localized label, the code sent as the filter and an ARGB tile colour. Each call resolves the
 * labels through the given Context, so they follow that Context's current locale. Both lists use
 * the same code and colour for each shared genre, so a filter value means the same on both pages.
 */
package com.dallerix.tv.utils;

import android.content.Context;

import com.dallerix.tv.R;
import com.dallerix.tv.models.Genre;

import java.util.ArrayList;
import java.util.List;

/**
 * The genre tiles of the series and movies pages. code is the value sent as the "genres" filter.
 */
public class ConstantData {

    /**
     * Fourteen movie genres; list order is the tile order.
     */
    public static List<Genre> getMovieGenres(Context context) {
        List<Genre> genres = new ArrayList<>();
        // Colours are 32-bit ARGB ints with alpha FF, so every tile is fully opaque.
        genres.add(new Genre(context.getString(R.string.genre_action), "action", 0xFFC62828));
        genres.add(new Genre(context.getString(R.string.genre_adventure), "adventure", 0xFFEF6C00));
        genres.add(new Genre(context.getString(R.string.genre_animation), "animation", 0xFFF9A825));
        genres.add(new Genre(context.getString(R.string.genre_comedy), "comedy", 0xFF2E7D32));
        genres.add(new Genre(context.getString(R.string.genre_crime), "crime", 0xFF37474F));
        genres.add(new Genre(context.getString(R.string.genre_documentary), "documentary", 0xFF00838F));
        genres.add(new Genre(context.getString(R.string.genre_drama), "drama", 0xFF1565C0));
        genres.add(new Genre(context.getString(R.string.genre_family), "family", 0xFF6A1B9A));
        genres.add(new Genre(context.getString(R.string.genre_fantasy), "fantasy", 0xFFAD1457));
        genres.add(new Genre(context.getString(R.string.genre_horror), "horror", 0xFF4E342E));
        genres.add(new Genre(context.getString(R.string.genre_romance), "romance", 0xFFD81B60));
        // The code uses a hyphen even though the resource name uses an underscore; the code string
        // is what is sent to the server.
        genres.add(new Genre(context.getString(R.string.genre_sci_fi), "sci-fi", 0xFF283593));
        genres.add(new Genre(context.getString(R.string.genre_thriller), "thriller", 0xFF424242));
        genres.add(new Genre(context.getString(R.string.genre_war), "war", 0xFF558B2F));
        return genres;
    }

    /**
     * Twelve series genres, which differ from the movie list, for example by adding kids, mystery
     * and reality.
     */
    public static List<Genre> getSeriesGenres(Context context) {
        List<Genre> genres = new ArrayList<>();
        genres.add(new Genre(context.getString(R.string.genre_action), "action", 0xFFC62828));
        genres.add(new Genre(context.getString(R.string.genre_animation), "animation", 0xFFF9A825));
        genres.add(new Genre(context.getString(R.string.genre_comedy), "comedy", 0xFF2E7D32));
        genres.add(new Genre(context.getString(R.string.genre_crime), "crime", 0xFF37474F));
        genres.add(new Genre(context.getString(R.string.genre_documentary), "documentary", 0xFF00838F));
        genres.add(new Genre(context.getString(R.string.genre_drama), "drama", 0xFF1565C0));
        genres.add(new Genre(context.getString(R.string.genre_family), "family", 0xFF6A1B9A));
        // Kids, mystery and reality appear only in the series list.
        genres.add(new Genre(context.getString(R.string.genre_kids), "kids", 0xFFFF8F00));
        genres.add(new Genre(context.getString(R.string.genre_mystery), "mystery", 0xFF4527A0));
        genres.add(new Genre(context.getString(R.string.genre_reality), "reality", 0xFF00695C));
        genres.add(new Genre(context.getString(R.string.genre_sci_fi), "sci-fi", 0xFF283593));
        genres.add(new Genre(context.getString(R.string.genre_war), "war", 0xFF558B2F));
        return genres;
    }
}
