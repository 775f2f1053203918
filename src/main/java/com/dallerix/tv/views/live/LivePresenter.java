/*
 * Loads live-TV categories and channels and changes favorites over HTTP, then hands the parsed
 * results to the view. Every request carries the current user's username and password and the
 * repository's language. Results arrive only through each request's listener callbacks and are
 * never returned. When getCategories gets a non-empty list, it requests channels for the first
 * category, so one call fills both lists. Only getChannels hides the view's loading indicator.
 */
package com.dallerix.tv.views.live;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.dallerix.tv.http.HttpRequest;
import com.dallerix.tv.http.HttpResponse;
import com.dallerix.tv.http.HttpStatus;
import com.dallerix.tv.models.Category;
import com.dallerix.tv.models.Channel;
import com.dallerix.tv.models.FavoriteOperation;
import com.dallerix.tv.models.FavoriteType;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.LiveRepository;
import com.dallerix.tv.utils.ApiConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LivePresenter implements LiveContract.Presenter {

    private LiveContract.View mView;
    private LiveRepository mRepository;

    /**
     * Registers itself with the view at once, so the view holds this presenter as soon as it is
     * constructed.
     */
    public LivePresenter(LiveContract.View mView, LiveRepository mRepository) {
        this.mView = mView;
        this.mRepository = mRepository;
        this.mView.setPresenter(this);
    }

    @Override
    public void getCategories() {
        // Expects a current user; a null user would throw here before any request is built.
        User user = mRepository.getCurrentUser();

        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("lang", mRepository.getLanguage());

        // The listener, query parameters and headers are all attached before execute, and results
        // reach the view only through this listener.
        new HttpRequest().get(ApiConstants.Api.get_live_categories)
            .setOnResultListener(new HttpRequest.OnResultListener() {
                @Override
                public void onPreRequest() {

                }

                @Override
                public void onResponse(HttpResponse response) {
                    // Any code other than OK is dropped without a view update.
                    if (response.getCode() == HttpStatus.OK) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.getResult());
                            // Expects a top-level object whose "response" key holds an array; a
                            // missing key or a wrong type throws and ends in the catch below.
                            JSONArray jsonArray = jsonObject.getJSONArray("response");

                            ArrayList<Category> categories = new ArrayList<>();

                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element is turned back into a JSON string, and Gson
                                    // maps it onto Category fields by name.
                                    categories.add(new Gson().fromJson(String.valueOf(jsonArray.getJSONObject(i)), Category.class));
                                }
                            }

                            // An empty array leads to no view update and no channel request.
                            if (categories.size() > 0) {
                                mView.addCategories(categories);
                                // Loads the first category's channels right away, so the screen
                                // opens on that category.
                                getChannels(categories.get(0));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }
            })
            .addQueryParams(values)
            .addHeaders(ApiConstants.getHeader())
            .execute();
    }

    @Override
    public void getChannels(Category category) {
        User user = mRepository.getCurrentUser();

        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        // Channels are filtered by this single category id.
        values.put("categories", category.getId());
        // The server is asked for at most 200 channels per category, sent as a string.
        values.put("limit", String.valueOf(200));
        values.put("lang", mRepository.getLanguage());

        new HttpRequest().get(ApiConstants.Api.get_lives)
            .setOnResultListener(new HttpRequest.OnResultListener() {
                @Override
                public void onPreRequest() {

                }

                @Override
                public void onResponse(HttpResponse response) {
                    if (response.getCode() == HttpStatus.OK) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.getResult());
                            JSONArray jsonArray = jsonObject.getJSONArray("response");

                            ArrayList<Channel> channels = new ArrayList<>();

                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    channels.add(new Gson().fromJson(String.valueOf(jsonArray.getJSONObject(i)), Channel.class));
                                }
                                // The view hears of channels only when the array is non-empty; an
                                // empty category produces no addChannels call.
                                mView.addChannels(channels);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs for every response code and even after a parse failure, as onFailure
                    // does for a network error.
                    mView.hideLoading();
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    mView.hideLoading();
                }
            })
            .addQueryParams(values)
            .addHeaders(ApiConstants.getHeader())
            .execute();
    }

    @Override
    public void setToFavorite(long streamId, FavoriteType favoriteType, FavoriteOperation op) {
        User user = mRepository.getCurrentUser();

        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        // Unlike the other values, the stream id is stored as a long.
        values.put("streamId", streamId);
        values.put("type", favoriteType.value);
        values.put("op", op.value);
        values.put("lang", mRepository.getLanguage());

        // These values go in the POST body rather than as query parameters, which is how the two
        // GET calls send them.
        new HttpRequest().post(ApiConstants.Api.set_to_favorite, values)
            .setOnResultListener(new HttpRequest.OnResultListener() {
                @Override
                public void onPreRequest() {

                }

                @Override
                public void onResponse(HttpResponse response) {
                    if (response.getCode() == HttpStatus.OK) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.getResult());
                            // optBoolean gives false when the key is missing or not a boolean, so
                            // an absent flag counts as no success.
                            boolean success = jsonObject.optBoolean("success");

                            if (success) {
                                // Only an explicit true success flag updates the view; other
                                // codes, parse errors and network failures leave it as it was.
                                mView.changeFavorite(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }
            })
            .addHeaders(ApiConstants.getHeader())
            .execute();
    }
}
