/*
 * Grid list that swaps itself with a separate empty view as its adapter's item count reaches or
 * leaves zero. An adapter observer and the two setters all funnel into updateEmptyView, which sets
 * both visibilities together.
 */
package com.fenvovan.backcameraselfie.utils.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvovan.backcameraselfie.R;

/**
 * A three-column grid that shows its empty view instead of itself while the adapter is empty.
 */
public class CustomRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Listens only for changes that can alter the item count: a full change, inserts and removes.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixes the grid at three columns from construction onward.
        setLayoutManager(new GridLayoutManager(context, 3));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches the observer from the old adapter, so its later changes no longer toggle this
        // view.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // Registering fires no callback, so visibility is set at once for the new adapter's
        // current count.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Fills the empty view's description, button and image; a tap on it or its button calls the
     * listener.
     */
    public void setEmptyAction(String message, String buttonText, int imageRes, View.OnClickListener listener) {
        ((TextView) emptyView.findViewById(R.id.tvEmptyDescription)).setText(message);
        // Needs setEmptyView called first, because every lookup here goes through emptyView.
        Button button = emptyView.findViewById(R.id.btnEmpty);
        button.setText(buttonText);
        // An empty label hides the button, while a null label throws.
        button.setVisibility(buttonText.isEmpty() ? GONE : VISIBLE);
        button.setOnClickListener(listener);
        ((ImageView) emptyView.findViewById(R.id.ivEmptyImage)).setImageResource(imageRes);
        // The whole empty view takes the same listener, so a tap anywhere on it acts like the
        // button.
        emptyView.setOnClickListener(listener);
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            // A null adapter counts as empty. Until an empty view is set, this view's visibility
            // is left alone.
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
