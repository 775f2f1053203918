/*
 * Runs the main screen's network calls and turns their JSON replies into view callbacks. Each
 * public method builds query parameters, often from the repository's current user, fires an
 * asynchronous HttpRequest with the shared API headers, and handles the reply in an anonymous
 * listener. A reply is acted on only when the HTTP code is OK and the body's success flag is true;
 * parse errors are caught and printed. checkSubscriptionStatus chains into getAccountInfo once
 * payment succeeds. getLatestEvents hands control back to the view to schedule its next poll after
 * every outcome.
 */
package com.dallerix.tv.views.main;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.dallerix.tv.http.HttpRequest;
import com.dallerix.tv.http.HttpResponse;
import com.dallerix.tv.http.HttpStatus;
import com.dallerix.tv.models.Event;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.MainRepository;
import com.dallerix.tv.utils.ApiConstants;
import com.dallerix.tv.utils.AppConstants;

import org.json.JSONObject;

/**
 * Holds the view and repository for its whole life; no other state is kept between requests.
 */
public class MainPresenter implements MainContract.Presenter{
    private MainContract.View mView;
    private MainRepository mRepository;

    /**
     * Because this constructor registers itself through setPresenter, the view gets its presenter
     * as soon as this runs. The view must therefore already exist and be able to accept it.
     */
    public MainPresenter(MainContract.View view, MainRepository repository){

        this.mView = view;
        this.mRepository = repository;
        mView.setPresenter(this);
    }


    /**
     * Sends the current user's credentials with a fixed platform name. It offers an update when
     * the server reports a higher version number than the installed app.
     */
    @Override
    public void getAppInfo() {
        User user = mRepository.getCurrentUser();
        ContentValues queryParams = new ContentValues();
        queryParams.put("username", user.getUsername());
        queryParams.put("password", user.getPassword());
        queryParams.put("versionName", "GoogleTV");

        new HttpRequest().get(ApiConstants.Api.get_info).setOnResultListener(
                new HttpRequest.OnResultListener() {
                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onFailure(Exception exception) {
                        exception.printStackTrace();
                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        // hideLoading below runs after every response, whatever its code and
                        // whether parsing succeeds; onFailure does not call it.
                        if (response.getCode() == HttpStatus.OK) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.getResult());

                                // optBoolean yields false for a missing flag and optJSONObject
                                // yields null, so a malformed body ends quietly instead of
                                // throwing.
                                if (jsonObject.optBoolean("success")) {
                                    JSONObject responseJson = jsonObject.optJSONObject("response");
                                    if (responseJson != null) {
                                        int versionNumber = responseJson.optInt("versionNumber");
                                        // The comparison is strictly greater, so an equal version
                                        // shows nothing. For example, server 12 against installed
                                        // 10 builds the update path followed by 12.apk and passes
                                        // 12 to the dialog.
                                        if ((versionNumber > mRepository.appVersionCode())) {
                                            String apkPath = AppConstants.UpdatePath.GoogleTV;
                                            if("GoogleTV".equals("TVBox"))
                                                apkPath = AppConstants.UpdatePath.TVBox;
                                            else if("GoogleTV".equals("FireTV"))
                                                apkPath = AppConstants.UpdatePath.FireTV;

                                            String apkURL = apkPath + responseJson.optInt("versionNumber") + ".apk";
                                            mView.updateDialog(apkURL, versionNumber);
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mView.hideLoading();
                    }

                }).addQueryParams(queryParams).addHeaders(ApiConstants.getHeader()).execute();
    }

    /**
     * Polls for the newest event for the current user id and shows it as a message dialog.
     */
    @Override
    public void getLatestEvents(){
        User user = mRepository.getCurrentUser();
        ContentValues queryParams = new ContentValues();
        queryParams.put("userId", user.getId());


        new HttpRequest().get(ApiConstants.Api.get_latest_events).setOnResultListener(
                new HttpRequest.OnResultListener() {
                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onFailure(Exception exception) {
                        exception.printStackTrace();
                        // Rescheduling here, as well as after every response, keeps the polling
                        // loop going whatever the network outcome.
                        mView.scheduleNextEventsCall();
                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response.getCode() == HttpStatus.OK) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.getResult());
                                if (jsonObject.optBoolean("success")) {
                                    JSONObject responseJson = jsonObject.optJSONObject("response");
                                    if (responseJson != null) {
                                        // Gson maps the response object's fields onto Event. A
                                        // parse error here is caught below and only skips the
                                        // dialog, not the rescheduling.
                                        Event event = new Gson().fromJson(String.valueOf(responseJson),Event.class);
                                        mView.messageDialog(event);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mView.scheduleNextEventsCall();
                    }
                }).addQueryParams(queryParams).addHeaders(ApiConstants.getHeader()).execute();
    }


    /**
     * Looks up a purchase by track id; unlike the other calls it sends no user fields. It
     * schedules no further check itself.
     */
    @Override
    public void checkSubscriptionStatus(String trackId) {
        ContentValues values = new ContentValues();
        values.put("trackId", trackId);
        new HttpRequest().get(ApiConstants.Api.get_purchase_status).setOnResultListener(
                new HttpRequest.OnResultListener() {
                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onFailure(Exception exception) {
                        exception.printStackTrace();
                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response.getCode() == HttpStatus.OK) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.getResult());
                                // getBoolean and getJSONObject throw when a key is missing, which
                                // lands in the catch and drops the reply.
                                if (jsonObject.getBoolean("success")) {
                                    JSONObject responseJSON = jsonObject.getJSONObject("response");
                                    User user = new Gson().fromJson(String.valueOf(responseJSON), User.class);

                                    // Define the status indicating successful payment
                                    String successStatus = "payment successful";

                                    // Only this exact lowercase status ends the check loop; any
                                    // other status leaves the view's loop untouched. A null status
                                    // throws and is caught.
                                    if (user.getStatus().equals(successStatus)) {
                                        mView.stopStatusCheckLoop(); // Stop the loop via the View
                                        // Fetches the refreshed account so the view can be told
                                        // the renewal completed.
                                        getAccountInfo();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).addQueryParams(values).addHeaders(ApiConstants.getHeader()).execute();
    }

    /**
     * Refetches the current user's account, including favorites. It reports completion only when
     * the returned status is active; any other status or error produces no callback.
     */
    public void getAccountInfo(){
        User user = mRepository.getCurrentUser();
        ContentValues queryParams = new ContentValues();
        queryParams.put("username", user.getUsername());
        queryParams.put("password", user.getPassword());
        queryParams.put("getFavorites", 1);

        new HttpRequest().get(ApiConstants.Api.get_account_info).setOnResultListener(
                new HttpRequest.OnResultListener() {
                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onFailure(Exception exception) {
                        exception.printStackTrace();
                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response.getCode() == HttpStatus.OK) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.getResult());
                                if (jsonObject.getBoolean("success")) {
                                    JSONObject responseJSON = jsonObject.getJSONObject("response");
                                    User user = new Gson().fromJson(String.valueOf(responseJSON), User.class);

                                    if(user.getStatus().equals("active")){
                                        mView.renewalCompleted(user);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }).addQueryParams(queryParams).addHeaders(ApiConstants.getHeader()).execute();
    }
}
