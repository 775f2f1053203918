/*
 * Talks to the backend for the request screen: catalogue search, quota counts and request
 * submission, turning JSON replies into view calls. A search is two chained GETs. The series
 * search hands on to the movie search after any reply or failure, and only the movie search hides
 * the loading indicator, so loading stays visible across both. Search and status calls read the
 * current user from the repository for credentials or id. A successful submission refreshes the
 * quota counts by calling getRequestStatus again.
 */
package com.dallerix.tv.views.request;

import android.content.ContentValues;

import com.dallerix.tv.R;
import com.dallerix.tv.http.HttpRequest;
import com.dallerix.tv.http.HttpResponse;
import com.dallerix.tv.http.HttpStatus;
import com.dallerix.tv.models.ContentType;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.models.Tmdb;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.RequestRepository;
import com.dallerix.tv.utils.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestPresenter implements RequestContract.Presenter {

    private RequestContract.View mView;
    private RequestRepository mRepository;

    /**
     * Sent as text in the limit parameter of both searches.
     */
    private int rowsLimit = 30;

    public RequestPresenter(RequestContract.View mView, RequestRepository mRepository) {
        this.mView = mView;
        this.mRepository = mRepository;
        mView.setPresenter(this);
    }

    @Override
    public void search(String q) {
        // Loading is shown on the list container and is hidden only at the end of searchVODs.
        mView.showLoading(R.id.list_fragment);
        searchSeries(q);
    }

    public void searchSeries(String q) {
        User user = mRepository.getCurrentUser();
        ContentValues params = new ContentValues();
        params.put("username", user.getUsername());
        params.put("password", user.getPassword());
        params.put("searchString", q);
        params.put("limit", String.valueOf(rowsLimit));

        // A GET with the credentials, search text and limit as query parameters.
        new HttpRequest().get(ApiConstants.Api.get_tmdb_series).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == HttpStatus.OK) {
                    try {
                        JSONObject res = new JSONObject(response.getResult());
                        JSONObject data = res.getJSONObject("response");
                        JSONArray results = data.getJSONArray("results");
                        List<Movie> movies = new ArrayList<>();
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject object = results.getJSONObject(i);
                            Tmdb tmdb = new Tmdb();
                            // Series results read name and first_air_date, where movies read title
                            // and release_date. The opt getters turn missing fields into 0, an
                            // empty string, or NaN for vote_average.
                            tmdb.id = object.optInt("id");
                            tmdb.title = object.optString("name");
                            tmdb.overview = object.optString("overview");
                            tmdb.poster_path = object.optString("poster_path");
                            tmdb.backdrop_path = object.optString("backdrop_path");
                            tmdb.vote_average = object.optDouble("vote_average");
                            tmdb.release_date = object.optString("first_air_date");
                            // Each result becomes a Movie tagged ContentType.Series, the type
                            // later sent when it is requested.
                            Movie movie = new Movie(tmdb, ContentType.Series);

                            movies.add(movie);
                        }
                        // An empty result adds no row, so row 0 stays cleared.
                        if (movies.size() > 0) {
                            mView.addList(0, R.string.search_result_series, movies);
                        }
                    } catch (Exception e) {

                    }
                }
                // Placed outside the status check and the try, so the movie search also runs after
                // a non-200 reply or a parse error.
                searchVODs(q);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                // A network failure also continues to the movie search, so the chain still ends
                // with hideLoading.
                searchVODs(q);
            }
        }).addQueryParams(params).addHeaders(ApiConstants.getHeader()).execute();
    }

    public void searchVODs(String q) {
        User user = mRepository.getCurrentUser();
        ContentValues params = new ContentValues();
        params.put("username", user.getUsername());
        params.put("password", user.getPassword());
        params.put("searchString", q);
        params.put("limit", String.valueOf(rowsLimit));

        new HttpRequest().get(ApiConstants.Api.get_tmdb_vods).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == HttpStatus.OK) {
                    try {
                        JSONObject res = new JSONObject(response.getResult());
                        JSONObject data = res.getJSONObject("response");
                        JSONArray results = data.getJSONArray("results");
                        List<Movie> movies = new ArrayList<>();
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject object = results.getJSONObject(i);
                            Tmdb tmdb = new Tmdb();
                            tmdb.id = object.optInt("id");
                            tmdb.title = object.optString("title");
                            tmdb.overview = object.optString("overview");
                            tmdb.poster_path = object.optString("poster_path");
                            tmdb.backdrop_path = object.optString("backdrop_path");
                            tmdb.vote_average = object.optDouble("vote_average");
                            tmdb.release_date = object.optString("release_date");
                            // Movies go to row 1, under the VOD search-result title.
                            Movie movie = new Movie(tmdb, ContentType.VOD);

                            movies.add(movie);
                        }
                        if (movies.size() > 0) {
                            mView.addList(1, R.string.search_result_vods, movies);
                        }
                    } catch (Exception e) {

                    }
                }
                // Ends the search chain on any reply; the failure path below does the same.
                mView.hideLoading();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                mView.hideLoading();
            }
        }).addQueryParams(params).addHeaders(ApiConstants.getHeader()).execute();
    }

    @Override
    public void getRequestStatus() {
        User user = mRepository.getCurrentUser();
        ContentValues params = new ContentValues();
        // Only the user id is sent, unlike the searches, which send the username and password.
        params.put("userId", user.getId());

        new HttpRequest().get(ApiConstants.Api.get_requests_status).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == HttpStatus.OK) {
                    try {
                        JSONObject res = new JSONObject(response.getResult());
                        JSONObject data = res.getJSONObject("response");
                        JSONObject series = data.getJSONObject("series");
                        JSONObject movie = data.getJSONObject("movie");
                        // Series must be reported before movies, because the view's movieStatus
                        // appends to the text seriesStatus sets. Missing counts read as 0. A
                        // missing series or movie object throws before either call, so nothing is
                        // shown.
                        mView.seriesStatus(series.optInt("requested"),
                                series.optInt("pending"), series.optInt("remaining"));
                        mView.movieStatus(movie.optInt("requested"),
                                movie.optInt("pending"), movie.optInt("remaining"));
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        }).addQueryParams(params).addHeaders(ApiConstants.getHeader()).execute();
    }

    @Override
    public void sendClaim(String title, String message, ContentType type) {
        User user = mRepository.getCurrentUser();

        // The request is sent as a JSON body, not as query parameters.
        JSONObject params = new JSONObject();
        try {
            params.put("userId", user.getId());
            params.put("streamType", type.value);
            params.put("streamTitle", title);
            params.put("message", message);
        } catch (Exception e) {
            // If building the body fails, nothing is sent and the view gets no message.
            return;
        }

        new HttpRequest().post(ApiConstants.Api.send_claim, params.toString()).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == HttpStatus.OK) {
                    try {
                        JSONObject res = new JSONObject(response.getResult());
                        // getBoolean throws when the flag is missing, which falls through to the
                        // generic error below.
                        boolean success = res.getBoolean("success");
                        if (success) {
                            mView.message(R.string.request_submitted_successfully);
                            // Refreshes the quota text after a successful submission; the return
                            // skips the error message below.
                            getRequestStatus();
                            return;
                        }
                    } catch (Exception e) {

                    }
                }
                // Reached on a non-200 status, a false flag or a parse error.
                mView.message(R.string.unknown_error);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                // Network failures show the same generic error.
                mView.message(R.string.unknown_error);
            }
        }).addHeaders(ApiConstants.getHeader()).execute();

    }
}
