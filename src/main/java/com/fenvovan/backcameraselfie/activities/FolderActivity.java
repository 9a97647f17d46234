/*
 * Loads the files in AdUtils.imageDirectory into imageList, sorts them with ImageItem.COMPARATOR
 * and hands them to an ImageAdapter subclass whose callbacks drive selection and preview. onCreate
 * binds views and starts ads, then builds the list only when camera and storage permissions are
 * already held; otherwise it shows a toast and finishes. onResume reloads the list from disk and
 * resets the selection whenever the adapter exists, so returning from the camera or preview shows
 * the current files. The toolbar shows select-all, delete and share in place of the back icon
 * while selectedPositions is non-empty. Deleting removes files, asks the media scanner to rescan
 * each path and updates the adapter.
 */
package com.fenvovan.backcameraselfie.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.adapter.ImageAdapter;
import com.fenvovan.backcameraselfie.model.ImageItem;
import com.fenvovan.backcameraselfie.utils.AdUtils;
import com.fenvovan.backcameraselfie.utils.ImageUtils;
import com.fenvovan.backcameraselfie.utils.PermissionUtils;
import com.fenvovan.backcameraselfie.utils.view.CustomButton;
import com.fenvovan.backcameraselfie.utils.view.CustomRecyclerView;
import com.fenvovan.backcameraselfie.utils.view.CustomTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the images found in AdUtils.imageDirectory and lets the user select several of them to
 * delete or share. Selection is held in three places: each item's selected flag, selectedPositions
 * (keyed by list index) and selectedImages.
 */
public class FolderActivity extends BaseActivity {

    @BindView(R.id.cbSelectAll)
    CheckBox cbSelectAll;
    @BindView(R.id.icBack)
    ImageView icBack;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.rlToolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.rvViewImages)
    CustomRecyclerView rvViewImages;
    @BindView(R.id.ivEmptyImage)
    ImageView ivEmptyImage;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.tvEmptyDescription)
    CustomTextView tvEmptyDescription;
    @BindView(R.id.btnEmpty)
    CustomButton btnEmpty;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    /**
     * Created in setupRecyclerView; it stays null when permissions were missing in onCreate, which
     * is what onResume checks before reloading.
     */
    ImageAdapter imageAdapter;
    /**
     * Shared with the adapter, which reads the same list; onActivityResult replaces it with the
     * list returned by the preview screen.
     */
    ArrayList<ImageItem> imageList = new ArrayList<>();

    /**
     * Request code given to startActivityForResult when opening the preview.
     */
    int previewRequestCode = 456;

    /**
     * Counts preview openings for interstitial pacing in openPreview; it starts at 1 and is reset
     * to 0 each time an ad is shown.
     */
    int previewCount = 1;

    /**
     * Keyed by list index; only its size is read, by updateToolbarState, to pick between selection
     * mode and normal mode.
     */
    private Map<Integer, Boolean> selectedPositions = new HashMap<>();
    /**
     * Passed directly to ImageUtils.shareImages and deleteImages, so it must hold the currently
     * selected items.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    // Set when a single item changes the select-all box, so its listener does not clear the whole selection
    private boolean skipSelectAllEvent = false;

    /**
     * All three must be granted for the list to be built in onCreate.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    protected Integer getLayoutId() {

        return R.layout.activity_folder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the annotated view fields, so it has to run before rlAds and cbSelectAll
        // are used below.
        ButterKnife.bind(this);

        AdUtils.loadBanner(rlAds, this);
        AdUtils.loadInterstitial(this);

        // The listener fires for user taps and for setChecked calls made by this class, which is
        // why skipSelectAllEvent exists.
        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Rebuilds the selection from scratch, so each item ends up in selectedImages and
                // selectedPositions exactly once.
                if (isChecked) {
                    skipSelectAllEvent = false;
                    selectedImages.clear();
                    selectedPositions.clear();
                    for (ImageItem item : imageList) {
                        int index = imageList.indexOf(item);
                        imageList.get(index).setSelected(true);
                        selectedPositions.put(index, true);
                        selectedImages.add(item);
                        imageAdapter.notifyDataSetChanged();
                    }
                    updateToolbarState();
                } else {
                    // When the flag is set, the uncheck came from onItemSelectionChanged after one
                    // item was deselected, so the other selections are kept and only the flag is
                    // reset.
                    if (!skipSelectAllEvent) {
                        for (ImageItem item : imageList) {
                            int index = imageList.indexOf(item);
                            imageList.get(index).setSelected(false);
                            selectedPositions.remove(index);
                            selectedImages.remove(item);
                            imageAdapter.notifyDataSetChanged();
                        }
                        updateToolbarState();
                    } else {
                        skipSelectAllEvent = false;
                    }
                }
            }
        });

        // Without the permissions the list is never built and imageAdapter stays null.
        if (PermissionUtils.hasPermissions(this, permissions)) {
            setupRecyclerView();
        } else {

            ImageUtils.showToast(getApplicationContext(), R.drawable.ic_warning, getString(R.string.permission_denied), Toast.LENGTH_LONG, context.getResources().getDrawable(R.drawable.drwable_custom_toast_bg), ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN).show();

            finish();
        }
    }

    private void loadImages() {
        try {
            File dir = new File(AdUtils.imageDirectory.getAbsolutePath());
            // listFiles returns null when the path is not a readable directory; the resulting
            // exception on length is caught below and the list keeps whatever it held.
            File[] imageFiles = dir.listFiles();

            for (int j = 0; j < imageFiles.length; j++) {
                try {
                    // Each file is inserted at index 0, so before sorting the list is in reverse
                    // listFiles order; a failure on one file skips only that file.
                    imageList.add(0, new ImageItem(imageFiles[j].getAbsolutePath(), imageFiles[j].length(), imageFiles[j].getName(), imageFiles[j].lastModified()));
                    imageAdapter.notifyItemRangeInserted(0, imageList.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no files the sort is skipped; setItems still runs, so an emptied list shows the
        // empty view.
        if (imageList.size() > 0) {
            Collections.sort(imageList, ImageItem.COMPARATOR);
        }
        imageAdapter.setItems(imageList);
    }

    private void setupRecyclerView() {

        // The empty view and its action are set up before the adapter is attached.
        rvViewImages.setEmptyView(llEmptyViewMain);

        // The action on the empty screen opens the camera so the user can add images.
        rvViewImages.setEmptyAction(getString(R.string.tap_to_add_images), "", R.drawable.ic_add_images, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });

        // Anonymous subclass overriding the adapter's selection and click callbacks to update this
        // activity's state.
        imageAdapter = new ImageAdapter(imageList, this) {

            @Override
            public void onItemSelectionChanged(int position, boolean selected, ImageItem item) {
                // The item's flag is set first, so the scan that follows sees the new state; for
                // example, with 3 items of which 2 are selected, allSelected ends false.
                FolderActivity.this.imageList.get(position).setSelected(selected);
                boolean allSelected = true;
                for (ImageItem listItem : FolderActivity.this.imageList) {
                    if (!listItem.isSelected()) {
                        allSelected = false;
                    }
                }
                // Set before setChecked so an uncheck caused by deselecting one item does not make
                // the listener deselect everything; a resulting check goes through the listener's
                // checked branch, which resets the flag.
                skipSelectAllEvent = true;
                if (selected) {
                    selectedPositions.put(position, true);
                    selectedImages.add(item);
                } else {
                    selectedPositions.remove(position);
                    selectedImages.remove(item);
                }
                // When every item is now selected, checking the box runs the listener's checked
                // branch, which rebuilds the whole selection from imageList.
                cbSelectAll.setChecked(allSelected);
                updateToolbarState();

            }

            @Override
            public void onItemClick(int position, View v) {
                openPreview(position);
            }

        };
        // loadImages calls notify methods on imageAdapter, so the adapter has to be constructed
        // before this call.
        loadImages();
        rvViewImages.setAdapter(imageAdapter);

    }

    private void openCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        // The extra tells CameraActivity it was opened from this screen.
        intent.putExtra(getString(R.string.shared_intent_id), getString(R.string.shared_folder_screen));

        startActivity(intent);
    }

    private void openPreview(int position) {
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra(getString(R.string.shared_click_image_position), position);
        // The whole list travels as a serializable extra together with the tapped position.
        intent.putExtra(getString(R.string.shared_image_list), imageList);

        startActivityForResult(intent, previewRequestCode);

        // Starting from 1, the second opening makes 2, the third makes 3 and shows an ad and
        // resets to 0, after which every third opening shows one.
        previewCount = previewCount + 1;

        if (previewCount % 3 == 0) {
            previewCount = 0;
            AdUtils.showInterstitial();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK replaces the list; any other result leaves imageList and the adapter
        // unchanged.
        if (resultCode == RESULT_OK) {
            imageList = (ArrayList<ImageItem>) data.getSerializableExtra(getString(R.string.shared_image_list));
            imageAdapter.setItems(imageList);
        }
    }

    private void updateToolbarState() {
        if (selectedPositions.size() > 0) {
            cbSelectAll.setVisibility(View.VISIBLE);
            icBack.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.VISIBLE);
        } else {
            cbSelectAll.setVisibility(View.GONE);
            icBack.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
            ivShare.setVisibility(View.GONE);
            // Unchecking here fires the select-all listener, keeping the box off for the next
            // selection.
            cbSelectAll.setChecked(false);
        }
    }

    /**
     * Confirming deletes the contents of selectedImages; cancelling only closes the dialog.
     */
    public void showDeleteDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialogfor_delete);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));

        final TextView tvMessage = dialog.findViewById(R.id.tvmessagetext);

        final TextView tvBtnLeave = dialog.findViewById(R.id.tvbtnAlertLeave);
        final TextView tvBtnCancel = dialog.findViewById(R.id.tvbtnAlertCancle);


        tvMessage.setText("Delete Selected Photos?");

        tvBtnLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImages(selectedImages);
                dialog.cancel();
            }
        });
        tvBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * With more than one image in the list, each passed item is deleted; otherwise the list's only
     * image is deleted and the list cleared.
     */
    public void deleteImages(ArrayList<ImageItem> imageItems) {
        if (imageList.size() > 1) {
            for (ImageItem item : imageItems) {
                File file = new File(item.getPath());
                file.delete();
                // The scan broadcast lets the media store drop the deleted file.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                // The index is looked up in the current list after earlier removals, so each
                // removal uses the item's present position.
                int index = imageList.indexOf(item);
                imageList.remove(index);
                selectedPositions.remove(index);
                imageAdapter.notifyItemRemoved(index);
                imageAdapter.notifyDataSetChanged();
            }

            // One toast for a single deletion and another for several; an empty imageItems deletes
            // nothing and shows no toast.
            if (imageItems.size() == 1) {
                ImageUtils.showToast(getApplicationContext(), R.drawable.ic_delete, getString(R.string.image_deleted), Toast.LENGTH_SHORT, context.getResources().getDrawable(R.drawable.drwable_custom_toast_bg), ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN).show();
            } else if (imageItems.size() > 1) {
                ImageUtils.showToast(getApplicationContext(), R.drawable.ic_delete, getString(R.string.selected_images_are_deleted), Toast.LENGTH_SHORT, context.getResources().getDrawable(R.drawable.drwable_custom_toast_bg), ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN).show();
            }
        } else {
            ImageItem item = imageList.get(0);
            File file = new File(item.getPath());
            file.delete();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            imageList.clear();
            imageAdapter.notifyDataSetChanged();
            selectedPositions.clear();
            ImageUtils.showToast(getApplicationContext(), R.drawable.ic_delete, getString(R.string.image_deleted), Toast.LENGTH_SHORT, context.getResources().getDrawable(R.drawable.drwable_custom_toast_bg), ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN).show();
        }
        // Resets item flags, the selection maps and the select-all box, then returns the toolbar
        // to normal mode.
        clearSelection();
        updateToolbarState();
    }

    /**
     * Unselects every item, empties both selection collections, hides delete and share and
     * unchecks the select-all box.
     */
    private void clearSelection() {
        if (imageList.size() > 0) {
            for (ImageItem item : imageList) {
                if (item.isSelected()) {
                    item.setSelected(false);
                    imageAdapter.notifyDataSetChanged();

                }
            }
        }
        selectedPositions.clear();
        selectedImages.clear();
        ivDelete.setVisibility(View.GONE);
        ivShare.setVisibility(View.GONE);
        cbSelectAll.setChecked(false);
    }

    /**
     * cbSelectAll is listed but has no case below; its state changes are handled by the
     * OnCheckedChangeListener set in onCreate.
     */
    @OnClick({R.id.icBack, R.id.ivDelete, R.id.ivShare, R.id.cbSelectAll})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.icBack:
                onBackPressed();
                break;
            case R.id.ivDelete:
                showDeleteDialog();
                break;

            case R.id.ivShare:
                // Shares every item currently in selectedImages.
                ImageUtils.shareImages(this, selectedImages);
                break;
        }
    }

    @Override
    protected void onResume() {
        // On the first resume onCreate has already loaded the list; clearing before each reload
        // keeps entries from being added twice.
        if (imageAdapter != null) {
            imageList.clear();
            loadImages();
        }
        clearSelection();
        updateToolbarState();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // An interstitial is requested each time the user leaves this screen by back.
        AdUtils.showInterstitial();
        super.onBackPressed();
    }
}
