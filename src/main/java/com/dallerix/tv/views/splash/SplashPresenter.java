/*
 * Verifies stored credentials against the account-info API and routes the splash view by the
 * answer. getUserInfo sends the username, password and getFavorites=1 as query parameters along
 * with the shared API headers. It shows a status before the request and, on success, hands the
 * parsed account to the view's result. Every other outcome sends the view to authentication: a
 * request failure, a non-OK status, success false, a non-active status or a parse error.
 */
package com.dallerix.tv.views.splash;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.dallerix.tv.R;
import com.dallerix.tv.http.HttpRequest;
import com.dallerix.tv.http.HttpResponse;
import com.dallerix.tv.http.HttpStatus;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.SplashRepository;
import com.dallerix.tv.utils.ApiConstants;

import org.json.JSONObject;

public class SplashPresenter implements SplashContract.Presenter {

    private SplashContract.View mView;
    private SplashRepository mRepository;

    public SplashPresenter(SplashContract.View view, SplashRepository repository) {
        mView = view;
        mRepository = repository;
        mView.setPresenter(this);
    }

    @Override
    public void getUserInfo(User user) {
        ContentValues queryParams = new ContentValues();
        queryParams.put("username", user.getUsername());
        queryParams.put("password", user.getPassword());
        queryParams.put("getFavorites", 1);

        new HttpRequest().get(ApiConstants.Api.get_account_info).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onFailure(Exception e) {
                // Network-level errors are handled like rejected credentials and send the user to
                // sign in.
                mView.goToAuthenticate();
                e.printStackTrace();
            }

            @Override
            public void onPreRequest() {
                mView.setStatus(R.string.retrieving_account_information);
            }

            @Override
            public void onResponse(HttpResponse response) {
                // Only HTTP OK with success true and an account status of exactly "active" reaches
                // result; a missing status field throws inside the try and also ends in
                // goToAuthenticate.
                if (response.getCode() == HttpStatus.OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getResult());
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            JSONObject responseObject = jsonObject.getJSONObject("response");
                            // The response object is parsed again by Gson from its string form, so
                            // its field names must match the User class's mapping.
                            User user = new Gson().fromJson(String.valueOf(responseObject), User.class);
                            if (user.getStatus().equals("active")) {
                                mView.result(user);
                            } else {
                                mView.goToAuthenticate();
                            }
                        } else {
                            mView.goToAuthenticate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.goToAuthenticate();
                    }
                } else {
                    mView.goToAuthenticate();
                }
            }
        }).addQueryParams(queryParams).addHeaders(ApiConstants.getHeader()).execute();
    }
}
