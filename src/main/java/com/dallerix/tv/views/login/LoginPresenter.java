/*
 * Performs a two-step sign-in: login posts the credentials to the authentication endpoint and,
 * once a session token comes back, accountInfo fetches the account and hands an active user to the
 * view. Both requests use HttpRequest callbacks, announcing a status message before sending and
 * mapping each failure, non-success reply or parse error to either the server's message or a
 * generic string resource. A Forbidden reply to login that carries an account id routes to
 * activation instead. The presenter keeps no state beyond the view and repository references.
 */
package com.dallerix.tv.views.login;

import android.content.ContentValues;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.dallerix.tv.R;
import com.dallerix.tv.http.HttpRequest;
import com.dallerix.tv.http.HttpResponse;
import com.dallerix.tv.http.HttpStatus;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.AuthRepository;
import com.dallerix.tv.utils.ApiConstants;

import org.json.JSONObject;

public class LoginPresenter implements LoginContract.Presenter {
    private LoginContract.View mView;
    private AuthRepository mRepository;

    public LoginPresenter(@NonNull LoginContract.View view, @NonNull AuthRepository repository) {
        this.mView = view;
        this.mRepository = repository;
        // Registers itself on the view so each side holds a reference to the other.
        mView.setPresenter(this);
    }

    @Override
    public void login(@NonNull String username, @NonNull String password) {
        User user = new User(username, password);
        // Request body shape: {"type":"line","line":{"username":...,"password":...}}.
        JSONObject jsonObject = new JSONObject();
        JSONObject request = new JSONObject();
        try {
            request.put("username", username);
            request.put("password", password);
            jsonObject.put("type", "line");
            jsonObject.put("line", request);
        } catch (Exception e) {
            return;
        }
        new HttpRequest().post(ApiConstants.Api.authentication, jsonObject.toString()).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onFailure(Exception e) {
                mView.error(R.string.unknown_error);
                e.printStackTrace();
            }

            @Override
            public void onPreRequest() {
                mView.setStatus(R.string.logging_in_to_your_account);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if(response.getCode() == HttpStatus.OK) {
                    try {
                        JSONObject object = new JSONObject(response.getResult());
                        // getBoolean and getJSONObject throw when the key is missing or of another
                        // type, so a reply lacking success or response, even a failed one, ends in
                        // the catch below with the generic error.
                        boolean success = object.getBoolean("success");
                        JSONObject responseObject = object.getJSONObject("response");
                        if(success) {
                            // optString gives an empty string for a missing token, which is
                            // treated as a failure.
                            String token = responseObject.optString("sessionToken");
                            if(!token.isEmpty()) {
                                user.setToken(token);
                                Bundle log = new Bundle();
                                log.putString("username", user.getUsername());
                                mView.log("login", log);
                                // The user now carries the token, which accountInfo copies onto
                                // the user built from the account reply.
                                accountInfo(user);
                            } else {
                                mView.error(R.string.unknown_error);
                            }
                        } else {
                            JSONObject errorObject = object.getJSONObject("error");
                            String error = errorObject.optString("message");
                            if(!error.isEmpty()) {
                                mView.error(error);
                            } else {
                                mView.error(R.string.unknown_error);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.error(R.string.unknown_error);
                    }
                } else if(response.getCode() == HttpStatus.Forbidden) {
                    // The account exists but needs activation
                    try {
                        // A Forbidden reply such as {"response":{"id":42}} sets id 42 on the user
                        // and opens activation; without an id the generic error is shown.
                        JSONObject object = new JSONObject(response.getResult());
                        JSONObject responseObject = object.getJSONObject("response");
                        if(responseObject.has("id")) {
                            long id = responseObject.optLong("id");
                            user.setId(id);
                            mView.goToActivation(user);
                        } else {
                            mView.error(R.string.unknown_error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.error(R.string.unknown_error);
                    }
                } else {
                    mView.error(R.string.unknown_error);
                }
            }
        }).execute();
    }

    @Override
    public void accountInfo(User user) {
        ContentValues contentValues = new ContentValues();
        // The credentials and getFavorites=1 travel as query parameters on the GET, with headers
        // from ApiConstants.getHeader.
        contentValues.put("username", user.getUsername());
        contentValues.put("password",user.getPassword());
        contentValues.put("getFavorites", 1);
        new HttpRequest().get(ApiConstants.Api.get_account_info).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onFailure(Exception e) {
                mView.error(R.string.unknown_error);
                e.printStackTrace();
            }

            @Override
            public void onPreRequest() {
                mView.setStatus(R.string.retrieving_account_information);
            }

            @Override
            public void onResponse(HttpResponse response) {
                if(response.getCode() == HttpStatus.OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getResult());
                        boolean success = jsonObject.getBoolean("success");
                        if(success) {
                            JSONObject result = jsonObject.getJSONObject("response");
                            // Gson builds a fresh User from the response object, so the session
                            // token from login is not on it and is set again below.
                            User nUser = new Gson().fromJson(String.valueOf(result), User.class);
                            // Only status "active" passes; a null status throws here and is caught
                            // below as the generic error.
                            if(nUser.getStatus().equals("active")) {
                                nUser.setToken(user.getToken());
                                // The view's result then checks login permission, saves the user
                                // and opens the main screen.
                                mView.result(nUser);
                            } else {
                                mView.error(R.string.unknown_error);
                            }
                        } else {
                            JSONObject errorObject = jsonObject.getJSONObject("error");
                            String error = errorObject.optString("message");
                            if(!error.isEmpty()) {
                                mView.error(error);
                            } else {
                                mView.error(R.string.unknown_error);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.error(R.string.unknown_error);
                    }
                } else {
                    // Any non-200 code here, Forbidden included, is reported only as the generic
                    // error.
                    mView.error(R.string.unknown_error);
                }
            }
        }).addQueryParams(contentValues).addHeaders(ApiConstants.getHeader()).execute();
    }
}
