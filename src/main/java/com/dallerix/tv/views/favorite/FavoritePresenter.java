/*
 * Loads the user's favorites in three requests run one after another: live channels, then series,
 * then VODs, each starting only after the previous one fails or finishes. Every request sends the
 * current user's credentials, the language and a 200-row page. A non-empty OK response becomes one
 * row on the view, while a bad status, a parse error or an empty array skips that row. After the
 * VOD request, loading is cleared and the empty message appears only if no row was added, which
 * the three has flags decide.
 */
package com.dallerix.tv.views.favorite;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.dallerix.tv.R;
import com.dallerix.tv.http.HttpRequest;
import com.dallerix.tv.http.HttpResponse;
import com.dallerix.tv.http.HttpStatus;
import com.dallerix.tv.models.Channel;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.models.Series;
import com.dallerix.tv.models.User;
import com.dallerix.tv.models.VOD;
import com.dallerix.tv.repositories.FavoriteRepository;
import com.dallerix.tv.utils.ApiConstants;
import com.dallerix.tv.views.favorite.list.FavoriteListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoritePresenter implements FavoriteContract.Presenter {

    private FavoriteContract.View mView;
    private FavoriteRepository mRepository;

    /**
     * Page size sent as limit; with skip fixed at 0, only the first page of 200 is requested per
     * category.
     */
    private int rowsLimit = 200;

    /**
     * Each flag is set only after a row is handed to the view. Nothing here resets them, so they
     * stay true for this presenter's lifetime.
     */
    private boolean hasLive = false;
    private boolean hasSeries = false;
    private boolean hasVods = false;

    public FavoritePresenter(FavoriteContract.View mView, FavoriteRepository mRepository) {
        this.mView = mView;
        this.mRepository = mRepository;
        mView.setPresenter(this);
    }

    @Override
    public void getLives() {
        // Read again for each request, so each of the three uses the user current at that moment.
        User user = mRepository.getCurrentUser();

        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("lang", mRepository.getLanguage());
        values.put("onlyFavorites", 1);
        values.put("limit", String.valueOf(rowsLimit));
        values.put("skip", String.valueOf(0));

        new HttpRequest()
                .get(ApiConstants.Api.get_lives)
                .setOnResultListener(new HttpRequest.OnResultListener() {
                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        // A failed live request still continues to series, so one error does not
                        // stop the chain.
                        getSeries();
                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        // Any status other than OK skips parsing but still falls through to
                        // getSeries below.
                        if (response.getCode() == HttpStatus.OK) {
                            try {
                                JSONObject object = new JSONObject(response.getResult());
                                JSONArray jsonArray = object.getJSONArray("response");
                                List<Channel> channelList = new ArrayList<>();

                                // An empty array adds no row and leaves hasLive false.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element is turned back into JSON text and parsed by
                                        // Gson into a Channel.
                                        Channel channel = new Gson().fromJson(String.valueOf(jsonArray.getJSONObject(i)), Channel.class);
                                        channelList.add(channel);
                                    }
                                    // The Types constant sets which row position the channels take
                                    // in the list fragment.
                                    mView.addChannelList(FavoriteListFragment.Types.lives, R.string.favorite_lives, channelList);
                                    hasLive = true;
                                }
                            } catch (Exception e) {
                                // A malformed body or a failure inside addChannelList lands here;
                                // the row is skipped and hasLive stays false.
                                e.printStackTrace();
                            }
                        }

                        // Runs after both success and handled errors, so series always load next.
                        getSeries();
                    }
                }).addQueryParams(values)
                .addHeaders(ApiConstants.getHeader())
                .execute();


    }

    @Override
    public void getSeries() {
        User user = mRepository.getCurrentUser();

        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("lang", mRepository.getLanguage());
        values.put("onlyFavorites", 1);
        values.put("limit", String.valueOf(rowsLimit));
        values.put("skip", String.valueOf(0));

        new HttpRequest()
                .get(ApiConstants.Api.get_series)
                .setOnResultListener(new HttpRequest.OnResultListener() {
                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        // As with lives, a failure moves on to VODs.
                        getVODs();
                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response.getCode() == HttpStatus.OK) {
                            try {
                                JSONObject object = new JSONObject(response.getResult());
                                JSONArray jsonArray = object.getJSONArray("response");
                                List<Movie> movieList = new ArrayList<>();

                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        Series series = new Gson().fromJson(String.valueOf(jsonArray.getJSONObject(i)), Series.class);
                                        // Wrapping each Series in a Movie lets the row hold Movie
                                        // items, which the favorites screen opens in
                                        // DetailsActivity.
                                        Movie movie = new Movie(series);
                                        movieList.add(movie);
                                    }
                                    mView.addMovieList(FavoriteListFragment.Types.series, R.string.favorite_series, movieList);
                                    hasSeries = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached whatever the status or parse outcome, and starts the last
                        // request.
                        getVODs();
                    }
                }).addQueryParams(values)
                .addHeaders(ApiConstants.getHeader())
                .execute();
    }

    @Override
    public void getVODs() {
        User user = mRepository.getCurrentUser();

        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("lang", mRepository.getLanguage());
        values.put("onlyFavorites", 1);
        values.put("limit", String.valueOf(rowsLimit));
        values.put("skip", String.valueOf(0));

        new HttpRequest()
                .get(ApiConstants.Api.get_vods)
                .setOnResultListener(new HttpRequest.OnResultListener() {
                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        // The chain ends here, so loading is hidden on failure too, or the loading
                        // state would remain.
                        mView.hideLoading();
                        checkEmptyMessage();
                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response.getCode() == HttpStatus.OK) {
                            try {
                                JSONObject object = new JSONObject(response.getResult());
                                JSONArray jsonArray = object.getJSONArray("response");
                                List<Movie> movieList = new ArrayList<>();
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        VOD vod = new Gson().fromJson(String.valueOf(jsonArray.getJSONObject(i)), VOD.class);
                                        // VODs are wrapped as Movie like series, so clicks treat
                                        // both the same way.
                                        Movie movie = new Movie(vod);
                                        movieList.add(movie);
                                    }
                                    mView.addMovieList(FavoriteListFragment.Types.movies, R.string.favorite_movies, movieList);
                                    hasVods = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Final step of the chain on the response path: hide loading, then decide
                        // the empty message from all three flags.
                        mView.hideLoading();
                        checkEmptyMessage();
                    }
                }).addQueryParams(values)
                .addHeaders(ApiConstants.getHeader())
                .execute();
    }

    private void checkEmptyMessage() {
        // Empty shows only if all three flags are false. For example, if lives failed, series came
        // back empty and VODs returned 3 items, hasVods is true, so showEmpty(false) runs.
        if(!hasLive && !hasSeries && !hasVods)
            mView.showEmpty(true);
        else mView.showEmpty(false);
    }
}
