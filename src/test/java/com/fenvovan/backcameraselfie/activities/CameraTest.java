/*
 * Robolectric tests of CameraActivity run with the PictureCamera shadow and the TestSupport
 * helpers. Those helpers open the screen, click, feed face boxes, advance time, record played
 * sounds and report the next started intent. Each test checks what the user sees together with
 * camera state, such as the opened camera id, flash parameter and preview.
 */
package com.fenvovan.backcameraselfie.activities;

import static com.fenvovan.backcameraselfie.activities.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.fenvovan.backcameraselfie.CameraUtill.CirclesDrawingView;
import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.utils.ImageUtils;
import com.fenvovan.backcameraselfie.utils.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * The camera screen's controls, and guided and manual capture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PictureCamera.class)
public class CameraTest {

    private static String text(CameraActivity camera, int id) {
        return camera.<TextView>findViewById(id).getText().toString();
    }

    /**
     * The save screen must receive a path extra that names a file already written to disk.
     */
    private static void assertOpensSaveScreen(CameraActivity camera) {
        Intent save = nextStarted(camera);
        assertEquals(SaveImageActivity.class.getName(), save.getComponent().getClassName());
        assertTrue(new File(save.getStringExtra(camera.getString(R.string.save_image_path))).isFile());
    }

    @Test
    public void flashSwitchAndFocusControlTheCamera() {
        ActivityController<CameraActivity> controller = openCamera();
        CameraActivity camera = controller.get();
        // The back camera is opened first.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        View buttonBar = camera.findViewById(R.id.llbtns);
        // The preview gets the screen height minus the button bar and the status bar.
        assertEquals(ScreenUtils.screenHeight - buttonBar.getHeight() - ImageUtils.getStatusBarHeight(camera), CameraActivity.previewHeight);

        // Each row pairs the label shown on screen with the camera's flash-mode parameter.
        String[][] flashes = {{"ON", "on"}, {"AUTO", "auto"}, {"OFF", "off"}};
        int[] buttons = {R.id.ivFlashOn, R.id.ivFlashAuto, R.id.ivFlashOff};
        // For each mode: open the flash menu, pick the mode, and expect the menu to close and both
        // label and parameter to change.
        for (int i = 0; i < buttons.length; i++) {
            click(camera, R.id.rlFlash);
            assertEquals(View.VISIBLE, camera.findViewById(R.id.rlFlashLayout).getVisibility());
            click(camera, buttons[i]);
            assertEquals(View.GONE, camera.findViewById(R.id.rlFlashLayout).getVisibility());
            assertEquals(flashes[i][0], text(camera, R.id.tvSetFlash));
            assertEquals(flashes[i][1], camera(camera).getParameters().getFlashMode());
        }

        click(camera, R.id.rlSwitchCamera);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera(camera)).isPreviewing());
        // A pause and resume must reopen the front camera that was chosen, not fall back to the
        // back one, and preview again.
        controller.pause().resume();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera(camera)).isPreviewing());
        click(camera, R.id.rlSwitchCamera);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());

        CirclesDrawingView circle = camera.findViewById(R.id.cdv);
        // Focus mode toggles the circle's visibility and the button label between "Done" and "Set
        // Focus".
        click(camera, R.id.rlSetFocus);
        assertEquals(View.VISIBLE, circle.getVisibility());
        assertEquals("Done", text(camera, R.id.tvSetFocus));
        long now = SystemClock.uptimeMillis();
        // A move event places the circle's centre at the touch point, 40 by 50.
        circle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 50, 0));
        assertEquals(40, circle.getCircleX(), 0);
        assertEquals(50, circle.getCircleY(), 0);
        click(camera, R.id.rlSetFocus);
        assertEquals(View.GONE, circle.getVisibility());
        assertEquals("Set Focus", text(camera, R.id.tvSetFocus));
    }

    @Test
    public void promptsGuideTheFaceIntoTheCircleThenItStopsAndTakesThePicture() {
        CameraActivity camera = openCamera().get();

        // Four boxes, each off centre in a different direction and each followed by 1100 ms, must
        // give the four direction prompts in this order.
        showFrame(camera, frame(560, 200, 640, 280));
        idleFor(1100);
        showFrame(camera, frame(0, 200, 80, 280));
        idleFor(1100);
        showFrame(camera, frame(280, 0, 360, 40));
        idleFor(1100);
        showFrame(camera, frame(280, 440, 360, 480));
        idleFor(1100);
        assertEquals(Arrays.asList("left.mp3", "right.wav", "down.wav", "up.wav"), played);

        // A centred box plays the stop sound at once.
        showFrame(camera, frame(280, 200, 360, 280));
        assertEquals("stop.wav", played.get(played.size() - 1));
        idleFor(1000);
        // A box shifted by only 4 pixels still counts as holding still, and after 1000 ms no
        // picture has been started yet.
        showFrame(camera, frame(284, 204, 364, 284));
        assertEquals(null, nextStarted(camera));
        // After 300 ms more, the capture sound plays, a dialog shows and the save screen follows.
        idleFor(300);
        assertEquals("capture.mp3", played.get(played.size() - 1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertOpensSaveScreen(camera);
    }

    @Test
    public void manualModeCaptureButtonTakesThePicture() {
        CameraActivity camera = openCamera().get();
        // Settings reveal the manual-mode switch; turning it on hides the guide.
        click(camera, R.id.ivSettings);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.rlManually).getVisibility());

        camera.<Switch>findViewById(R.id.switchManually).setChecked(true);
        assertEquals(View.GONE, camera.findViewById(R.id.rlGuide).getVisibility());
        click(camera, R.id.ivCaptureImage);
        assertOpensSaveScreen(camera);
    }

    @Test
    public void aFaceThatDriftsWhileThePictureIsTakenStartsNoSecondPicture() {
        CameraActivity camera = openCamera().get();
        camera.<Switch>findViewById(R.id.switchManually).setChecked(true);
        PictureCamera.jpeg = null;
        click(camera, R.id.ivCaptureImage);
        // A face drifting off to the side, then a second press, must not start another capture:
        // only one capture sound may be heard.
        showFrame(camera, frame(0, 200, 80, 280));
        click(camera, R.id.ivCaptureImage);

        assertEquals(1, Collections.frequency(played, "capture.mp3"));
    }
}
