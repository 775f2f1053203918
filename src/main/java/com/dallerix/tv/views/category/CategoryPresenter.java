/*
 * Fetches pages of series or VOD items over HTTP and hands them to the category view as Movie
 * objects. Every public overload goes through one private getSeries or getVODs. That method builds
 * query parameters from the stored user credentials, the language, an optional category or genre,
 * the dubbed flag and the paging window. On an OK response it parses the "response" array with
 * Gson, converts each entry to a Movie, advances skip by the item count, and calls addList. skip
 * is shared by series and VOD requests, and only resetPagination sets it back to zero.
 */
package com.dallerix.tv.views.category;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.dallerix.tv.http.HttpRequest;
import com.dallerix.tv.http.HttpResponse;
import com.dallerix.tv.http.HttpStatus;
import com.dallerix.tv.models.Category;
import com.dallerix.tv.models.Genre;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.models.Series;
import com.dallerix.tv.models.User;
import com.dallerix.tv.models.VOD;
import com.dallerix.tv.repositories.CategoryRepository;
import com.dallerix.tv.utils.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryPresenter implements CategoryContract.Presenter {

    /**
     * Items requested per call. 98 fills exactly 14 rows of the fragment's 7 columns.
     */
    private final int pageSize = 98;
    /**
     * Offset of the next item to request. It advances by the number of items actually parsed, so a
     * short page still yields the right next offset.
     */
    private int skip = 0;

    private CategoryContract.View mView;
    private CategoryRepository mRepository;

    public CategoryPresenter(CategoryContract.View mView, CategoryRepository mRepository) {

        this.mView = mView;
        this.mRepository = mRepository;

        // Registers this presenter on the view, completing the two-way link during construction.
        this.mView.setPresenter(this);
    }

    @Override
    public void getSeries(Category category) {
        getSeries(category, null, false);
    }

    @Override
    public void getSeries(Category category, boolean isDubbed) {
        getSeries(category, null, isDubbed);
    }

    @Override
    public void getSeries(Genre genre) {
        getSeries(null, genre, false);
    }

    @Override
    public void getSeries(Genre genre, boolean isDubbed) {
        getSeries(null, genre, isDubbed);
    }

    private void getSeries(Category category, Genre genre, boolean isDubbed) {

        User user = mRepository.getCurrentUser();

        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("lang", mRepository.getLanguage());

        // The overloads pass exactly one of category or genre, so a request carries either genres
        // or categories, or neither if that argument was null. The dubbed flag adds searchString
        // "dubbed".
        if (genre != null) values.put("genres", genre.getCode());
        if (category != null) values.put("categories", category.getId());
        if (isDubbed) values.put("searchString", "dubbed");
        // Sent as strings. For example, after one full page, the next call sends limit=98 and
        // skip=98.
        values.put("limit", String.valueOf(pageSize));
        values.put("skip", String.valueOf(skip));


        new HttpRequest()
                .get(ApiConstants.Api.get_series)

                .setOnResultListener(new HttpRequest.OnResultListener() {

                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mView.hideLoading();
                    }

                    @Override
                    public void onResponse(HttpResponse httpResponse) {

                        // For a non-OK status, nothing is added, skip stays unchanged, and loading
                        // is still hidden below.
                        if (httpResponse.getCode() == HttpStatus.OK) {

                            try {

                                JSONObject jsonObject = new JSONObject(httpResponse.getResult());

                                JSONArray series = jsonObject.getJSONArray("response");

                                List<Series> list = new ArrayList<>();
                                List<Movie> movies = new ArrayList<>();

                                // For an empty array, addList is not called and skip stays where
                                // it was.
                                if (series.length() > 0) {
                                    for (int i = 0; i < series.length(); i++) {
                                        // Each element is re-serialized to a string, parsed into a
                                        // Series, and wrapped in a Movie for the view.
                                        Series result = new Gson().fromJson(String.valueOf(series.getJSONObject(i)), Series.class);
                                        list.add(result);
                                        movies.add(new Movie(result));
                                    }

                                    // skip advances before addList, so a load triggered from
                                    // inside addList would request the following page.
                                    skip += movies.size();

                                    mView.addList(movies);
                                }

                            } catch (Exception e) {
                                // On any parse error, items parsed so far are dropped, because
                                // addList runs only after the whole loop finishes. skip is not
                                // advanced in that case.
                                e.printStackTrace();
                            }
                        }

                        // Runs for every response, as onFailure does for a failed request.
                        mView.hideLoading();
                    }
                })

                .addQueryParams(values)
                .addHeaders(ApiConstants.getHeader())
                .execute();
    }

    @Override
    public void getVODs(Category category) {
        getVODs(category, null, false);
    }

    @Override
    public void getVODs(Category category, boolean isDubbed) {
        getVODs(category, null, isDubbed);
    }

    @Override
    public void getVODs(Genre genre) {
        getVODs(null, genre, false);
    }

    @Override
    public void getVODs(Genre genre, boolean isDubbed) {
        getVODs(null, genre, isDubbed);
    }

    /**
     * Same flow as the private getSeries, but it calls the get_vods endpoint and parses each entry
     * as a VOD.
     */
    private void getVODs(Category category, Genre genre, boolean isDubbed) {

        User user = mRepository.getCurrentUser();

        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("lang", mRepository.getLanguage());

        if (genre != null) values.put("genres", genre.getCode());
        if (category != null) values.put("categories", category.getId());
        if (isDubbed) values.put("searchString", "dubbed");
        values.put("limit", String.valueOf(pageSize));
        values.put("skip", String.valueOf(skip));

        new HttpRequest()
                .get(ApiConstants.Api.get_vods)

                .setOnResultListener(new HttpRequest.OnResultListener() {

                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mView.hideLoading();
                    }

                    @Override
                    public void onResponse(HttpResponse httpResponse) {

                        if (httpResponse.getCode() == HttpStatus.OK) {

                            try {

                                JSONObject jsonObject = new JSONObject(httpResponse.getResult());

                                JSONArray vods = jsonObject.getJSONArray("response");

                                List<VOD> list = new ArrayList<>();
                                List<Movie> movies = new ArrayList<>();

                                if (vods.length() > 0) {
                                    for (int i = 0; i < vods.length(); i++) {
                                        VOD result = new Gson().fromJson(String.valueOf(vods.getJSONObject(i)), VOD.class);
                                        list.add(result);
                                        movies.add(new Movie(result));
                                    }

                                    skip += movies.size();

                                    mView.addList(movies);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Runs after every response, OK or not, just as onFailure hides loading
                        // for a failed request.
                        mView.hideLoading();
                    }
                })

                .addQueryParams(values)
                .addHeaders(ApiConstants.getHeader())
                .execute();
    }

    /**
     * Resets only the offset. The view's rows are cleared separately by the activity.
     */
    @Override
    public void resetPagination() {
        skip = 0;
    }
}
