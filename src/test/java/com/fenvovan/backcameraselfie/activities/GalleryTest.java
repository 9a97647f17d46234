/*
 * Robolectric tests of the gallery, opened from the home screen, and of the preview it starts.
 * Each test gets fresh storage and granted permissions, then writes JPEG files with increasing
 * modification times into AdUtils.imageDirectory. The tests check the ordering, selection, sharing
 * and deleting, the empty view, and the list handed back from the preview.
 */
package com.fenvovan.backcameraselfie.activities;

import static com.fenvovan.backcameraselfie.activities.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.model.ImageItem;
import com.fenvovan.backcameraselfie.utils.AdUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The gallery of saved images and its preview.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void useFreshStorageWithPermissions() {
        useFreshStorage();
        grantPermissions();
    }

    /** Saves images named 0.jpg, 1.jpg, ..., each newer than the one before. */
    private static void saveImages(int count) throws Exception {
        // Creates the folder first, since fresh storage may not have it.
        AdUtils.imageDirectory.mkdirs();
        for (int i = 0; i < count; i++) {
            File file = new File(AdUtils.imageDirectory, i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture(Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Times go up one second per index from a fixed base, so for three images 2.jpg is
            // newest and 0.jpg oldest.
            file.setLastModified(1_700_000_000_000L + i * 1000L);
        }
    }

    private static ActivityController<FolderActivity> openGallery() {
        MainActivity home = startApp().get();
        click(home, R.id.rlViewImages);
        return openNext(home, FolderActivity.class);
    }

    private static View cell(FolderActivity gallery, int position, int id) {
        RecyclerView grid = gallery.findViewById(R.id.rvViewImages);
        // Works only for a position that is laid out; otherwise the holder is null and this
        // throws.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String name(ImageItem item) {
        return new File(item.getPath()).getName();
    }

    private static void confirmDelete() {
        // Presses the confirm button of the most recent dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvbtnAlertLeave).performClick();
    }

    @Test
    public void galleryListsNewestFirstSelectsSharesAndDeletes() throws Exception {
        saveImages(3);
        FolderActivity gallery = openGallery().get();
        assertEquals("2.jpg", name(gallery.imageList.get(0)));
        assertEquals("0.jpg", name(gallery.imageList.get(2)));
        assertEquals(3, gallery.<RecyclerView>findViewById(R.id.rvViewImages).getAdapter().getItemCount());

        // Selecting one image shows the delete icon.
        cell(gallery, 1, R.id.cbSelect).performClick();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.ivDelete).getVisibility());
        click(gallery, R.id.ivShare);
        // Sharing goes through a chooser, so the real send intent sits inside EXTRA_INTENT.
        Intent share = nextStarted(gallery).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(1, share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        click(gallery, R.id.cbSelectAll);
        click(gallery, R.id.ivShare);
        share = nextStarted(gallery).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(3, share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Deleting every selected image empties the folder, shows the empty view and hides the
        // delete icon again.
        click(gallery, R.id.ivDelete);
        confirmDelete();
        assertEquals(0, AdUtils.imageDirectory.list().length);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.llEmptyViewMain).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.ivDelete).getVisibility());
    }

    @Test
    public void emptyGalleryActionOpensTheCamera() {
        FolderActivity gallery = openGallery().get();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.llEmptyViewMain).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.rvViewImages).getVisibility());

        // performClick returns true only if the empty view has a click listener.
        assertTrue(gallery.findViewById(R.id.llEmptyViewMain).performClick());
        Intent camera = nextStarted(gallery);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera intent must carry the shared_intent_id extra.
        assertTrue(camera.hasExtra(gallery.getString(R.string.shared_intent_id)));
    }

    @Test
    public void returningAfterTheLastImageWasDeletedElsewhereShowsTheEmptyView() throws Exception {
        saveImages(1);
        // The file is deleted while the gallery is paused, so resume must rescan the folder and
        // fall back to the empty view.
        ActivityController<FolderActivity> gallery = openGallery().pause();
        new File(AdUtils.imageDirectory, "0.jpg").delete();
        gallery.resume();

        assertEquals(View.VISIBLE, gallery.get().findViewById(R.id.llEmptyViewMain).getVisibility());
    }

    @Test
    public void previewPagesFromTheTappedImageSharesDeletesAndReturnsTheShortenedList() throws Exception {
        saveImages(3);
        FolderActivity gallery = openGallery().get();
        // Tapping the second cell must open the preview on page 1.
        cell(gallery, 1, R.id.ivImage).performClick();
        PreviewActivity preview = openNext(gallery, PreviewActivity.class).get();
        ViewPager pager = preview.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());

        // The page on screen is the child whose left edge equals the pager's scroll position.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        page.findViewById(R.id.ivPreviewShare).performClick();
        Intent share = nextStarted(preview).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/1.jpg"));

        // Deleting from the preview removes the file and leaves the pager with two pages.
        page.findViewById(R.id.ivPreviewDelete).performClick();
        confirmDelete();
        assertFalse(new File(AdUtils.imageDirectory, "1.jpg").exists());
        assertEquals(2, pager.getAdapter().getCount());

        // Back returns RESULT_OK with the shortened list under the shared_image_list extra.
        preview.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        ArrayList<?> returned = (ArrayList<?>) shadowOf(preview).getResultIntent()
                .getSerializableExtra(preview.getString(R.string.shared_image_list));
        assertEquals(2, returned.size());
        // Feeding that result back to the gallery must replace its list with the two images that
        // remain.
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals(2, gallery.imageList.size());
    }
}
