/*
 * Runs account activation as a chain of three requests, each started only from the success branch
 * of the one before: POST the code to activate_account, GET the account with its credentials, then
 * PUT the user id to update_account. Each request reports its step through setStatus before it
 * runs, and the last success hands the fetched User to the view's result. A non-200 code, an
 * unsuccessful body, unparsable JSON or a network failure ends the chain with an error on the
 * view. That error uses the server's message when it is non-empty and R.string.unknown_error
 * otherwise.
 */
package com.dallerix.tv.views.activation;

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

public class ActivationPresenter implements ActivationContract.Presenter {

    private ActivationContract.View mView;
    private AuthRepository mRepository;

    public ActivationPresenter(ActivationContract.View mView, AuthRepository mRepository) {
        this.mView = mView;
        this.mRepository = mRepository;
        // Registers itself with the view, so the view needs no separate setPresenter call after
        // construction.
        mView.setPresenter(this);
    }

    @Override
    public void activate(String code) {
        User user = mRepository.getCurrentUser();
        JSONObject object = new JSONObject();
        try {
            object.put("activationCode", code);
            object.put("note", "Activation code is: " + code);
            // A stored user with an id other than -1 is sent as userId, tying the code to that
            // account; without one, only the code and note are sent.
            if (user != null && user.getId() != -1) {
                object.put("userId", user.getId());
            }
        } catch (Exception ignored) {
            // If the body cannot be built, the method returns without any request or view
            // callback.
            return;
        }

        new HttpRequest().post(ApiConstants.Api.activate_account, object.toString())
                .setOnResultListener(new HttpRequest.OnResultListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mView.error(R.string.unknown_error);
                    }

                    @Override
                    public void onPreRequest() {
                        mView.setStatus(R.string.activating_your_account);
                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response.getCode() == HttpStatus.OK) {
                            try {
                                JSONObject result = new JSONObject(response.getResult());
                                // getBoolean throws when "success" is missing, and the catch below
                                // turns that into the generic error.
                                if (result.getBoolean("success")) {
                                    JSONObject data = result.getJSONObject("response");

                                    // A "newUser" object means the code created an account. Its
                                    // id, username and password become a new User whose info is
                                    // fetched next; optLong gives 0 and optString an empty string
                                    // for missing keys.
                                    if (data.has("newUser")) {
                                        JSONObject userObj = data.getJSONObject("newUser");
                                        User user = new User();
                                        user.setId(userObj.optLong("id"));
                                        user.setUsername(userObj.optString("username"));
                                        user.setPassword(userObj.optString("password"));
                                        accountInfo(user);
                                    } else if (data.has("operation") && data.optString("operation").equals("update user")) {
                                        accountInfo(user);
                                    } else {
                                        // Any other successful response body is treated as an
                                        // unknown error.
                                        mView.error(R.string.unknown_error);
                                    }

                                } else {
                                    // For example, {"success":false,"error":{"message":"Invalid
                                    // code"}} shows "Invalid code", while an empty or missing
                                    // message shows the generic string. A missing "error" object
                                    // throws and is caught below.
                                    JSONObject error = result.getJSONObject("error");
                                    String message = error.optString("message");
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
                            mView.error(R.string.unknown_error);
                        }
                    }
                }).execute();
    }

    /**
     * Fetches the full account, sending the credentials as query parameters together with
     * getFavorites=1 and the shared API headers. It continues with updateInfo only for an active
     * account.
     */
    public void accountInfo(User user) {
        ContentValues params = new ContentValues();
        params.put("username", user.getUsername());
        params.put("password", user.getPassword());
        params.put("getFavorites", 1);

        new HttpRequest().get(ApiConstants.Api.get_account_info)
                .setOnResultListener(new HttpRequest.OnResultListener() {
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
                        if (response.getCode() == HttpStatus.OK) {
                            try {
                                JSONObject object = new JSONObject(response.getResult());
                                if (object.getBoolean("success")) {
                                    JSONObject data = object.getJSONObject("response");
                                    // Gson maps the whole "response" object onto User, so that
                                    // object's field names must match User's.
                                    User user = new Gson().fromJson(String.valueOf(data), User.class);
                                    // Only the exact status "active" continues; any other status
                                    // ends with the generic error.
                                    if (user.getStatus().equals("active")) {
                                        updateInfo(user);
                                    } else {
                                        mView.error(R.string.unknown_error);
                                    }
                                } else {
                                    JSONObject error = object.getJSONObject("error");
                                    String message = error.optString("message");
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
                            mView.error(R.string.unknown_error);
                        }
                    }
                })
                .addQueryParams(params)
                .addHeaders(ApiConstants.getHeader())
                .execute();
    }

    /**
     * Last step: sends the account id as form parameters. On success, the view receives the User
     * fetched by accountInfo, not the one built from the activation response.
     */
    public void updateInfo(User user) {
        ContentValues params = new ContentValues();
        params.put("userId", user.getId());

        new HttpRequest().put(ApiConstants.Api.update_account, params)
                .setOnResultListener(new HttpRequest.OnResultListener() {
                    @Override
                    public void onFailure(Exception e) {
                        mView.error(R.string.unknown_error);
                        e.printStackTrace();
                    }

                    @Override
                    public void onPreRequest() {
                        mView.setStatus(R.string.updating_account_information);
                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response.getCode() == HttpStatus.OK) {
                            try {
                                JSONObject object = new JSONObject(response.getResult());
                                if (object.getBoolean("success")) {
                                    // Only "success" is read from this reply; nothing else in the
                                    // body changes the user.
                                    mView.result(user);
                                } else {
                                    JSONObject error = object.getJSONObject("error");
                                    String message = error.optString("message");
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
                            mView.error(R.string.unknown_error);
                        }
                    }
                })
                .addHeaders(ApiConstants.getHeader())
                .execute();
    }
}
