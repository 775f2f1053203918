/*
 * Talks to the server for the subscription screen in two steps. checkSubscriptionStatus sends the
 * track id to the purchase-status endpoint. Once the returned status reads payment successful, it
 * tells the view to stop polling and calls login. login fetches the account info again with the
 * credentials stored in the repository and passes the user to the view when its status is active,
 * reporting failures as error text.
 */
package com.dallerix.tv.views.subscription;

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

public class SubscriptionPresenter implements SubscriptionContract.Presenter {

    private AuthRepository mRepository;
    private SubscriptionContract.View mView;

    public SubscriptionPresenter(SubscriptionContract.View mView, AuthRepository mRepository) {
        this.mView = mView;
        this.mRepository = mRepository;
        // Registers this presenter with the view, so the view can call back without being given
        // the presenter separately.
        this.mView.setPresenter(this);
    }

    /**
     * Called once per loop tick; each call sends its own request, and responses come back through
     * the listener without changing the polling schedule.
     */
    @Override
    public void checkSubscriptionStatus(String tackId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("trackId", tackId);

        new HttpRequest()
                .get(ApiConstants.Api.get_purchase_status)
                .setOnResultListener(new HttpRequest.OnResultListener() {
                    @Override
                    public void onFailure(Exception err) {
                        // Network failures are only printed; the next tick simply tries again.
                        err.printStackTrace();
                    }
                    @Override
                    public void onResponse(HttpResponse resp) {
                        // Non-OK codes are ignored, leaving the view unchanged while polling
                        // continues.
                        if(resp.getCode() == HttpStatus.OK){
                            try {
                                JSONObject result = new JSONObject(resp.getResult());
                                if(result.getBoolean("success")){
                                    JSONObject response = result.getJSONObject("response");
                                    User attemptLogin = new Gson().fromJson(String.valueOf(response), User.class);
                                    // Any other status keeps polling; a missing status throws on
                                    // equals and ends up in the catch below.
                                    if(attemptLogin.getStatus().equals("payment successful")){
                                        // The loop is stopped before login, so later ticks send no
                                        // more status checks.
                                        mView.stopStatusCheckLoop();
                                        login();
                                    }
                                } else {
                                    String errMessage = result.getJSONObject("error").optString("message");
                                    if(!errMessage.isEmpty()){

                                    }
                                }
                            } catch (Exception e){
                                // Parse errors are only printed, with no message to the view.
                                e.printStackTrace();
                            }
                        }
                    }
                    // Background polls show no status text.
                    @Override
                    public void onPreRequest() {}
                })
                .addQueryParams(contentValues)
                .addHeaders(ApiConstants.getHeader())
                .execute();
    }

    /**
     * Needs a current user in the repository; sends its username and password, plus
     * getFavorites=1, as query parameters.
     */
    public void login() {
        User u = mRepository.getCurrentUser();
        ContentValues contentValues = new ContentValues();
        contentValues.put("username", u.getUsername());
        contentValues.put("password", u.getPassword());
        contentValues.put("getFavorites", 1);

        new HttpRequest()
                .get(ApiConstants.Api.get_account_info)
                .setOnResultListener(new HttpRequest.OnResultListener() {
                    @Override
                    public void onFailure(Exception err) {
                        mView.error(R.string.unknown_error);
                        err.printStackTrace();
                    }
                    @Override
                    public void onPreRequest() {
                        // Runs before the request, showing the loading indicator with the
                        // retrieving-account message.
                        mView.setStatus(R.string.retrieving_account_information);
                    }
                    @Override
                    public void onResponse(HttpResponse resp) {
                        if(resp.getCode() == HttpStatus.OK){
                            try {
                                JSONObject result = new JSONObject(resp.getResult());
                                if(result.getBoolean("success")){
                                    JSONObject response = result.getJSONObject("response");
                                    User attemptLogin = new Gson().fromJson(String.valueOf(response), User.class);
                                    // Only an active account reaches success; any other status
                                    // leaves the view as it was, loading indicator included.
                                    if(attemptLogin.getStatus().equals("active")) mView.success(attemptLogin);
                                } else {
                                    String errMessage = result.getJSONObject("error").optString("message");
                                    // An empty server message shows nothing.
                                    if(!errMessage.isEmpty()){
                                        mView.error(errMessage);
                                    }
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                                // Missing keys or malformed JSON end up here and show the generic
                                // error.
                                mView.error(R.string.unknown_error);
                            }
                        } else mView.error(R.string.unknown_error);
                    }
                })
                .addQueryParams(contentValues)
                .addHeaders(ApiConstants.getHeader())
                .execute();
    }
}
