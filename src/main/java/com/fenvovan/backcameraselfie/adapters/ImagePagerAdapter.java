/*
 * Builds one page per ImageItem for a ViewPager, loading the file with Glide. Each page's delete
 * and share taps go to the abstract methods with that page's position. removeItem changes the
 * list, after which every page is rebuilt so the positions captured in the click listeners match
 * again.
 */
package com.fenvovan.backcameraselfie.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.model.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * The preview's pages: each shows one image with its delete and share buttons.
 */
public abstract class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * This is the caller's own list, so removals here show in it too.
     */
    private final ArrayList<ImageItem> items;

    public ImagePagerAdapter(Context context, ArrayList<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    public abstract void onDeleteClick(int position);

    public abstract void onShareClick(int position);

    public void removeItem(int position) {
        // ViewPager expects notifyDataSetChanged after the count changes; this method leaves that
        // call to the caller.
        items.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_preview, container, false);
        Glide.with(context).load(new File(items.get(position).getPath())).into((ImageView) page.findViewById(R.id.ivPreview));
        page.findViewById(R.id.ivPreviewDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClick(position);
            }
        });
        page.findViewById(R.id.ivPreviewShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick(position);
            }
        });
        container.addView(page);
        // The page view is its own key, which isViewFromObject checks by identity.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Every page is made again after a change, so each keeps the right position.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
