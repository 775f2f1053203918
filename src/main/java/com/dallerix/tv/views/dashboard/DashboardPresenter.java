/*
 * Loads the dashboard rows by calling five endpoints in turn: latest series, latest VODs, trending
 * channels, trending series and trending VODs. Each request's callback, on failure or on any
 * response, hides the loading indicator and starts the next request. The rows are therefore
 * requested in this fixed order, a failed step never stops the chain, and the trending VOD request
 * ends it. Every request sends the current user's username and password, the repository's
 * language, and either a row limit or a categories value as query parameters, plus the shared API
 * headers.
 */
package com.dallerix.tv.views.dashboard;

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
import com.dallerix.tv.repositories.DashboardRepository;
import com.dallerix.tv.utils.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardPresenter implements DashboardContract.Presenter {

    private DashboardContract.View mView;
    private DashboardRepository mRepository;
    /**
     * Sent as the limit parameter by the two latest-row requests; the trending requests send
     * categories instead.
     */
    private int rowsLimit = 30;

    public DashboardPresenter(DashboardContract.View mView, DashboardRepository mRepository) {
        this.mView = mView;
        this.mRepository = mRepository;
        // Registers itself with the view, so the view needs no separate setPresenter call after
        // construction.
        mView.setPresenter(this);
    }

    @Override
    public void getLatestSeries() {
        // getCurrentUser is dereferenced straight away, so a null user throws before any request
        // is made.
        User user = mRepository.getCurrentUser();
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("lang", mRepository.getLanguage());
        values.put("limit", String.valueOf(rowsLimit));

        // Sends rowsLimit as the limit to the series endpoint; the listener is attached before
        // execute sends the request.
        new HttpRequest().get(ApiConstants.Api.get_series).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                mView.hideLoading();
                // A failed request still moves on to the next row, so later rows can load.
                getLatestVODs();
            }

            @Override
            public void onResponse(HttpResponse result) {
                if (result.getCode() == HttpStatus.OK) {
                    try {
                        // Expects a JSON object whose response array holds one object per series.
                        // Each object is parsed with Gson and wrapped in a Movie, and the row is
                        // added only when the array is non-empty. For example, a three-element
                        // array yields one row of three Movie items, and an empty array adds no
                        // row.
                        JSONArray array = new JSONObject(result.getResult()).getJSONArray("response");
                        List<Series> series = new ArrayList<>();
                        List<Movie> list = new ArrayList<>();
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // A new Gson instance is created for each element, and each
                                // element is turned back into a string before Gson parses it.
                                Series item = new Gson().fromJson(String.valueOf(array.getJSONObject(i)), Series.class);
                                series.add(item);
                                list.add(new Movie(item));
                            }
                            mView.addList(R.string.latest_series, list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every response, including non-OK status codes, so a non-OK reply is
                // skipped in the same way as an empty one.
                mView.hideLoading();
                getLatestVODs();
            }
        }).addQueryParams(values).addHeaders(ApiConstants.getHeader()).execute();
    }

    @Override
    public void getLatestVODs() {
        User user = mRepository.getCurrentUser();
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("lang", mRepository.getLanguage());
        values.put("limit", String.valueOf(rowsLimit));

        // Same query as getLatestSeries but sent to the VOD endpoint; its callbacks continue with
        // getTrendChannels.
        new HttpRequest().get(ApiConstants.Api.get_vods).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                mView.hideLoading();
                getTrendChannels();
            }

            @Override
            public void onResponse(HttpResponse result) {
                if (result.getCode() == HttpStatus.OK) {
                    try {
                        JSONArray array = new JSONObject(result.getResult()).getJSONArray("response");
                        List<VOD> vod = new ArrayList<>();
                        List<Movie> list = new ArrayList<>();
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Each VOD is wrapped in a Movie, so the view shows series and
                                // VODs through the same addList row type.
                                VOD item = new Gson().fromJson(String.valueOf(array.getJSONObject(i)), VOD.class);
                                vod.add(item);
                                list.add(new Movie(item));
                            }
                            mView.addList(R.string.latest_vods, list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // As in the series step, hideLoading and the next request run whatever the status
                // code.
                mView.hideLoading();
                getTrendChannels();
            }
        }).addQueryParams(values).addHeaders(ApiConstants.getHeader()).execute();
    }

    @Override
    public void getTrendChannels() {
        User user = mRepository.getCurrentUser();
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("lang", mRepository.getLanguage());
        // Sends categories as a long instead of a limit, so this request carries no row limit.
        values.put("categories", (long)9999999);

        new HttpRequest().get(ApiConstants.Api.get_lives).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                mView.hideLoading();
                getTrendSeries();
            }

            @Override
            public void onResponse(HttpResponse result) {
                if (result.getCode() == HttpStatus.OK) {
                    try {
                        JSONArray array = new JSONObject(result.getResult()).getJSONArray("response");
                        List<Channel> channelList = new ArrayList<>();
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Channels reach the view as parsed, without wrapping; the view
                                // keeps this list for channel clicks.
                                Channel channel = new Gson().fromJson(String.valueOf(array.getJSONObject(i)), Channel.class);
                                channelList.add(channel);
                            }
                            // The row title is a string resource id, which the fragment resolves
                            // with getString before handing it to the list.
                            mView.addChannelList(R.string.trending_channels, channelList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mView.hideLoading();
                getTrendSeries();
            }
        }).addQueryParams(values).addHeaders(ApiConstants.getHeader()).execute();
    }

    @Override
    public void getTrendSeries() {
        User user = mRepository.getCurrentUser();
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("lang", mRepository.getLanguage());
        values.put("categories", (long)9999999);

        // Reuses the series endpoint with the categories parameter in place of the limit, and
        // fills the trending series row.
        new HttpRequest().get(ApiConstants.Api.get_series).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                mView.hideLoading();
                getTrendVODs();
            }

            @Override
            public void onResponse(HttpResponse result) {
                // Only an OK status is parsed; each of the five steps uses this same check.
                if (result.getCode() == HttpStatus.OK) {
                    try {
                        JSONArray array = new JSONObject(result.getResult()).getJSONArray("response");
                        List<Series> series = new ArrayList<>();
                        List<Movie> list = new ArrayList<>();
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                Series item = new Gson().fromJson(String.valueOf(array.getJSONObject(i)), Series.class);
                                series.add(item);
                                list.add(new Movie(item));
                            }
                            mView.addList(R.string.trending_series, list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mView.hideLoading();
                // Continues to getTrendVODs after every response, successful or not.
                getTrendVODs();
            }
        }).addQueryParams(values).addHeaders(ApiConstants.getHeader()).execute();
    }

    @Override
    public void getTrendVODs() {
        User user = mRepository.getCurrentUser();
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("lang", mRepository.getLanguage());
        values.put("categories", (long)9999999);

        new HttpRequest().get(ApiConstants.Api.get_vods).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() {

            }

            // This is the last step of the chain: failure and response both stop here after hiding
            // the loading indicator.
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                mView.hideLoading();
            }

            @Override
            public void onResponse(HttpResponse result) {
                if (result.getCode() == HttpStatus.OK) {
                    try {
                        JSONArray array = new JSONObject(result.getResult()).getJSONArray("response");
                        List<VOD> vod = new ArrayList<>();
                        List<Movie> list = new ArrayList<>();
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                VOD item = new Gson().fromJson(String.valueOf(array.getJSONObject(i)), VOD.class);
                                vod.add(item);
                                list.add(new Movie(item));
                            }
                            // Labelled with the trending movies string, although the items come
                            // from the VOD endpoint.
                            mView.addList(R.string.trending_movies, list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mView.hideLoading();
            }
        }).addQueryParams(values).addHeaders(ApiConstants.getHeader()).execute();
    }
}
