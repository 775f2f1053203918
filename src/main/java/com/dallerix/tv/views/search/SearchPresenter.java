/*
 * Runs a search as two chained requests: the series endpoint first, then the VOD endpoint, each
 * with the same credentials and filters. Matches from each request become a titled row in the
 * view, with series above VODs. rowIndex tracks the next free row, and hasSeries records whether
 * the series row was added. The loading indicator is shown at the start and hidden only by the VOD
 * callbacks. The not-found message appears only when neither request produced a row.
 */
package com.dallerix.tv.views.search;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.dallerix.tv.R;
import com.dallerix.tv.http.HttpRequest;
import com.dallerix.tv.http.HttpResponse;
import com.dallerix.tv.http.HttpStatus;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.models.Series;
import com.dallerix.tv.models.User;
import com.dallerix.tv.models.VOD;
import com.dallerix.tv.repositories.SearchRepository;
import com.dallerix.tv.utils.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchPresenter implements SearchContract.Presenter {

    private SearchContract.View mView;
    private SearchRepository mRepository;

    /**
     * Sent as the limit query parameter on both requests.
     */
    private int rowsLimit = 50;
    private int rowIndex = 0; // vi list se gan dan vao row tai day
    /**
     * Set once the series row has been added. The VOD callbacks read it to decide whether to show
     * not-found.
     */
    private boolean hasSeries = false;

    public SearchPresenter(SearchContract.View view, SearchRepository repository) {
        mView = view;
        mRepository = repository;
        mView.setPresenter(this);
    }

    /**
     * Resets the per-search state before starting the chain. The series request always runs first
     * and then hands off to searchVODs.
     */
    @Override
    public void search(String query, String year, String cast, String director, String genre) {
        mView.notFound(false);
        hasSeries = false;

        mView.showLoading(R.id.list_fragment);
        rowIndex = 0;

        searchSeries(query, year, cast, director, genre);
    }

    /**
     * All five strings must be non-null, since each one is checked with isEmpty. Empty ones are
     * left out of the query, so a plain search sends only searchString, the credentials and the
     * limit.
     */
    public void searchSeries(String query, String year, String cast, String director, String genre) {
        User user = mRepository.getCurrentUser();

        ContentValues params = new ContentValues();
        params.put("username", user.getUsername());
        params.put("password", user.getPassword());

        if (!query.isEmpty()) {
            params.put("searchString", query);
        }

        if (!year.isEmpty()) {
            params.put("year", year);
        }

        if (!cast.isEmpty()) {
            params.put("cast", cast);
        }

        if (!director.isEmpty()) {
            params.put("director", director);
        }

        if (!genre.isEmpty()) {
            params.put("genre", genre);
        }

        params.put("limit", String.valueOf(rowsLimit));

        new HttpRequest().get(ApiConstants.Api.get_series)
                .setOnResultListener(new HttpRequest.OnResultListener() {
                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        // A failed series request still continues to the VOD search, so the chain
                        // always ends in searchVODs.
                        searchVODs(query, year, cast, director, genre);
                    }

                    @Override
                    public void onResponse(HttpResponse httpResponse) {
                        if (httpResponse.getCode() == HttpStatus.OK) {
                            try {
                                JSONObject jResponse = new JSONObject(httpResponse.getResult());
                                // Each element of the response array is read through Gson as a
                                // Series and wrapped in a Movie. A parse error on any element
                                // drops the whole series row.
                                JSONArray jArray = jResponse.getJSONArray("response");

                                List<Movie> movies = new ArrayList<>();
                                // parse array
                                for (int i = 0; i < jArray.length(); i++) {
                                    Series series = new Gson().fromJson(String.valueOf(jArray.getJSONObject(i)), Series.class);

                                    Movie movie = new Movie(series);
                                    movies.add(movie);
                                }

                                // The series row takes rowIndex 0 and moves rowIndex to 1, so the
                                // VOD row lands below it. With no series matches, the VOD row
                                // takes row 0.
                                if (movies.size() > 0) {
                                    mView.addList(rowIndex, R.string.search_result_series, movies);
                                    rowIndex += 1;
                                    hasSeries = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs for OK responses, non-OK responses and parse failures alike.
                        searchVODs(query, year, cast, director, genre);
                    }
                })
                .addQueryParams(params)
                .addHeaders(ApiConstants.getHeader())
                .execute();
    }

    /**
     * Final step of the chain. It sends the same parameters as searchSeries to the VOD endpoint,
     * and its callbacks are the only place that hides the loading indicator.
     */
    public void searchVODs(String query, String year, String cast, String director, String genre) {

        User user = mRepository.getCurrentUser();

        ContentValues params = new ContentValues();
        params.put("username", user.getUsername());
        params.put("password", user.getPassword());

        if (!query.isEmpty()) {
            params.put("searchString", query);
        }

        if (!year.isEmpty()) {
            params.put("year", year);
        }

        if (!cast.isEmpty()) {
            params.put("cast", cast);
        }

        if (!director.isEmpty()) {
            params.put("director", director);
        }

        if (!genre.isEmpty()) {
            params.put("genre", genre);
        }

        params.put("limit", String.valueOf(rowsLimit));

        new HttpRequest().get(ApiConstants.Api.get_vods)
                .setOnResultListener(new HttpRequest.OnResultListener() {
                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mView.hideLoading();
                        // Not-found is shown only when the series step added nothing, so an
                        // existing series row stays visible without the message.
                        if(!hasSeries) {
                            mView.notFound(true);
                        }
                    }

                    @Override
                    public void onResponse(HttpResponse httpResponse) {
                        if (httpResponse.getCode() == HttpStatus.OK) {
                            try {
                                JSONObject jResponse = new JSONObject(httpResponse.getResult());
                                JSONArray jArray = jResponse.getJSONArray("response");

                                List<Movie> movies = new ArrayList<>();
                                // parse array
                                for (int i = 0; i < jArray.length(); i++) {
                                    VOD vod = new Gson().fromJson(String.valueOf(jArray.getJSONObject(i)), VOD.class);

                                    Movie movie = new Movie(vod);
                                    movies.add(movie);
                                }

                                if (movies.size() > 0) {
                                    // rowIndex is not advanced here, because the VOD row is the
                                    // last row added for this search.
                                    mView.addList(rowIndex, R.string.search_result_vods, movies);
                                } else {
                                    if(!hasSeries) {
                                        mView.notFound(true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if(!hasSeries) {
                                    mView.notFound(true);
                                }
                            }
                        } else if (!hasSeries) {
                            mView.notFound(true);
                        }
                        // Reached for every response. For example, if the series request returns
                        // OK with 3 items and the VOD request answers 404, hasSeries is true, so
                        // not-found is skipped, only this line runs and the series row stays.
                        mView.hideLoading();
                    }
                })
                .addQueryParams(params)
                .addHeaders(ApiConstants.getHeader())
                .execute();
    }
}
