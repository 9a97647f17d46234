/*
 * Binds a list of ImageItem to image cells in a RecyclerView, loading each file with Glide and
 * showing its selected flag. Subclasses decide what a tap or a selection change does through the
 * two abstract methods. The adapter itself never changes an item's selected flag.
 */
package com.fenvovan.backcameraselfie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.model.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * The gallery's cells: each shows its image; a tap on the image opens it and its check box
 * selects it.
 */
public abstract class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private ArrayList<ImageItem> items;
    private final Context context;

    public ImageAdapter(ArrayList<ImageItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public abstract void onItemSelectionChanged(int position, boolean selected, ImageItem item);

    public abstract void onItemClick(int position, View v);

    /**
     * The new list replaces the old reference without copying, and the whole grid rebinds.
     */
    public void setItems(ArrayList<ImageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ImageItem item = items.get(position);
        Glide.with(context).load(new File(item.getPath())).into(holder.ivImage);
        holder.cbSelect.setChecked(item.isSelected());
        // Listeners are set again on every bind because holders are recycled across items.
        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the position given to the bind can be
                // stale after items move. The check box has already toggled, so isChecked gives
                // the new state.
                onItemSelectionChanged(holder.getAdapterPosition(), holder.cbSelect.isChecked(), item);
            }
        });
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImage;
        CheckBox cbSelect;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            cbSelect = itemView.findViewById(R.id.cbSelect);
        }
    }
}
