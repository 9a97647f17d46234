/*
 * Robolectric tests of ExitActivity, reached by pressing back on the home screen. They check the
 * house-ad tiles against the stub ads JSON, first fetched from a local HTTP server and then loaded
 * from saved JSON. They also check the privacy policy page, and that both the yes and no buttons
 * finish the screen.
 */
package com.fenvovan.backcameraselfie.activities;

import static com.fenvovan.backcameraselfie.activities.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.utils.AdUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The exit screen that back on home opens, with its house-ad tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /**
     * Parsed once from a path relative to the working directory. A read failure aborts loading the
     * class, so every test fails.
     */
    private static final JsonObject STUB_ADS;

    static {
        try {
            STUB_ADS = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/ads/ads.json").toPath()), "UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static String tileName(ExitActivity exit, int id) {
        return exit.<TextView>findViewById(id).getText().toString();
    }

    /**
     * Back on home must start ExitActivity, which is then built from that started intent.
     */
    private static ActivityController<ExitActivity> openExit() {
        MainActivity home = startApp().get();
        home.onBackPressed();
        return openNext(home, ExitActivity.class);
    }

    @Test
    public void backOpensExitWhoseFetchedTilesPolicyAndButtonsWork() throws Exception {
        ActivityController<ExitActivity> controller = openExit();
        ExitActivity exit = controller.get();
        // With no ads fetched yet, the ad area stays hidden.
        assertEquals(View.GONE, exit.findViewById(R.id.rlAdLayout).getVisibility());
        HttpServer server = serveStubs(Collections.emptyMap());
        try {
            // Pausing and resuming while the stub server runs makes the screen fetch the ads. The
            // finally block stops the server even if waitFor gives up.
            controller.pause().resume();
            waitFor(() -> exit.findViewById(R.id.rlAdLayout).getVisibility() == View.VISIBLE);
        } finally {
            server.stop(0);
        }

        Set<String> names = new HashSet<>();
        for (int id : new int[]{R.id.tvAds1, R.id.tvAds2, R.id.tvAds3, R.id.tvAds4}) {
            names.add(tileName(exit, id));
        }
        // Four tiles with four distinct app names, so no app is shown twice.
        assertEquals(4, names.size());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.llHorizontal2).getVisibility());

        // A tile's click opens the store link of the app whose name matches the tile in the stub
        // data.
        click(exit, R.id.llAds3);
        Intent store = nextStarted(exit);
        for (com.google.gson.JsonElement app : STUB_ADS.getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("adsOfThisCategory")) {
            if (app.getAsJsonObject().get("appName").getAsString().equals(tileName(exit, R.id.tvAds3))) {
                assertEquals(app.getAsJsonObject().get("playStoreUrl").getAsString(), store.getDataString());
            }
        }

        // The policy screen loads the privacyUrl from the same ads JSON.
        click(exit, R.id.rlPolicy);
        PrivacyPolicyForAdActivity policy = openNext(exit, PrivacyPolicyForAdActivity.class).get();
        assertEquals(STUB_ADS.get("privacyUrl").getAsString(), shadowOf(policy.<WebView>findViewById(R.id.wvPrivacy)).getLastLoadedUrl());

        click(exit, R.id.btnNo);
        assertTrue(exit.isFinishing());
        // The first exit screen has finished, so a fresh one is opened to test the yes button.
        ExitActivity again = openExit().get();
        click(again, R.id.btnYes);
        assertTrue(again.isFinishing());
    }

    @Test
    public void tileRowsFollowTheNumberOfApps() {
        // Each row is an app count, the ad area's visibility, and the second row's visibility. Two
        // apps show one row, four show both, and 0, 1 or 3 apps hide the whole area.
        int[][] rowsForCount = {{0, View.GONE, View.GONE}, {1, View.GONE, View.GONE}, {2, View.VISIBLE, View.GONE},
                {3, View.GONE, View.GONE}, {4, View.VISIBLE, View.VISIBLE}};
        for (int[] expected : rowsForCount) {
            // Works on a deep copy, so the shared stub stays whole for the later rows.
            JsonObject ads = STUB_ADS.deepCopy();
            JsonArray apps = ads.getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("adsOfThisCategory");
            // Drops apps from the front until the list holds the row's count.
            while (apps.size() > expected[0]) {
                apps.remove(0);
            }
            // Saves the trimmed JSON before opening, so the exit screen shows it without any
            // server.
            AdUtils.saveAdJson(app(), ads.toString());
            ExitActivity exit = openExit().get();

            assertEquals(expected[1], exit.findViewById(R.id.rlAdLayout).getVisibility());
            if (expected[1] == View.VISIBLE) {
                assertEquals(expected[2], exit.findViewById(R.id.llHorizontal2).getVisibility());
                // Whenever tiles show, the first two name different apps.
                assertNotEquals(tileName(exit, R.id.tvAds1), tileName(exit, R.id.tvAds2));
            }
        }
    }
}
