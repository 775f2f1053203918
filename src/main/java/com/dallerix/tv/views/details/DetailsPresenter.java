/*
 * Sends the details screen's backend requests. Each request carries the current user's
 * credentials, the repository's language and an id, goes out through HttpRequest with the API
 * headers, and reports back to the view. Info requests are GETs whose JSON reply holds the object
 * under a "response" key, which Gson parses into a Series or VOD for loadSeriesInfo or
 * loadVODInfo. Both info requests end by hiding the loading indicator the view showed, whether the
 * call succeeds, fails or returns bad JSON. The favorite request is a POST that calls
 * changeFavorite(false) only when the reply says success is true.
 */
package com.dallerix.tv.views.details;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.dallerix.tv.http.HttpRequest;
import com.dallerix.tv.http.HttpResponse;
import com.dallerix.tv.models.FavoriteOperation;
import com.dallerix.tv.models.FavoriteType;
import com.dallerix.tv.models.Series;
import com.dallerix.tv.models.User;
import com.dallerix.tv.models.VOD;
import com.dallerix.tv.repositories.DetailsRepository;
import com.dallerix.tv.utils.ApiConstants;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class DetailsPresenter implements DetailsContract.Presenter {

    private final DetailsContract.View mView;
    private final DetailsRepository mRepository;

    public DetailsPresenter(DetailsContract.View view, DetailsRepository repository) {
        mView = view;
        mRepository = repository;

        // Registers itself with the view, so the view's presenter field points to this instance.
        mView.setPresenter(this);
    }

    @Override
    public void getSeriesInfo(long id) {
        User user = mRepository.getCurrentUser();
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("lang", mRepository.getLanguage());
        values.put("id", id);
        new HttpRequest().get(ApiConstants.Api.get_series_info).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() { }

            @Override
            public void onResponse(HttpResponse response) {
                // A code other than 200 skips parsing and only hides the loading indicator.
                if (response.getCode() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getResult());
                        // optJSONObject gives null when the key is missing, String.valueOf turns
                        // that into the text "null", and Gson returns null for it, so the view is
                        // not called.
                        Series series = new Gson().fromJson(String.valueOf(jsonObject.optJSONObject("response")), Series.class);
                        if (series != null)
                            mView.loadSeriesInfo(series);
                    } catch (Exception e) { e.printStackTrace(); }
                }
                // Runs for every reply that arrives, including bad codes and unparsable bodies, so
                // the indicator does not stay up after a response.
                mView.hideLoading();
            }

            @Override
            public void onFailure(Exception e) {
                // Network failures also hide the indicator, but the view is told nothing else.
                e.printStackTrace();
                mView.hideLoading();
            }
        })
                .addQueryParams(values)
                .addHeaders(ApiConstants.getHeader())
                .execute();
    }

    @Override
    public void getVODInfo(long id) {
        User user = mRepository.getCurrentUser();
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("lang", mRepository.getLanguage());
        values.put("id", id);
        new HttpRequest().get(ApiConstants.Api.get_vod_info).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() { }

            @Override
            public void onResponse(HttpResponse response) {
                // Follows the same flow as getSeriesInfo but parses a VOD and calls loadVODInfo.
                if (response.getCode() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getResult());
                        VOD vod = new Gson().fromJson(String.valueOf(jsonObject.optJSONObject("response")), VOD.class);
                        if (vod != null)
                            mView.loadVODInfo(vod);
                    } catch (Exception e) { e.printStackTrace(); }
                }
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
    public void setToFavorite(long id, FavoriteType type, FavoriteOperation operation) {
        User user = mRepository.getCurrentUser();
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("lang", mRepository.getLanguage());
        // The server takes the id as streamId, and the enum values of the type and the operation
        // as type and op.
        values.put("streamId", id);
        values.put("type", type.value);
        values.put("op", operation.value);
        // Unlike the info requests, these parameters go in the POST body rather than in the query
        // string.
        new HttpRequest().post(ApiConstants.Api.set_to_favorite, values).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() { }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getResult());
                        // optBoolean gives false when success is missing, so only an explicit true
                        // updates the tint and the stored user.
                        boolean success = jsonObject.optBoolean("success");
                        if (success) {
                            mView.changeFavorite(false);
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Failures are only logged. changeFavorite is not called, so the tint and the
                // stored favorites stay as they were.
                e.printStackTrace();
            }
        })
                .addHeaders(ApiConstants.getHeader())
                .execute();
    }
}
