/*
 * Fetches radio data from the API and hands it to the radio view. Both requests send the current
 * user's username, password and language as query parameters, along with the shared API header.
 * Each then parses the JSON "response" array with Gson. getCategories turns the category list into
 * a station request for the first category. getChannels forwards any stations to the view and
 * hides its loading indicator once the request ends, whatever the outcome.
 */
package com.dallerix.tv.views.radio;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.dallerix.tv.http.HttpRequest;
import com.dallerix.tv.http.HttpResponse;
import com.dallerix.tv.http.HttpStatus;
import com.dallerix.tv.models.Category;
import com.dallerix.tv.models.Radio;
import com.dallerix.tv.models.User;
import com.dallerix.tv.repositories.RadioRepository;
import com.dallerix.tv.utils.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadioPresenter implements RadioContract.Presenter {
    private RadioContract.View mView;
    private RadioRepository mRepository;

    /**
     * Sent as the "limit" query parameter, so each station request asks for at most 100 items.
     */
    private int itemsLimit = 100;

    public RadioPresenter(RadioContract.View view, RadioRepository repository) {
        this.mView = view;
        this.mRepository = repository;
        // Registers itself with the view, so creating the presenter is enough to wire both sides
        // together.
        mView.setPresenter(this);
    }

    @Override
    public void getCategories() {
        User user = mRepository.getCurrentUser();
        ContentValues params = new ContentValues();
        params.put("username", user.getUsername());
        params.put("password", user.getPassword());
        params.put("lang", mRepository.getLanguage());

        // Shows no loading state itself; a non-200 code, a parse error or a request failure leaves
        // the view unchanged.
        new HttpRequest().get(ApiConstants.Api.get_radio_categories).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == HttpStatus.OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getResult());
                        JSONArray jsonArray = jsonObject.getJSONArray("response");
                        List<Category> list = new ArrayList<>();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Category category = new Gson().fromJson(String.valueOf(jsonArray.getJSONObject(i)), Category.class);
                                list.add(category);
                            }
                        }
                        // Load the channels of the first category
                        if (list.size() > 0) {
                            // With categories [A, B], only A's stations are requested, and that
                            // request is the one that calls hideLoading.
                            getChannels(list.get(0));
                        }
                    } catch (Exception ignored) {

                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        }).addQueryParams(params).addHeaders(ApiConstants.getHeader()).execute();
    }

    @Override
    public void getChannels() {
        // A null category leaves out the "categories" parameter, so the request carries no
        // category filter.
        getChannels(null);
    }

    @Override
    public void getChannels(Category category) {
        User user = mRepository.getCurrentUser();
        ContentValues params = new ContentValues();
        params.put("username", user.getUsername());
        params.put("password", user.getPassword());
        params.put("lang", mRepository.getLanguage());
        if (category != null) {
            params.put("categories", category.getId());
        }
        params.put("limit", String.valueOf(itemsLimit));

        new HttpRequest().get(ApiConstants.Api.get_radios).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() {

            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == HttpStatus.OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getResult());
                        JSONArray jsonArray = jsonObject.getJSONArray("response");
                        List<Radio> list = new ArrayList<>();
                        // An empty array sends nothing to the view, so the grid keeps whatever it
                        // already shows; when stations are sent, the genre is an empty string.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Radio radio = new Gson().fromJson(String.valueOf(jsonArray.getJSONObject(i)), Radio.class);
                                list.add(radio);
                            }
                            mView.addList("", list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every response, including non-200 codes and parse errors, so the
                // indicator shown by RadioFragment.initData is cleared either way.
                mView.hideLoading();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                mView.hideLoading();
            }
        }).addQueryParams(params).addHeaders(ApiConstants.getHeader()).execute();
    }
}
