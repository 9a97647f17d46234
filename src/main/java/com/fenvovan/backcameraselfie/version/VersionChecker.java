/*
 * Fetches a JSON record for a package from the configured server and compares its version with the
 * installed one. checkVersion does the network read, parsing and comparison on a new thread, then
 * posts the result to the main looper. isNewer does the numeric comparison and is package-visible
 * so it can be called on its own. Any failure is only logged and ends the attempt.
 */
package com.fenvovan.backcameraselfie.version;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenvovan.backcameraselfie.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Asks the store, at the server_url setting, for the version published under a package name.
 */
public class VersionChecker {

    private final Context context;

    public VersionChecker(Context context) {
        // Keeps the application context because the worker thread may outlive the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Off the main thread, reads the published version and its date, then calls back on the main
     * thread; isPublished tells whether that version is newer than the installed one. A failed
     * request calls nothing back.
     */
    public void checkVersion(final String packageName, final VersionCallback callback) {
        // For example, package "a.b" gives server_url followed by "store/a.b.json", so server_url
        // must end with a slash.
        final String storeUrl = context.getString(R.string.server_url) + "store/" + packageName + ".json";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Try-with-resources closes the stream on both success and failure.
                try (InputStream in = new URL(storeUrl).openStream()) {
                    // The "\A" delimiter makes the whole body one token. An empty body makes
                    // next() throw, and the catch below takes it.
                    JsonObject store = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
                    // A missing key makes get return null, so the call on it throws and ends the
                    // check.
                    final String versionName = store.get("versionName").getAsString();
                    final String publishedDate = store.get("publishedDate").getAsString();
                    final boolean isPublished = isNewer(versionName,
                            context.getPackageManager().getPackageInfo(packageName, 0).versionName);
                    // Delivers the result on the main thread, so the callback may touch views.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onVersionChecked(versionName, publishedDate, isPublished);
                        }
                    });
                } catch (Exception e) {
                    // Every failure ends here with only a warning, and no new attempt is made.
                    Log.w("VersionChecker", "No version from the store: " + e);
                }
            }
        }).start();
    }

    /**
     * Compares dotted version names number by number; a missing part counts as 0.
     */
    static boolean isNewer(String published, String installed) {
        // The dot is escaped because split takes a regular expression.
        String[] publishedParts = published.split("\\.");
        String[] installedParts = installed.split("\\.");
        for (int i = 0; i < Math.max(publishedParts.length, installedParts.length); i++) {
            // A non-numeric part such as "1-beta" throws NumberFormatException, which
            // checkVersion's catch swallows.
            int publishedPart = i < publishedParts.length ? Integer.parseInt(publishedParts[i]) : 0;
            int installedPart = i < installedParts.length ? Integer.parseInt(installedParts[i]) : 0;
            if (publishedPart != installedPart) {
                // The first differing part decides. For example, "1.2.10" against "1.2.9" compares
                // 10 with 9 and returns true, where a string comparison would say false.
                return publishedPart > installedPart;
            }
        }
        // Equal versions, including "2.0" against "2" where the missing part counts as 0, are not
        // newer.
        return false;
    }
}
