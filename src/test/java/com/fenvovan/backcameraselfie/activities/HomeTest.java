/*
 * Robolectric tests that launch the app through the manifest's launcher intent and drive the home
 * screen: its ad container, the notification service it starts, the update and rate dialogs, the
 * popup menu and the permission flow. Tests that need network answers first start a local HTTP
 * server with TestSupport.serveStubs at the server_url setting, and stopServer shuts it after each
 * test so the port is free for the next one. Assertions read what home started or showed from
 * Robolectric shadows (started intents, the latest dialog and popup, posted notifications) and
 * from lines logged under the Analytics tag. Where the app answers later, the tests poll with
 * waitFor.
 */
package com.fenvovan.backcameraselfie.activities;

import static com.fenvovan.backcameraselfie.activities.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.notification.service.NotificationService;
import com.fenvovan.backcameraselfie.utils.AdUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Collections;

/**
 * Everything that starts on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set only by tests that serve stubs; it stays null otherwise, which stopServer checks before
     * stopping.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A zero delay closes the server at once, so the next test can bind the same host and
            // port.
            server.stop(0);
        }
    }

    /**
     * True when some line logged under the Analytics tag equals the text exactly; ShadowLog keeps
     * the lines the app wrote through android.util.Log.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }

    private static TextView dialogView(Dialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    /**
     * Opens the popup from the menu icon, then hands the item found by id to the click listener
     * that the app set on the latest popup, which is how a menu choice reaches the app in these
     * tests.
     */
    private static void chooseFromMenu(MainActivity home, int itemId) {
        click(home, R.id.ivMenu);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    private static void assertOpensStorePage(MainActivity home) {
        Intent store = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), store.getData());
    }

    @Test
    public void startOpensHomeStartsTheServicePrefetchesAdsAndRecordsAnEvent() throws Exception {
        // An empty map serves only the files under stubs/server; a path with no file answers 404.
        server = serveStubs(Collections.emptyMap());
        MainActivity home = startApp().get();

        // By the end of setup, home has put exactly one view into the ad container.
        assertEquals(1, home.<RelativeLayout>findViewById(R.id.rlAds).getChildCount());
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        // The ad JSON arrives after start rather than during setup, so this polls until AdUtils
        // returns a non-empty value.
        waitFor(() -> !AdUtils.getAdJson(home).isEmpty());
        assertTrue(logged("event Test: Test"));
    }

    @Test
    public void notificationServicePostsItsNotificationThatOpensHome() {
        // No server here: only the service intent that home started is needed, not any network
        // answer.
        Intent started = shadowOf(startApp().get()).getNextStartedService();
        // The service is built from the same intent home started, so onStartCommand sees what the
        // app sent.
        NotificationService service = Robolectric.buildService(NotificationService.class, started).create().get();

        // The start call must both return START_STICKY and post the notification that is read
        // below.
        assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first notification posted and throws if none was.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(service.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        // The content intent, unwrapped from its PendingIntent, must target MainActivity, so
        // tapping the notification opens home.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newerStoreVersionShowsTheUpdateDialogWhoseButtonOpensTheStore() throws Exception {
        // With the stub files served as they are, home must show an update dialog whose message
        // mentions 1.1.
        server = serveStubs(Collections.emptyMap());
        MainActivity home = startApp().get();
        // The dialog appears only once the store answer is back, so this polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialogView(dialog, R.id.tvmessagetext).getText().toString().contains("1.1"));
        dialogView(dialog, R.id.tvbtnAlertLeave).performClick();
        assertOpensStorePage(home);
        // The same leave button that opens the store also finishes home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void sameStoreVersionShowsNoUpdateDialog() throws Exception {
        // Only the store file is replaced, with version 1.0; every other path still comes from
        // stubs/server.
        server = serveStubs(Collections.singletonMap("/store/com.fenvovan.backcameraselfie.json",
                "{\"versionName\": \"1.0\", \"publishedDate\": \"2026-08-01\"}"));
        startApp();
        // The logged property shows that the store check has finished; without this wait the null
        // check below could pass merely because the answer had not arrived yet.
        waitFor(() -> logged("property isPublish = false"));

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareMenuSendsTheShareMessage() {
        MainActivity home = startApp().get();
        chooseFromMenu(home, R.id.menu_share);

        // Sharing goes through a chooser whose EXTRA_INTENT holds the actual send intent.
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(home.getString(R.string.share_app_messgae), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyMenuShowsTheShippedPage() {
        MainActivity home = startApp().get();
        chooseFromMenu(home, R.id.menu_privacypolicy);

        // openNext fails unless the started intent targets PrivacyPolicyActivity, then builds that
        // screen with the same intent.
        PrivacyPolicyActivity policy = openNext(home, PrivacyPolicyActivity.class).get();
        WebView page = policy.findViewById(R.id.wbPrivacy);
        // The policy is a bundled asset loaded from the android_asset path, not from the server.
        assertEquals("file:///android_asset/privacy_policy/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void rateDialogButtonOpensTheStore() {
        MainActivity home = startApp().get();
        // The rate dialog shows as soon as the click is handled, so no waiting is needed before
        // reading it.
        click(home, R.id.ivRateApp);

        dialogView(ShadowDialog.getLatestDialog(), R.id.tvbtnAlertLeave).performClick();
        assertOpensStorePage(home);
    }

    @Test
    public void grantedPermissionsGoOnToTheScreenThatWasTapped() {
        MainActivity home = startApp().get();
        int granted = PackageManager.PERMISSION_GRANTED;

        // Without permissions the camera tile asks first; grantPermissions then marks them held so
        // later checks pass, and answerPermissions delivers the three grants as the system would,
        // letting home go on to the camera.
        click(home, R.id.rlCameraClick);
        grantPermissions();
        answerPermissions(home, granted, granted, granted);
        assertEquals(CameraActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // With the permissions now held, the gallery tile starts FolderActivity directly, without
        // a new request.
        click(home, R.id.rlViewImages);
        assertEquals(FolderActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void deniedPermissionShowsTheRationaleThatOpensSettingsOrAsksAgain() {
        MainActivity home = startApp().get();
        click(home, R.id.rlViewImages);
        // Only the first result, for CAMERA, is denied; since no rationale flag is set, the
        // dialog's leave button leads to the app's settings page.
        answerPermissions(home, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);

        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(dialogView(rationale, R.id.tvmessagetext).getText().toString().contains(home.getString(R.string.permission_text_2)));
        dialogView(rationale, R.id.tvbtnAlertLeave).performClick();
        assertFalse(rationale.isShowing());
        // Settings is started for a result, with the app details action.
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(1212, shadowOf(home).getLastRequestedPermission().requestCode);

        // Once the system says a rationale should be shown for CAMERA, the same leave button asks
        // for the permissions again instead of opening settings.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        click(home, R.id.rlViewImages);
        answerPermissions(home, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        dialogView(ShadowDialog.getLatestDialog(), R.id.tvbtnAlertLeave).performClick();
        Intent askAgain = shadowOf(home).getNextStartedActivityForResult().intent;
        // The system permission request is itself an activity started for a result, with this
        // action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, askAgain.getAction());
    }

    @Test
    public void interruptedPermissionRequestShowsTheRationaleNotTheCamera() {
        MainActivity home = startApp().get();
        click(home, R.id.rlCameraClick);
        // An interrupted request comes back with empty names and results.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // A cancelled result with no data counts as not granted, so home shows the rationale
        // instead of starting the camera.
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        dialogView(rationale, R.id.tvbtnAlertCancle).performClick();
    }
}
