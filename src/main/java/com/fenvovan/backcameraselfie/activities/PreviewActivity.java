/*
 * Shows a swipeable list of images passed in by the caller, opens at a given index, and lets the
 * user share or delete each image. onCreate binds views, loads a banner, reads the position and
 * the list from intent extras, then builds the pager. The pager's adapter callbacks lead to
 * sharing or to a confirm dialog. Deleting removes the file, asks the media scanner to rescan its
 * path and drops the item from the adapter. Leaving always hands the current list back as the
 * activity result, so the caller can reflect the deletions.
 */
package com.fenvovan.backcameraselfie.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.adapters.ImagePagerAdapter;
import com.fenvovan.backcameraselfie.model.ImageItem;
import com.fenvovan.backcameraselfie.utils.AdUtils;
import com.fenvovan.backcameraselfie.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends BaseActivity {

    @BindView(R.id.pager)
    ViewPager pager;
    /**
     * Index of the page to open; it stays 0 when the extra is absent.
     */
    int position;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    private ImagePagerAdapter adapter;
    /**
     * Starts empty, so the pager has something to show if the list extra is missing. It is
     * replaced whole by the deserialized list when that extra is present.
     */
    private ArrayList<ImageItem> imageList = new ArrayList<>();
    private Context context;
    private File currentFile = null;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        AdUtils.loadBanner(rlAds, this);
        context = this;
        // Must run before setupPager, which reads position and imageList.
        readIntentExtras();
        setupPager();
    }

    /**
     * The position comes from the adapter callback and is captured for the confirm button. Cancel
     * only closes the dialog.
     */
    public void showDeleteDialog(final int position) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialogfor_delete);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvMessage = dialog.findViewById(R.id.tvmessagetext);
        TextView tvBtnLeave = dialog.findViewById(R.id.tvbtnAlertLeave);
        TextView tvBtnCancel = dialog.findViewById(R.id.tvbtnAlertCancle);
        tvMessage.setText(R.string.delete_an_image_alert);
        tvBtnLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImage(position);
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

    private void deleteImage(int position) {

        currentFile = new File(imageList.get(position).getPath());

        if (currentFile.exists()) {
            currentFile.delete();
        }
        // Broadcast even when the file was already gone, so the media store drops its stale entry
        // for that path.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(currentFile)));
        ImageUtils.showToast(getApplicationContext(), R.drawable.ic_delete,
                getString(R.string.image_deleted), Toast.LENGTH_SHORT,
                context.getResources().getDrawable(R.drawable.drwable_custom_toast_bg),
                ContextCompat.getColor(context, R.color.white),
                ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN).show();

        adapter.removeItem(position);
        adapter.notifyDataSetChanged();
        // With the last image gone there is nothing to show, so the screen closes and returns the
        // empty list through onBackPressed.
        if (imageList.size() == 0) {
            onBackPressed();
        }
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            if (intent.hasExtra(getString(R.string.shared_click_image_position))) {
                position = intent.getIntExtra(getString(R.string.shared_click_image_position), 0);
            }
            if (intent.hasExtra(getString(R.string.shared_image_list))) {
                imageList = (ArrayList<ImageItem>) intent.getSerializableExtra(getString(R.string.shared_image_list));
            }
        }
    }

    private void setupPager() {
        adapter = new ImagePagerAdapter(context, imageList) {
            @Override
            public void onDeleteClick(int position) {
                showDeleteDialog(position);
            }

            @Override
            public void onShareClick(int position) {
                ImageUtils.shareFile(new File(imageList.get(position).getPath()), PreviewActivity.this);
            }
        };
        pager.setAdapter(adapter);
        // Keeps every page alive. With 20 images, all 20 pages stay in memory instead of only one
        // page on each side.
        pager.setOffscreenPageLimit(imageList.size());
        pager.setCurrentItem(position); //this is used to move the current viewPager to the specified item
    }

    @Override
    public void onBackPressed() {

        // Return the current image list to the caller.
        Intent intent = new Intent();
        // Sent with RESULT_OK on every exit, including after deletes, so the caller always
        // receives the list it should now show.
        intent.putExtra(getString(R.string.shared_image_list), imageList);
        setResult(RESULT_OK, intent);
        finish();
    }
}
