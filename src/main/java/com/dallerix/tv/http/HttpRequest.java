/*
 * Builds and sends one HTTP call with OkHttp through a fluent chain: callers add headers, query
 * parameters and an optional bearer token, choose a verb and URL with get, post, put or delete,
 * set a listener, then call execute. The verb methods fill builders that live for the whole
 * object. execute appends the query parameters to the URL, adds the User-Agent and optional
 * Authorization headers, and enqueues the call. Results come back on the Android main thread
 * through OnResultListener, with the body, reason phrase and status code stored in the one
 * HttpResponse this object holds.
 */
package com.dallerix.tv.http;

import android.content.ContentValues;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpRequest {
    private OkHttpClient client;
    /**
     * Starts empty and is set by whichever verb method ran last; execute overwrites it with the
     * query string appended when query parameters exist.
     */
    private String mUrl;
    private ContentValues contentValues;
    private Request request;
    /**
     * One builder per object: headers from addHeader, addHeaders and execute, and the body from
     * the last verb method, all land here, so a second verb call replaces the body while headers
     * keep piling up.
     */
    private Request.Builder requestBuilder;
    private OnResultListener mResultListener;
    /**
     * An empty string means execute sends no Authorization header.
     */
    private String authorizationToken = "";
    private HttpUrl.Builder httpUrl;
    /**
     * Keyed map, so adding the same key twice keeps only the last value, and iteration is not
     * guaranteed to follow insertion order.
     */
    private ContentValues queryParams;
    /**
     * Shared by the form post, put and delete, so fields from every such call on the same object
     * accumulate in later bodies.
     */
    private FormBody.Builder builder;
    private MultipartBody.Builder multiPartBuilder;
    /**
     * A single instance, filled on OkHttp's thread and then handed to the listener on the main
     * thread; each response overwrites it.
     */
    private HttpResponse httpResponse = new HttpResponse();

    /**
     * The first OkHttpClient is replaced below by one carrying a logger set to NONE: URLs carry the
     * username and password and bodies carry passwords, and no switch here tells a debug build from
     * a release one, so nothing is written to the device log.
     */
    public HttpRequest() {
        client = new OkHttpClient();
        builder = new FormBody.Builder();
        multiPartBuilder = new MultipartBody.Builder();
        mUrl = "";
        requestBuilder = new Request.Builder();
        queryParams = new ContentValues();

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor).build();
    }

    //region Methods

    public final HttpRequest setAuthToken(String token) {
        // A null token makes execute throw when it compares the token with the empty string.
        authorizationToken = token;
        return this;
    }

    public final HttpRequest addHeader(String name,String value) {
        // OkHttp adds rather than replaces, so two calls with the same name send both values.
        requestBuilder.addHeader(name, value);
        return this;
    }

    public final HttpRequest addHeaders(ContentValues headers) {
        for(Map.Entry<String, Object> header : headers.valueSet()) {
            // Each value goes through toString, so a null value throws a NullPointerException;
            // unlike addQueryParams, nothing is filtered here.
            requestBuilder.addHeader(header.getKey(), header.getValue().toString());
        }
        return this;
    }

    public final HttpRequest addQueryParam(String key, String value) {
        // Stored without checks; a null value only throws later, when execute calls toString on
        // it.
        queryParams.put(key, value);
        return this;
    }

    public final HttpRequest addQueryParams(ContentValues values) {

        for(Map.Entry<String, Object> value : values.valueSet()) {
            // Skips entries with a null or empty key, or with a null value or a value whose text
            // is empty; for example, {q="", page=2} adds only page=2.
            if(value != null  && value.getKey() != null && !value.getKey().isEmpty() && value.getValue() != null && !value.getValue().toString().isEmpty()) {
                queryParams.put(value.getKey(), value.getValue().toString());
            }
        }
        return this;
    }

    //region HttpMethods

    public interface OnResultListener {
        /**
         * Called on the main thread for every response whose body was read, including error codes
         * such as 404, so the status code must be checked here.
         */
        void onResponse(HttpResponse httpResponse);
        /**
         * Called on the main thread for network failures and for exceptions thrown while reading
         * the body.
         */
        void onFailure(Exception exception);
        /**
         * Called on the thread that calls execute, before the URL is built or anything is sent.
         */
        void onPreRequest();
    }

    /**
     * Sets only the URL; the method stays GET only if no verb method that sets a body ran earlier
     * on this object.
     */
    public final  HttpRequest get(String url) {
        mUrl = url;
        return this;
    }

    /**
     * Each entry becomes a URL-encoded form field; a null map or a null value throws, and fields
     * from earlier post, put or delete calls on this object stay in the body.
     */
    public final  HttpRequest post(String url, ContentValues values) {
        mUrl = url;
        contentValues = values;
        for(Map.Entry<String, Object> value : contentValues.valueSet()) {
            builder.add(value.getKey(), value.getValue().toString());
        }
        FormBody formBody = builder.build();
        requestBuilder.post(formBody);
        return this;
    }


    /**
     * Sends the string unchanged; because the media type has no charset, OkHttp encodes the body
     * as UTF-8 and appends charset=utf-8 to the type.
     */
    public final  HttpRequest post(String url, String body) {
        mUrl = url;
        MediaType JSON = MediaType.parse("application/json");
        requestBuilder.post(RequestBody.create(JSON, body));
        return this;
    }

    /**
     * Uses the same form encoding as the form post, sent with PUT.
     */
    public final HttpRequest put(String url, ContentValues values){
        mUrl = url;
        contentValues = values;
        for(Map.Entry<String, Object> value : contentValues.valueSet()) {
            builder.add(value.getKey(), value.getValue().toString());
        }
        FormBody formBody = builder.build();
        requestBuilder.put(formBody);
        return this;
    }

    /**
     * Sends the fields as a DELETE body; an empty map still yields an empty form body rather than
     * no body.
     */
    public final HttpRequest delete(String url, ContentValues values){
        mUrl = url;
        contentValues = values;
        for(Map.Entry<String, Object> value : contentValues.valueSet()) {
            builder.add(value.getKey(), value.getValue().toString());
        }
        FormBody formBody = builder.build();
        requestBuilder.delete(formBody);
        return this;
    }

    //endregion HttpMethods

    public final HttpRequest put(String url, ContentValues values, MediaFile[] mediaFiles){
        // File parts are added first and the text fields after them, all in one multipart body
        // sent with PUT; a null array or map throws.
        mUrl = url;
        contentValues = values;
        // Sets multipart/form-data, so each part carries a form field name and, for files, a file
        // name.
        multiPartBuilder = multiPartBuilder.setType(MultipartBody.FORM);
        for (MediaFile mediafile: mediaFiles) {
            if(mediafile.mediaType == MediaFileType.Image) {
                // The file is read while the request is being written, so it must still exist when
                // execute sends the call.
                multiPartBuilder.addFormDataPart(mediafile.field, mediafile.file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), mediafile.file));
            }
            else {
                multiPartBuilder.addFormDataPart(mediafile.field, mediafile.file.getName(),
                        RequestBody.create(MediaType.parse("*/*"), mediafile.file));
            }
        }
        for(Map.Entry<String, Object> value : contentValues.valueSet()) {
            multiPartBuilder.addFormDataPart(value.getKey(), value.getValue().toString());
        }
        // build throws when no part was added, so an empty file array together with an empty map
        // fails here.
        MultipartBody requestBody = multiPartBuilder.build();
        requestBuilder.put(requestBody);
        return this;
    }

    /**
     * Must follow a verb method, because an empty URL fails at HttpUrl.parse or at url(); the call
     * is enqueued, and this method returns before any response arrives.
     */
    public void execute() {
        if(mResultListener != null) {
            mResultListener.onPreRequest();
        }

        if(queryParams.size() > 0){
            // parse returns null for an empty or malformed URL, which makes newBuilder throw here.
            httpUrl = HttpUrl.parse(mUrl).newBuilder();

            for(Map.Entry<String, Object> queryParam : queryParams.valueSet()){
                httpUrl.addQueryParameter(queryParam.getKey(), queryParam.getValue().toString());
            }

            // mUrl keeps the appended result, so a second execute on the same object appends the
            // parameters again.
            mUrl = httpUrl.build().toString();
        }

        if(!authorizationToken.equals("")) {
            // An unparsable URL throws here on the calling thread, not through onFailure. The
            // User-Agent reads like "brand / model / 30", built from the Build constants.
            requestBuilder.url(mUrl)
                    .addHeader("User-Agent", Build.BRAND + " / " + Build.MODEL + " / " + Build.VERSION.SDK_INT)
                    .addHeader("Authorization", "Bearer " + authorizationToken);


        }
        else {
            requestBuilder.url(mUrl)
                    .addHeader("User-Agent", Build.BRAND + " / " + Build.MODEL + " / " + Build.VERSION.SDK_INT);

        }


        request = requestBuilder.build();

        Call call = client.newCall(request);
        // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks below run off
        // the main thread and pass their results across with runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mResultListener != null) {
                            mResultListener.onFailure(e);
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                        // string() reads the whole body into memory and closes the response; a
                        // read failure is routed to onFailure by the catch below.
                        httpResponse.setResult(response.body().string());
                        // The reason phrase; for HTTP/2 responses it is empty.
                        httpResponse.setStatus(response.message());
                        httpResponse.setCode(response.code());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mResultListener != null) {
                                    mResultListener.onResponse(httpResponse);
                                }
                            }
                        });

                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mResultListener != null) {
                                mResultListener.onFailure(e);
                            }
                        }
                    });
                }
            }
        });
    }

    private void runOnUiThread(Runnable runnable) {
        // A new Handler on the main looper is built on every call; post queues the work, so
        // listeners run after the current main-thread task rather than immediately.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public HttpRequest setOnResultListener(OnResultListener resultListener) {
        // The listener is read when execute starts, for onPreRequest, and again as each result is
        // delivered, so setting it before execute is the only way to get all three callbacks.
        this.mResultListener = resultListener;
        return this;
    }
    private static TrustManager[] getUnsafeTrustManagers() {
        return new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[]{};
                    }
                }
        };
    }

    private static SSLSocketFactory getUnsafeSSLSocketFactory(TrustManager[] trustManagers) throws Exception {
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, trustManagers, new SecureRandom());
        return sslContext.getSocketFactory();
    }

    public class MediaFileType {
        public static final int Image = 0;
    }

    /**
     * One file part for the multipart put: field is the form field name, and the file's own name
     * becomes the part's file name.
     */
    public static class MediaFile {
        File file;
        String field;
        int mediaType;

        public MediaFile(File file, String field, int mediaType) {
            this.file = file;
            this.field = field;
            this.mediaType = mediaType;
        }
    }
}
