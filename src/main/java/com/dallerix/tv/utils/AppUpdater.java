/*
 * Fetches the APK at the given URL with OkHttp on a background call, streams it to a versioned
 * file under the cache, and then opens the system package installer through a FileProvider content
 * URI. A failed request, a non-success status and a write error all end in the same error toast.
 * The installer and the toast are posted to the UI thread with runOnUiThread.
 */
package com.dallerix.tv.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dallerix.tv.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an update APK into the cache folder "updates" (see res/xml/file_paths.xml) and asks the
 * system to install it.
 */
public class AppUpdater {

    public static void update(Activity activity, String apkUrl, int versionCode) {
        File folder = new File(activity.getCacheDir(), "updates");
        // The file name depends only on versionCode, so a repeated download of the same version
        // overwrites the earlier file.
        File apk = new File(folder, "update-" + versionCode + ".apk");
        Request request = new Request.Builder().url(apkUrl).build();
        // OkHttp runs the callback on its own worker thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                activity.runOnUiThread(() -> MyToast.show(activity, activity.getString(R.string.unknown_error)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status is turned into an IOException so it takes the same error
                    // path as a network failure.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // The result is ignored because an existing folder is fine; if the folder
                    // cannot be made, opening the file fails and is reported.
                    folder.mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    // Runs only after both streams are closed by try-with-resources, so the
                    // installer sees the complete file.
                    activity.runOnUiThread(() -> install(activity, apk));
                } catch (IOException e) {
                    // Reuses the failure callback so the error toast also appears for bad statuses
                    // and write errors.
                    onFailure(call, e);
                } finally {
                    // Closes the response on every path, including after a failure.
                    response.close();
                }
            }
        });
    }

    private static void install(Activity activity, File apk) {
        // The authority must match the FileProvider declared for this package, and the file must
        // lie under a path it exposes.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK starts it in its
        // own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
