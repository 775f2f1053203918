/*
 * Polls the backend for a registration tied to a track id. Once it is active, fetches the full
 * account with the returned credentials and hands it to the view. The view's loop calls
 * checkSubscriptionStatus again and again, and every failure there is silent, so polling simply
 * continues. On an active result it stops the loop and calls login. login reports progress through
 * setStatus and ends each path in either success or error.
 */
package com.dallerix.tv.views.register;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.dallerix.tv.R;
import com.dallerix.tv.http.HttpRequest;
import com.dallerix.tv.http.HttpResponse;
import com.dallerix.tv.http.HttpStatus;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.AuthRepository;
import com.dallerix.tv.utils.ApiConstants;

import org.json.JSONObject;

public class RegisterPresenter implements RegisterContract.Presenter {
    private RegisterContract.View mView;
    private AuthRepository mRepository;


    public RegisterPresenter(RegisterContract.View mView, AuthRepository mRepository) {
        this.mView = mView;
        this.mRepository = mRepository;
        // Registers itself with the view, so constructing the presenter is enough to connect both
        // sides.
        mView.setPresenter(this);
    }

    @Override
    public void checkSubscriptionStatus(String trackId) {
        ContentValues params = new ContentValues();
        params.put("trackId", trackId);

        new HttpRequest().get(ApiConstants.Api.check_register_status).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == HttpStatus.OK) {
                    try {
                        JSONObject res = new JSONObject(response.getResult());
                        // getBoolean throws when "success" is missing. That lands in the catch and
                        // is only printed, like any other parse failure in this callback.
                        if (res.getBoolean("success")) {
                            JSONObject data = res.getJSONObject("response");
                            User user = new Gson().fromJson(String.valueOf(data), User.class);

                            // Only "active" ends polling; any other status leaves the loop to ask
                            // again on its next run. A missing status makes equals throw, which is
                            // caught below.
                            if (user.getStatus().equals("active")) {
                                mView.stopStatusCheckLoop();
                                // The credentials come from this status response itself, not from
                                // stored data.
                                login(user.getUsername(), user.getPassword());
                            }
                        } else {
                            // errors are not shown to the user while polling
                            JSONObject error = res.getJSONObject("error");
                            error.optString("message");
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
        }).addQueryParams(params).addHeaders(ApiConstants.getHeader()).execute();
    }

    public void login(String u, String p) {
        User user = mRepository.getCurrentUser();
        ContentValues params = new ContentValues();
        params.put("username", u);
        params.put("password", p);
        // Sent as a query parameter along with the credentials.
        params.put("getFavorites", 1);

        new HttpRequest().get(ApiConstants.Api.get_account_info).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() {
                // Runs before the request and makes the loading indicator visible with the
                // retrieving-account text.
                mView.setStatus(R.string.retrieving_account_information);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == HttpStatus.OK) {
                    try {
                        JSONObject res = new JSONObject(response.getResult());
                        if (res.getBoolean("success")) {
                            JSONObject data = res.getJSONObject("response");
                            User u = new Gson().fromJson(String.valueOf(data), User.class);

                            // A successful reply whose account is not active is still a failure
                            // and shows the generic error.
                            if (u.getStatus().equals("active")) {
                                mView.success(u);
                            } else {
                                mView.error(R.string.unknown_error);
                            }
                        } else {
                            JSONObject error = res.getJSONObject("error");
                            String message = error.optString("message");

                            // optString gives an empty string when the message is missing, so a
                            // missing message and an empty one both fall back to the generic
                            // error.
                            if (!message.isEmpty()) {
                                mView.error(message);
                            } else {
                                mView.error(R.string.unknown_error);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.error(R.string.unknown_error);
                    }
                } else {
                    // A non-200 status shows the generic error. Unlike the polling call, each
                    // failed path here reaches the view.
                    mView.error(R.string.unknown_error);
                }
            }

            @Override
            public void onFailure(Exception e) {
                mView.error(R.string.unknown_error);
                e.printStackTrace();
            }
        }).addQueryParams(params).addHeaders(ApiConstants.getHeader()).execute();
    }
}
