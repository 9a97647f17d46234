/*
 * Home screen: on creation it loads a banner, starts NotificationService when it is not already
 * running, asks VersionChecker about the store version and logs an analytics event. Taps on the
 * camera and folder tiles open those screens only when all three permissions are held, otherwise
 * they request them with a tile-specific request code. onRequestPermissionsResult uses that code
 * to continue to the chosen screen or show a rationale dialog that re-requests or opens app
 * settings. Back opens ExitActivity rather than finishing this screen.
 */
package com.fenvovan.backcameraselfie.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.version.VersionChecker;
import com.fenvovan.backcameraselfie.version.VersionCallback;
import com.fenvovan.backcameraselfie.notification.service.NotificationService;
import com.fenvovan.backcameraselfie.utils.AdUtils;
import com.fenvovan.backcameraselfie.utils.ImageUtils;
import com.fenvovan.backcameraselfie.utils.PermissionUtils;
import com.fenvovan.backcameraselfie.utils.UpdateDialog;
import com.fenvovan.backcameraselfie.utils.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * The same three permissions guard both the camera and the folder screens.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    @BindView(R.id.ivMenu)
    ImageView ivMenu;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.rlViewImages)
    RelativeLayout rlViewImages;
    @BindView(R.id.rlCameraClick)
    RelativeLayout rlCameraClick;
    @BindView(R.id.ivRateApp)
    ImageView ivRateApp;
    /**
     * The two request codes tell onRequestPermissionsResult which action to continue; they are
     * also passed on when app settings are opened.
     */
    int cameraPermissionRequest = 1211;
    int storagePermissionRequest = 1212;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {

        AdUtils.loadBanner(rlAds, this);

        // Checked before starting, so reopening this screen does not start the service again.
        startServiceIfNotRunning(NotificationService.class);

        checkForUpdate();
        initAds();

        Analytics.trackEvent("Test", "Test");
    }

    private void initAds() {
        loadAds();
    }

    /**
     * Delegates to the one-argument loadAds with null.
     */
    private void loadAds() {
        loadAds(null);
    }

    /**
     * Scans running services for a class name matching serviceClass, asking for no limit with
     * Integer.MAX_VALUE, and starts NotificationService when no match is found.
     */
    public void startServiceIfNotRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        boolean serviceRunning = false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                serviceRunning = true;
                break;
            }
        }
        if (!serviceRunning) {
            startService(new Intent(this, NotificationService.class));
        }
    }

    private void checkForUpdate() {
        // Version name, date and published flag are recorded as analytics properties; when
        // published, the update dialog's button opens the store and finishes this activity.
        new VersionChecker(this).checkVersion(getPackageName(), new VersionCallback() {
            @Override
            public void onVersionChecked(String versionName, String publishedDate, boolean isPublished) {
                Analytics.setProperty("playstoreVersion", versionName);
                Analytics.setProperty("playStoreDate", publishedDate);
                Analytics.setProperty("isPublish", isPublished + "");
                if (isPublished) {
                    UpdateDialog.show(MainActivity.this, versionName, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageUtils.openAppStore(MainActivity.this);
                            finish();
                        }
                    });
                }
            }
        });
    }

    @OnClick({R.id.ivMenu, R.id.rlCameraClick, R.id.rlViewImages, R.id.ivRateApp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivMenu:
                showPopupMenu(ivMenu);
                break;
            case R.id.rlCameraClick:
                if (PermissionUtils.hasPermissions(this, permissions)) {
                    openCamera();
                } else {
                    PermissionUtils.requestPermissions(this, permissions, cameraPermissionRequest);
                }
                break;
            case R.id.rlViewImages:
                if (PermissionUtils.hasPermissions(this, permissions)) {
                    openFolder();
                } else {
                    PermissionUtils.requestPermissions(this, permissions, storagePermissionRequest);
                }
                break;
            case R.id.ivRateApp:
                rateApp();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues to the requested action only when every result is PERMISSION_GRANTED; an
        // interrupted request has no results. Otherwise the rationale dialog is shown.
        if (requestCode == cameraPermissionRequest) {
            List<String> grantedPermissions = new ArrayList<>();
            // For example, results granted, denied, granted give 2 granted against 3 results, so
            // the rationale is shown instead of the screen.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i]);
                }
            }
            if (grantResults.length > 0 && grantedPermissions.size() == grantResults.length) {

                openCamera();
            } else {
                showPermissionRationale(requestCode, getString(R.string.permission_text_1), getString(R.string.permission_text_2));
            }
        }
        if (requestCode == storagePermissionRequest) {
            List<String> grantedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i]);
                }
            }
            if (grantResults.length > 0 && grantedPermissions.size() == grantResults.length) {
                openFolder();
            } else {
                showPermissionRationale(requestCode, getString(R.string.permission_text_1), getString(R.string.permission_text_2));
            }
        }
    }

    private void showPermissionRationale(final int requestCode, String title, String message) {
        // Any open rationale dialog is dismissed first so only one is on screen.
        PermissionUtils.dismissDialog();
        PermissionUtils.showRationaleDialog(this, title, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the system would not show a rationale, as after a permanent denial, another
                // request would not prompt, so the user is sent to app settings instead.
                if (!PermissionUtils.shouldShowRationale(MainActivity.this, permissions)) {
                    ImageUtils.openAppSettings(MainActivity.this, requestCode);
                } else {
                    PermissionUtils.requestPermissions(MainActivity.this, permissions, requestCode);
                }
            }
        }, new View.OnClickListener() {
            // The negative button adds no action.
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void showPopupMenu(View v) {
        final PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();

        inflater.inflate(R.menu.main_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                if (item.getItemId() == R.id.menu_share) {
                    ImageUtils.shareText(MainActivity.this, getString(R.string.share_app_messgae));
                } else if (item.getItemId() == R.id.menu_privacypolicy) {
                    openPrivacyPolicy();
                }
                // Returning true marks each click as handled, including items with no branch.
                return true;
            }
        });

        popup.show();
    }

    private void openPrivacyPolicy() {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }

    private void openFolder() {
        startActivity(new Intent(this, FolderActivity.class));
    }

    private void openCamera() {
        startActivity(new Intent(this, CameraActivity.class));
    }

    private void rateApp() {
        ImageUtils.showRateDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtils.openAppStore(MainActivity.this);
            }
        });
    }



    @Override
    public void onBackPressed() {
        // super is not called, so back goes to ExitActivity instead of closing this screen.
        launchActivity(new Intent(this, ExitActivity.class));
    }

}
