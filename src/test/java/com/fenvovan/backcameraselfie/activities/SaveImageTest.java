/*
 * Robolectric tests of SaveImageActivity as a capture opens it. The PictureCamera shadow makes the
 * camera deliver a red JPEG; openSaveScreen takes a picture with manual mode on and opens the
 * screen the camera starts; the tests then save, share or cancel. Native graphics mode lets the
 * saved JPEG be decoded back into real pixels. Each test resets storage first, because the image
 * folder and FileProvider's roots are statics that outlive a test.
 */
package com.fenvovan.backcameraselfie.activities;

import static com.fenvovan.backcameraselfie.activities.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.utils.AdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The save screen that a capture opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.PictureCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveImageTest {

    /**
     * Kept so that the save test can resume the camera after the save screen has finished.
     */
    private ActivityController<CameraActivity> camera;

    /**
     * Storage is reset before the camera opens, so the capture lands in this test's folders; the
     * camera is paused as leaving it would pause it, the save screen is built from the intent the
     * camera started, and the wait lasts until the picture has loaded into ivImage.
     */
    private SaveImageActivity openSaveScreen() throws InterruptedException {
        useFreshStorage();
        camera = openCamera();
        camera.get().<Switch>findViewById(R.id.switchManually).setChecked(true);
        click(camera.get(), R.id.ivCaptureImage);
        camera.pause();
        SaveImageActivity save = openNext(camera.get(), SaveImageActivity.class).get();
        waitFor(() -> save.<ImageView>findViewById(R.id.ivImage).getDrawable() != null);
        return save;
    }

    /**
     * The app's toasts carry their own view, so the text is read from tvToastText inside it.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastText)).getText().toString();
    }

    @Test
    public void saveWritesThePictureToTheImageFolderAndTrackingResumesASecondLater() throws Exception {
        SaveImageActivity save = openSaveScreen();
        click(save, R.id.rlSave);
        waitFor(save::isFinishing);

        File[] saved = AdUtils.imageDirectory.listFiles();
        // Exactly one file, the saved picture, must be in the image folder.
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // JPEG is lossy, so each channel of a pixel is compared with pure red's 255 and 0 within a
        // tolerance of 8.
        assertEquals(255, Color.red(picture.getPixel(10, 10)), 8);
        assertEquals(0, Color.green(picture.getPixel(10, 10)), 8);
        assertEquals(save.getString(R.string.photo_saved), toastText());

        // Resuming the camera starts a delay of about a second: at 990 ms the flag is still set,
        // by 1010 ms it is cleared and the preview is running again.
        camera.resume();
        idleFor(990);
        assertTrue(SaveImageActivity.isFinished);
        idleFor(20);
        assertFalse(SaveImageActivity.isFinished);
        assertTrue(shadowOf(camera(camera.get())).isPreviewing());
    }

    @Test
    public void shareSendsThePictureInAnImageChooser() throws Exception {
        SaveImageActivity save = openSaveScreen();
        click(save, R.id.rlShare);
        // The chooser is started only after the share is prepared, so this polls for it.
        waitFor(() -> shadowOf(save).peekNextStartedActivity() != null);

        // The chooser wraps the send intent, whose stream is a content URI that must open to a
        // decodable image.
        Intent share = nextStarted(save).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(BitmapFactory.decodeStream(app().getContentResolver().openInputStream(image)));
    }

    @Test
    public void cancelGoesBackAndLeavesTheFolderAsItWas() throws Exception {
        SaveImageActivity save = openSaveScreen();
        // The capture's path is passed in an extra whose key is itself a string resource.
        String captured = save.getIntent().getStringExtra(save.getString(R.string.save_image_path));
        click(save, R.id.rlCancel);

        assertTrue(save.isFinishing());
        // Cancelling deletes the captured file and leaves the image folder absent or empty.
        assertFalse(new File(captured).exists());
        assertFalse(AdUtils.imageDirectory.exists() && AdUtils.imageDirectory.list().length > 0);
    }

    @Test
    public void saveScreenWithNoPictureShowsItsWarnings() throws Exception {
        // Built with no extras, so there is no picture path at all.
        SaveImageActivity save = Robolectric.buildActivity(SaveImageActivity.class).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(save.getString(R.string.no_preview_available), toastText());

        click(save, R.id.rlShare);
        // Polls until the share warning replaces the preview warning as the latest toast.
        waitFor(() -> toastText().equals(save.getString(R.string.no_image_to_send)));
        click(save, R.id.rlSave);
        waitFor(save::isFinishing);
        assertEquals(save.getString(R.string.no_image_file), toastText());
    }

    @Test
    public void shareAndSaveOfAMissingPictureSaveNothingAndSayNotSaved() throws Exception {
        useFreshStorage();
        // A path to a file that was never written.
        Intent intent = new Intent(app(), SaveImageActivity.class).putExtra(app().getString(R.string.save_image_path),
                new File(app().getCacheDir(), "missing.jpg").getPath());
        SaveImageActivity save = Robolectric.buildActivity(SaveImageActivity.class, intent).setup().get();
        click(save, R.id.rlShare);
        // Sharing still starts a chooser for the missing file; only saving reports that nothing is
        // there.
        waitFor(() -> shadowOf(save).peekNextStartedActivity() != null);
        click(save, R.id.rlSave);
        waitFor(save::isFinishing);

        assertEquals(save.getString(R.string.no_image_file), toastText());
        assertFalse(AdUtils.imageDirectory.exists() && AdUtils.imageDirectory.list().length > 0);
    }
}
