/*
 * Loads the categorized screen's data over HTTP in two stages. getCategories fetches the category
 * list for the mode, stores it, asks the view for its genres row, then starts loadList. loadList
 * walks the stored categories one at a time using the shared listIndex. Each getSeries or getVODs
 * response turns its items into Movie objects tagged with their category, adds them as a row below
 * the genres row, hides the loading indicator and calls loadList again. As a result only one item
 * request is in flight at a time and rows arrive in category order. Every request carries the
 * current user's credentials and language as query parameters.
 */
package com.dallerix.tv.views.categorized;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.dallerix.tv.http.HttpRequest;
import com.dallerix.tv.http.HttpResponse;
import com.dallerix.tv.http.HttpStatus;
import com.dallerix.tv.models.Category;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.models.Series;
import com.dallerix.tv.models.User;
import com.dallerix.tv.models.VOD;
import com.dallerix.tv.repositories.CategorizedRepository;
import com.dallerix.tv.utils.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategorizedPresenter implements CategorizedContract.Presenter {
    private CategorizedContract.View mView;
    private CategorizedRepository mRepository;

    /**
     * Sent as the limit parameter, so each row requests at most 50 items before the list fragment
     * appends its see all card.
     */
    private final int rowsLimit = 50;
    /**
     * Filled by getCategories and read by loadList. Neither clears it, so a second getCategories
     * call appends to the existing entries.
     */
    private ArrayList<Category> categories = new ArrayList<>();

    /**
     * Index of the category whose row was last requested. It starts at -1 because loadList
     * pre-increments it, so the first call requests index 0.
     */
    private int listIndex = -1;
    /**
     * Set by getCategories and read by loadList to choose between getSeries and getVODs.
     */
    private int pageMode = CategorizedFragment.Modes.series;

    public CategorizedPresenter(CategorizedContract.View mView, CategorizedRepository mRepository) {
        this.mView = mView;
        this.mRepository = mRepository;

        this.mView.setPresenter(this);
    }

    @Override
    public void getCategories(int mode) {
        this.pageMode = mode;

        // Series categories unless the mode is movies.
        String url = ApiConstants.Api.get_series_categories;
        if (mode == CategorizedFragment.Modes.movies) {
            url = ApiConstants.Api.get_vods_categories;
        }

        User user = mRepository.getCurrentUser();
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("lang", mRepository.getLanguage());

        new HttpRequest().get(url).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == HttpStatus.OK) {
                    try {
                        JSONObject data = new JSONObject(response.getResult());
                        JSONArray results = data.getJSONArray("response");

                        // The genres row and the row loading are started only when at least one
                        // category came back. With an empty result, no row is added and the
                        // spinner is hidden below.
                        if (results.length() > 0) {
                            for (int i = 0; i < results.length(); i++) {
                                // Each array element is turned back into a JSON string and mapped
                                // onto Category by Gson.
                                Category category = (new Gson()).fromJson(String.valueOf(results.getJSONObject(i)), Category.class);
                                categories.add(category);
                            }

                            mView.initGenres();

                            loadList();
                            // The spinner stays until the first row's response hides it.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // No category, unparsable data or an error code: no row response will hide it.
                mView.hideLoading();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                mView.hideLoading();
            }
        }).addQueryParams(values)
                .addHeaders(ApiConstants.getHeader())
                .execute();
    }

    // Loads the rows one category at a time
    private void loadList() {
        // Stops once every category has been requested. With 3 categories, successive calls move
        // listIndex to 0, 1 and 2 and request each one; the fourth call makes it 3, which is not
        // below the size, so the chain ends. A mode matching neither constant also ends it,
        // because no request is started.
        if (categories.isEmpty() || ++listIndex >= categories.size()) return;

        if (pageMode == CategorizedFragment.Modes.series) {
            getSeries(categories.get(listIndex), listIndex);
        } else if (pageMode == CategorizedFragment.Modes.movies) {
            getVODs(categories.get(listIndex), listIndex);
        }
    }

    /**
     * Fetches up to rowsLimit series of one category and places them at view row row + 1, because
     * row 0 holds the genres; category index 0 becomes row 1.
     */
    @Override
    public void getSeries(Category category, int row) {
        User user = mRepository.getCurrentUser();
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("lang", mRepository.getLanguage());
        values.put("categories", category.getId());
        values.put("limit", String.valueOf(rowsLimit));

        new HttpRequest().get(ApiConstants.Api.get_series).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == HttpStatus.OK) {
                    try {
                        JSONObject data = new JSONObject(response.getResult());
                        JSONArray results = data.getJSONArray("response");
                        List<Series> series = new ArrayList<>();
                        List<Movie> movies = new ArrayList<>();

                        if (results.length() > 0) {
                            for (int i = 0; i < results.length(); i++) {
                                Series serie = (new Gson()).fromJson(String.valueOf(results.getJSONObject(i)), Series.class);
                                series.add(serie);

                                // Wrapping each Series as a Movie with its category lets the list
                                // fragment treat series and VODs alike and copy the category onto
                                // the see all card.
                                Movie movie = new Movie(serie);
                                movie.setCategory(category);
                                movies.add(movie);
                            }

                            // addList is called only for a non-empty result, because the list
                            // fragment reads the first movie's category for its see all card.
                            mView.addList(row + 1, category.getName(), movies);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs after every category response, not only the first, whether or not a row was
                // added.
                mView.hideLoading();

                // Moves on to the next category even when this one failed, returned no items or
                // did not parse, so one bad category does not stop the remaining rows.
                loadList();
            }

            // A network failure is handled like an empty result: the indicator is hidden and the
            // chain continues.
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                mView.hideLoading();

                loadList();
            }
        }).addQueryParams(values)
                .addHeaders(ApiConstants.getHeader())
                .execute();
    }

    /**
     * Same flow as getSeries, but against the VOD endpoint, with each VOD mapped to a Movie tagged
     * with its category.
     */
    @Override
    public void getVODs(Category category, int row) {
        User user = mRepository.getCurrentUser();
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("password", user.getPassword());
        values.put("lang", mRepository.getLanguage());
        values.put("categories", category.getId());
        values.put("limit", String.valueOf(rowsLimit));

        new HttpRequest().get(ApiConstants.Api.get_vods).setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == HttpStatus.OK) {
                    try {
                        JSONObject data = new JSONObject(response.getResult());
                        JSONArray results = data.getJSONArray("response");
                        List<VOD> vods = new ArrayList<>();
                        List<Movie> movies = new ArrayList<>();

                        if (results.length() > 0) {
                            for (int i = 0; i < results.length(); i++) {
                                VOD vod = (new Gson()).fromJson(String.valueOf(results.getJSONObject(i)), VOD.class);
                                vods.add(vod);

                                Movie movie = new Movie(vod);
                                movie.setCategory(category);
                                movies.add(movie);
                            }

                            // Category index row lands at view row row + 1, below the genres row,
                            // and only when at least one item came back.
                            mView.addList(row + 1, category.getName(), movies);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                loadList();

                mView.hideLoading();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                mView.hideLoading();

                loadList();
            }
        }).addQueryParams(values)
                .addHeaders(ApiConstants.getHeader())
                .execute();
    }

}
